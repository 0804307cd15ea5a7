/*
 * A background worker posts the poem id and the device UUID to the configured URL using its own
 * short-lived HTTP client. It stores the stripped GB2312 reply, or an error message, in the
 * activity's poemBody, then sends message 1 to the activity's uiHandler. Every path, including
 * failures, assigns poemBody before the message is sent.
 */
package com.brirorel;

import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 获取文章内容的工作线程类
 *
 */
final class PoemFetchThread extends Thread {

	/** 文章显示框主活动类 */
	private PoemViewTabsActivity activity = null;

	//构造函数
	PoemFetchThread(PoemViewTabsActivity me){
		super();
		this.activity = me;
	}

	/**
	 * 线程实现
	 */
	public final void run(){
		//创建请求
		final HttpParams params = new BasicHttpParams();
		// 设置从连接池获取连接的超时
		ConnManagerParams.setTimeout(params, 1000);
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 2000);
		// Allows up to 1 s for a pooled connection and 2 s to connect. The 8 s socket timeout
		// limits the silence between reads, not the whole download.
		HttpConnectionParams.setSoTimeout(params, 8000);
		// A new client is built for each fetch, so the finally block can shut its connection
		// manager down without affecting other requests.
		final HttpClient hc = new DefaultHttpClient(params);

		//创建提交数据
		final HttpPost poemreq = new HttpPost(activity.getString(R.string.Url_getpoem));
		List<NameValuePair> postlist = new ArrayList<NameValuePair>();
		postlist.add(new BasicNameValuePair("id", activity.poemId.toString()));
		// regnum carries the device UUID from the application object, sent alongside the poem id.
		postlist.add(new BasicNameValuePair("regnum", activity.app.getDeviceUuid()));
		try{
			// 提交数据请求
			poemreq.setEntity(new UrlEncodedFormEntity(postlist, HTTP.UTF_8));
			// 发送请求
			HttpResponse pores = hc.execute(poemreq);

			if (pores.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取响应数据
				String responseQuery = EntityUtils.toString(pores.getEntity(),
						"GB2312");
				activity.poemBody = PoemViewTabsActivity.stripHtml(responseQuery);
			} else {
				activity.poemBody = "网络故障，未获取数据。";
			}
		} catch (IOException ioe) {
			// I/O failures such as connection timeouts get their own message. Any other exception
			// falls through to the general handler below.
			activity.poemBody = "网络连接失败，请稍后再试。";
		} catch (Exception e) {
			e.printStackTrace();
			activity.poemBody = "未获取数据，请检查网络设置。";
		} finally {
			// Releases the client's connections on every path, success or failure, because this
			// client is never reused.
			hc.getConnectionManager().shutdown();
		}
		
		Message msg = Message.obtain();
		msg.what = 1;
		activity.uiHandler.sendMessage(msg);
	}

}
