/*
 * Runs a keyword search off the UI thread. It strips special characters from the activity's
 * keyword and POSTs it, form-encoded in UTF-8, to Url_querypoem. A 200 response body is decoded,
 * stripped of tags, and stored trimmed in resultText. Any other status, or any exception, sets
 * resultText to "0" and puts a message in headerText instead. After the client is shut down,
 * message 1 goes to the activity's handler so the waiting UI can show the outcome.
 */
package com.brirorel;

import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/**
 * @功能：查询线程
 */
final class SearchThread extends Thread{
	
	/**
	 * This background thread reads keyword and writes resultText and headerText on
	 * listener.activity.
	 */
	private SearchClickListener listener;
	
	SearchThread(SearchClickListener listener){
			this.listener=listener;
	}
	
	@Override
	public final void run() {
		HttpParams httpParams = new BasicHttpParams();  
		// 设置客户机从连接池中获取连接的超时时间
		ConnManagerParams.setTimeout(httpParams, 1000);
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
		// Timeouts are in milliseconds: 1 s for a pooled connection, 2 s to connect and 8 s of
		// read inactivity, double the shared client's read timeout.
		HttpConnectionParams.setSoTimeout(httpParams, 8000);	
		HttpClient client = new DefaultHttpClient(httpParams);
		/* 从strings.xml文件中读取查询服务连接路径 */
		String requestedUrl =listener.activity.getString(R.string.Url_querypoem);
		/* 新建HttpPost对象 */
        HttpPost httpRequest = new HttpPost(requestedUrl);		
        /* Post参数以NameValuePair列表存储 */
        List <NameValuePair> params = new ArrayList <NameValuePair> ();
        // Read when the thread runs, so it is the value SearchClickListener stored just before
        // start().
        String keyword=listener.activity.keyword;
        //过滤查询关键字中的特殊字符
        String regEx="[％＊%*+=|']";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(keyword);
        keyword=m.replaceAll("").trim();
        
        params.add(new BasicNameValuePair("keyword", keyword));
        HttpResponse httpResponse = null;
		try {			
			// Cleared first so that a successful search leaves no header message from an earlier
			// failure.
			listener.activity.headerText=null;
			/* 添加请求参数到请求对象*/
	        httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
			httpResponse = client.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode() == 200)
			{					
				//取出诗歌列表文本
				String result = EntityUtils.toString(httpResponse.getEntity(),"GB2312");
				if(result==null){
					result = "";
				}
				result=result.replaceAll("\r","");
				
				//去除所有标签数据
				Pattern p0 = Pattern.compile("</?[^>]+>");  
				Matcher m0 = p0.matcher(result);  
				result = m0.replaceAll(""); 
				//赋值
				listener.activity.resultText=result.trim();
			}else{			
				// "0" marks failure for showPoemResults.
				listener.activity.resultText="0";
				listener.activity.headerText="网络故障，未获取到数据。";
			}			
		}catch (IOException e) {	
			listener.activity.resultText="0";
			listener.activity.headerText="网络连接失败，请稍后再试。";
		}catch (Exception e) { 	
			e.printStackTrace();
			listener.activity.resultText="0";
			listener.activity.headerText="未获取数据，请检查网络设置。";		
		}finally {
			   // 关闭连接并释放资源
			   client.getConnectionManager().shutdown();
		}	
		
		//发送消息
		Message msg=Message.obtain();
		// Sent after the finally block on success and on both caught failure paths, so the handler
		// finds resultText and headerText already set.
		msg.what = 1;
		listener.activity.handler.sendMessage(msg);
		
	}
}
