/*
 * Sends the current poem's id as a UTF-8 form POST to the URL in the Url_delfavorites string
 * resource, on a thread of its own. A fresh client with short timeouts is built per run and always
 * shut down in the finally block. Network and other exceptions are caught and dropped, and no
 * message goes back to the activity, so the UI learns nothing about the outcome.
 */
package com.brirorel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

final class DelFavoritesThread extends Thread{
	
	private PoemViewTabsActivity activity;
	
	DelFavoritesThread(PoemViewTabsActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final void run() {
		// Timeouts are in milliseconds: 1 s waiting for a pooled connection, 2 s to open the
		// socket, and 8 s of silence while reading.
		HttpParams httpParams = new BasicHttpParams();  
		// 设置客户机从连接池中获取连接的超时时间
		ConnManagerParams.setTimeout(httpParams, 1000);
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		HttpConnectionParams.setSoTimeout(httpParams, 8000);	
		HttpClient client = new DefaultHttpClient(httpParams);
		
		/* 从strings.xml文件中读取远程服务连接路径 */
		String requestedUrl =activity.getString(R.string.Url_delfavorites);
			
		/* 新建HttpPost对象*/
        HttpPost httpRequest = new HttpPost(requestedUrl);	
        
        List <NameValuePair> params = new ArrayList <NameValuePair> ();
        // poemId is taken from the activity at run time, so it must be set before start();
        // toString() on a null poemId throws before the try block.
        params.add(new BasicNameValuePair("id",activity.poemId.toString()));    
        HttpResponse httpResponse = null;
		try {
			/* 添加请求参数到请求对象*/
	        httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));          
			// Blocks this thread until a response or a timeout arrives; a timeout raises
			// IOException, which is swallowed below.
			httpResponse = client.execute(httpRequest);
			httpResponse.getStatusLine().getStatusCode();
			 
		} catch (IOException e) {  
			// 忽略网络错误
		} catch (Exception e) { 			 
			// 忽略其他错误
		}finally {
			   // 关闭连接并释放资源
			   client.getConnectionManager().shutdown();
		}
	}
}
