/*
 * Fetches a poem's annotation on a background thread. It posts the activity's poemId as a UTF-8
 * form field and strips carriage returns and tags from an OK reply. It stores that text, or a
 * fallback message on failure, in the activity's annotationText, then sends the activity's handler
 * a message with what = 1.
 */
package com.brirorel;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 向服务器请求注析的独立线程
 * 
 */
final class AnnotationFetchThread extends Thread {
	private PoemAnnotationActivity activity;

	AnnotationFetchThread(PoemAnnotationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost(activity.getString(R.string.Url_getannotation));
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", activity.poemId.toString()));
		try {
			request.setEntity(new UrlEncodedFormEntity(nameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The reply is decoded as GB2312, while the request form was encoded as UTF-8.
				String result = EntityUtils.toString(response.getEntity(), "GB2312");
				if(result==null) result = "";
				result = result.replaceAll("\r", "");
				// Removes anything shaped like an opening or closing tag: "<br/>a<b>c</b>" becomes
				// "ac".
				result = result.replaceAll("</?[^>]+>", "");
				activity.annotationText = result.trim();
			}else{
				activity.annotationText = "网络故障，未获取数据。";
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.annotationText = "未获取数据，请检查网络。";
		} finally{
			// Runs on success and failure alike, so the connection manager is shut down before the
			// handler is signalled.
			client.getConnectionManager().shutdown();
		}
        // Reached after the OK, non-OK and exception branches, so annotationText is already set
        // when the handler reads it.
        Message msg = Message.obtain();
        msg.what = 1;
        activity.handler.sendMessage(msg);
	}
}
