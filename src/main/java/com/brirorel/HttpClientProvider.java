/*
 * Lazily builds one shared HttpClient and returns that same instance from every later call. Its
 * timeouts are 1 s to take a pooled connection, 2 s to connect and 4 s for reads. getClient is
 * synchronized on the class, so even concurrent first calls create only one client.
 */
package com.brirorel;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientProvider {
	/**
	 * Null until the first getClient call; nothing in this class resets it, so the instance lives
	 * as long as the class.
	 */
	private static HttpClient client;
	
	public static synchronized HttpClient getClient()
	{
		if(client ==null)
		{			
			HttpParams httpParams = new BasicHttpParams(); 
			// 设置客户机从连接池中获取连接的超时时间
			ConnManagerParams.setTimeout(httpParams, 1000);
			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
			HttpConnectionParams.setSoTimeout(httpParams, 4000);	
			// 注册 HTTP 模式（该注册表未传给客户端）
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			client = new DefaultHttpClient(httpParams);
		}
		return client;
	}
}
