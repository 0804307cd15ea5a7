package com.brirorel;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

//this thread is used to fetch poem info from server
final class FindPoemQueryThread extends Thread {
	// parent listener class
	private FindPoemSearchClickListener task;

	// parent and parameter initialize
	FindPoemQueryThread(FindPoemSearchClickListener task) {
		this.task = task;
	}

	// define the background function, store the text without tags as result
	@Override
	public void run() {
		// Create a new HttpClient and Post Header to use for the query
		String temp;

		// No timeout parameters are set, so the client's defaults apply.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(task.activity
				.getString(R.string.Url_querypoem));

		// initialize post data
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The keyword is sent as a UTF-8 form field.
		nvps.add(new BasicNameValuePair("keyword", task.activity.keyword));
		try {
			task.activity.statusMessage = "";
			// Execute HTTP Post Request and get the respond object
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// strip carriage returns and html tags from the page
				temp = EntityUtils.toString(httpResponse.getEntity(),
						"GB2312");// content of the page
				if (temp == null)
					temp = "";
				else {
					// The body is decoded as GB2312. Carriage returns and tags are stripped, then
					// the result is trimmed, e.g. "<b>诗</b>\r" becomes "诗".
					temp = temp.replaceAll("\r", "");
					temp = temp.replaceAll("</?[^>]+>", "");
					temp = temp.trim();
				}
				task.activity.resultText = temp;
			} else {
				// "0" in resultText marks failure, and statusMessage holds a message; a non-200 status and an
				// exception get different messages.
				task.activity.resultText = "0";
				task.activity.statusMessage = "网络故障，未获取到数据。";
			}
		} catch (Exception e) {
			e.printStackTrace();
			task.activity.resultText = "0";
			task.activity.statusMessage = "未获取数据，请检查网络设置。";
		} finally {
			// Runs in finally, so the connection manager is shut down on every path.
			httpClient.getConnectionManager().shutdown();
		}
		Message message = Message.obtain();
		// Sent on every path, after resultText has been set.
		message.what = FindPoemHandler.MESSAGE_FIND_POEM;
		task.activity.handler.sendMessage(message);
	}
}
