/*
 * A background worker posts the author id to the configured URL, decodes the reply as GB2312 and
 * reduces it to plain text. It stores the result in the activity's text field and then sends
 * message 1 to the activity's handler. Every path, including a non-OK status or any exception,
 * assigns a string to text before the message is sent.
 */
package com.brirorel;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 获取作者详细信息的工作线程类
 *
 */
final class AuthorInfoFetchThread extends Thread {

	/** 作者详细信息主活动类 */
	private AuthorInfoActivity activity;

	//构造函数
	AuthorInfoFetchThread(final AuthorInfoActivity me){
		super();
		this.activity = me;
	}

	/**
	 * 线程实现
	 */
	public final void run(){
		// 创建请求
		final HttpClient hc = HttpClientProvider.getClient();

		//创建提交数据
		final HttpPost authorInforeq = new HttpPost(activity.getString(R.string.Url_getauthorinfo));
		List<NameValuePair> postlist = new ArrayList<NameValuePair>();
		postlist.add(new BasicNameValuePair("id", activity.authorId.toString()));
		try{
			// 提交数据请求
			authorInforeq.setEntity(new UrlEncodedFormEntity(postlist, HTTP.UTF_8));
			// 发送请求
			HttpResponse authorInfores = hc.execute(authorInforeq);

			if (authorInfores.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取响应数据
				String responseQuery = EntityUtils.toString(authorInfores.getEntity(),
						"GB2312");
				if (responseQuery == null) {
					responseQuery = "";
				}
				// Removes carriage returns and anything shaped like an HTML tag, then trims. For
				// example, "<p>静夜思</p>\r\n" becomes "静夜思".
				responseQuery = responseQuery.replaceAll(
						Matcher.quoteReplacement("\r"), "").replaceAll("</?[^>]+>", "")
						.trim();
				activity.text = responseQuery;
				responseQuery = null;

			} else {
				// The unused body is still consumed so that its connection can be released.
				EntityUtils.consume(authorInfores.getEntity());
				activity.text = "网络故障，未获取数据。";
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.text = "未获取数据，请检查网络。";
		}

		Message msg = Message.obtain();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
