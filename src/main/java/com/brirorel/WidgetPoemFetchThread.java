package com.brirorel;

import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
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

//background thread for fetch the random poem from server
final class WidgetPoemFetchThread extends Thread {
	// the parent service receiving the poem text
	private WidgetGetPoemService service;

	WidgetPoemFetchThread(WidgetGetPoemService service) {
		this.service = service;
	}

	// for run the thread
	@Override
	public void run() {
		// initialize some variable for fetch
		MyApp application = (MyApp) service.getApplicationContext();
		// nextInt(80001) gives an id from 0 to 80000 inclusive, sent as a string.
		String postId = String.valueOf(new Random().nextInt(80001));
		System.out.println(postId);

		HttpParams httpParameters = new BasicHttpParams();
		// Timeouts are in milliseconds: 1 s to get a pooled connection, 2 s to connect and 6 s per
		// socket read.
		ConnManagerParams.setTimeout(httpParameters, 1000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
		HttpConnectionParams.setSoTimeout(httpParameters, 6000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(service
				.getString(R.string.Url_getpoemwidget));

		// initialize post data
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("id", postId));
		nvps.add(new BasicNameValuePair("regnum", application.getDeviceUuid()));

		try {
			// Execute HTTP Post Request and get the respond object
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// strip carriage returns and html tags from the page
				String temp = EntityUtils.toString(httpResponse.getEntity(),
						"GB2312");// content of the page
				if (temp == null)
					temp = "";
				else {
					// The body is decoded as GB2312. Carriage returns and anything in angle
					// brackets are removed, then the result is trimmed, e.g. "<p>床</p>\r\n"
					// becomes "床".
					temp = temp.replaceAll("\r", "");
					temp = temp.replaceAll("</?[^>]+>", "");
					temp = temp.trim();
				}
				service.poemText = temp;
			} else
				service.poemText = "远上寒山石径斜，\n白云生处有人家。\n停车坐爱枫林晚，\n霜叶红于二月花。";
		} catch (IOException e1) {
			// An IOException gives one fallback poem; a non-200 status or any other exception
			// gives the other.
			service.poemText = "床前明月光，\n疑是地上霜。\n举头望明月，\n低头思故乡。";
		} catch (Exception e1) {
			e1.printStackTrace();
			service.poemText = "远上寒山石径斜，\n白云生处有人家。\n停车坐爱枫林晚，\n霜叶红于二月花。";
		}finally{
			// Runs in finally, so the connection manager is shut down on success and on every
			// failure.
			httpClient.getConnectionManager().shutdown();
		}
		Message message = Message.obtain();
		// Sent on every path, after poemText has been set.
		message.what = WidgetPoemHandler.MESSAGE_GET_POEM;
		service.handler.sendMessage(message);
	}
}
