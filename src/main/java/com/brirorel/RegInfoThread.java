/*
 * Background thread that posts the device id and a random number to a server URL from resources,
 * turns the reply into display text and hands it to the about activity. The text and the aboutDone
 * flag are written to the activity before message 1 goes to its handler, which reads both, so
 * those writes must come first. A non-200 status or any exception gives a fixed message and sets
 * aboutDone false.
 */
package com.brirorel;

import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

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

final class RegInfoThread extends Thread {
	private AboutAndRegActivity activity;
	
	RegInfoThread(AboutAndRegActivity activity){
		this.activity = activity;
	}
	
	public final void run(){
		String url = "";
		String result = "";
	   				
		HttpParams httpParams = new BasicHttpParams();
		// Timeouts in milliseconds: 1 s to get a pooled connection, 2 s to connect and 8 s waiting
		// for data.
		ConnManagerParams.setTimeout(httpParams, 1000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
				
		url = activity.getString(R.string.Url_getreginfo);
		HttpPost httpRequest = new HttpPost(url);
		
		List <NameValuePair> params = new ArrayList <NameValuePair>();
		params.add(new BasicNameValuePair("regnum", activity.app.getDeviceUuid()));
		Random random = new Random();
		// nextInt(9999) gives a value from 0 to 9998, drawn fresh for each request.
		params.add(new BasicNameValuePair("rndnum", String.valueOf(random.nextInt(9999))));
		
		try {
		    httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8)); 
		    HttpResponse httpResponse = httpClient.execute(httpRequest);

		    if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			   	// GB2312 is used only when the response names no charset of its own.
			   	String strResult = EntityUtils.toString(httpResponse.getEntity(), "GB2312");
			   	result = strResult;
			    	
			   	if(result==null) result = "";

			   	else {
			   		// Line breaks the server writes as </BR> become newlines before the trim.
			   		result = result.replaceAll("</BR>", "\n");
			   		result = result.trim();
			   	} 
			   	
			   	activity.aboutDone = true;
		    }
		    else{
			   	result = "网络故障，未获取注册数据。";
			    
			   	activity.aboutDone = false;
		    }
		} 
		catch(IOException e){
			result = "未获取注册数据，请稍后再试。";
			activity.aboutDone = false;
		} 
		catch (Exception e){
			e.printStackTrace();
			result = "未获取注册数据，请检查网络设置。";

			activity.aboutDone = false;
		} 
		finally {
		  	httpClient.getConnectionManager().shutdown();	//关闭HttpClient的连接池
		}
	
		activity.text = result;     // text 作为类隐藏变量，因此可以直接在主窗口显示
	    
   		Message msg = Message.obtain();  
		msg.what = 1;
 
		activity.handler.sendMessage(msg);
}
}//----------- class END -------------------
