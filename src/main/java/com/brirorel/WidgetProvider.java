/*
 * Home-screen widget provider that shows a random poem fetched from a server. onUpdate only
 * installs the click actions; tapping the text sends the CLICK2 broadcast, and onReceive then
 * shows a loading note, posts a random id and the device id to a URL from resources, strips the
 * reply to plain text, splits it into text and id, and writes the shortened text to every instance
 * of the widget. Tapping the button opens WidgetPoemViewActivity with the full text and id as
 * extras. When the network is down or the request fails, a fixed resource string is shown instead.
 */
package com.brirorel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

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

public class WidgetProvider extends AppWidgetProvider {
    
	/**
	 * Static because a new provider instance handles each broadcast; each update builds it anew,
	 * so the actions set on it don't pile up from one update to the next.
	 */
	private static RemoteViews views = null;
	/**
	 * Counts onUpdate calls in this process and is only written to the log.
	 */
	private static int updateCount = 0;
	
	private MyApp app;                // 程序
	private String poemResult = "";   // 返回数据
	private String[] poemParts = null;// 返回诗词内容分解
	private String url;               // 获取诗词服务网址
	private String regNum;            // 设备注册号
	
	/**
	 * Returns a fresh layout with two click actions: the text broadcasts CLICK2 to ask for a new
	 * poem and the button opens the viewer with no extras.
	 */
	private static RemoteViews buildViews(Context context){
		views = new RemoteViews(context.getPackageName(), R.layout.widgetpoem);
		// Set update PendingIntent
		Intent intentUpdate = new Intent("com.android.CLICK2");  
		// Request code 0 with no flags returns the same broadcast PendingIntent on every call.
		PendingIntent pendingIntentUpdate = PendingIntent.getBroadcast(context, 0, intentUpdate, 0);
		views.setOnClickPendingIntent(R.id.widget_textview, pendingIntentUpdate);
		
		// Set poem view PendingIntent
		Intent intentSettings = new Intent(context, WidgetPoemViewActivity.class);
		// This and the intent built in onReceive target the same activity with request code 0, so
		// with FLAG_UPDATE_CURRENT they share one PendingIntent and the last extras set replace
		// the earlier ones.
		PendingIntent pendingIntentSettings = PendingIntent.getActivity(context, 0, intentSettings, 
			PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.button_widget_main, pendingIntentSettings);
		
		return views;
	}//-------- buildViews END -------------------
		
	/**
	 * Splits "text|id" into [0] text and [1] id; "abc|123" gives {"abc", "123"}. With no '|', [1]
	 * stays null and the activity shows its placeholder. The split stops at two parts, so text
	 * after a second '|' is dropped.
	 */
	private static String[] splitPoem(String poemString){          //----------  splitPoem --------------
		
		String[] ret = new String[2];
		
		for(int part=0;part<2;part++){
			int index = 0;
			int count = 0;
			int pos = 0;
			
			do{
				// The search starts at index+1, so a '|' at position 0 is missed: "|5" gives
				// {"|5", null}.
				index = poemString.indexOf("|", index+1);
				
				if(index!=-1) ret[count] = poemString.substring(pos, index);
				else ret[count] = poemString.substring(pos);
				
				count++;
				// pos is one past the '|' just found, the start of the next part.
				pos = index+1;
			}
			while(index!=-1 && count<2);
		}
		
		return ret;
	}//--------------- splitPoem END ----------------------
	
	/**
	 * Fits poem text to the widget by counting newlines: with 1 to 4, each is doubled to spread
	 * the lines out; with 5 to 8 the text is unchanged; with more than 8 it is cut near the eighth
	 * and ended with "...". As in splitPoem, a newline at position 0 is not counted.
	 */
	private static String truncatePoem(String poem){   //---------- truncatePoem START ---------------------
		
		String ret = poem;
		int index = 0;
		int count = 0;
		int shortPos = 0;
		
		do {
			index = ret.indexOf("\n", index+1); 
			
			if(index!=-1) {
				count++;
				
				// shortPos is one past the eighth newline.
				if(count==8) shortPos = index+1;
			}
		}while(index!=-1);
		
		if(count>0){					// 诗歌含有换行
			// With two newlines, "a\nb\nc" becomes "a\n\nb\n\nc".
			if(count<5) ret = ret.replaceAll("\n", "\n\n");
			// Cuts two characters before shortPos: for "a\n" nine times, the eighth newline is at
			// 15, shortPos is 16, and the result is the first 14 characters, seven lines, followed
			// by "...".
			if(count>8)	ret = ret.substring(0, shortPos-2)+"...";
		}
		
		return ret;
	}//-------------- truncatePoem END -----------------------
	
	
    @Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		
		Log.i("1", "--- onDeleted ---");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		
		Log.i("1", "--- onDisabled ---");
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		
		Log.i("1", "--- onEnabled ---");
	}

	@Override
	public void onReceive(Context context, Intent intent){
    	super.onReceive(context, intent);
	    
		// Any other action is left to the base class.
		if(intent.getAction().equals("com.android.CLICK2")){
	    
	    	// buildViews gives the button an intent with no extras; the poem extras are set again
	    	// near the end of this method.
	    	RemoteViews remoteViews = buildViews(context);
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		
	    	remoteViews.setTextViewText(R.id.widget_textview, "正在下载诗词...");
			// Updating by ComponentName changes every placed instance of this widget at once.
			appWidgetManager.updateAppWidget(new ComponentName(context, WidgetProvider.class), remoteViews);

	    	try{
	    		app = (MyApp)context.getApplicationContext();
	    		regNum = app.getDeviceUuid();
	    		url = context.getString(R.string.Url_getpoemwidget);

	    		Boolean netAvailable = false;
	    		NetworkChecker checker = new NetworkChecker(context.getApplicationContext() );
				netAvailable = checker.isNetworkAvailable();
				
				if(netAvailable){			// 网络可用，则通过网际数据获取
					Random random = new Random();
					// nextInt(98001) gives a value from 0 to 98000, posted as the id.
					String postId = String.valueOf(random.nextInt(98001)); 
					System.out.println(postId);

					HttpParams httpParams = new BasicHttpParams();
					ConnManagerParams.setTimeout(httpParams, 1000);
					HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
					// Timeouts in milliseconds: 1 s for a pooled connection, 2 s to connect and 4
					// s waiting for data.
					HttpConnectionParams.setSoTimeout(httpParams, 4000);
					HttpClient httpClient = new DefaultHttpClient(httpParams);
					HttpPost httpRequest = new HttpPost(url);
				
					List <NameValuePair> params = new ArrayList <NameValuePair>();
					params.add(new BasicNameValuePair("id", postId));
					params.add(new BasicNameValuePair("regnum", regNum));
				
					try {
						httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8)); 
						HttpResponse httpResponse = httpClient.execute(httpRequest);

						if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				   			// GB2312 is used only when the response names no charset of its own.
				   			String strResult = EntityUtils.toString(httpResponse.getEntity(), "GB2312");
				   			poemResult = strResult;
				   		}
				   		else{
				   			// Each failure path stores the same fallback resource string and
				   			// differs only in its toast.
				   			poemResult = context.getString(R.string.poemwidget_set_sting);
				   			Toast toast = Toast.makeText(context, "网络故障", Toast.LENGTH_LONG);
							toast.show();
				   		}
					} 
					catch(IOException e){ // 网络连接失败
						poemResult = context.getString(R.string.poemwidget_set_sting);
						Toast toast = Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG);
						toast.show();
					} 
					catch (Exception e){
						e.printStackTrace();
						poemResult = context.getString(R.string.poemwidget_set_sting);
						Toast toast = Toast.makeText(context, "无网络连接", Toast.LENGTH_LONG);
						toast.show();
					} 
					finally {
						httpClient.getConnectionManager().shutdown();	//关闭HttpClient的连接池
					}
				}
				else{					// 本地桌面插件固定提示
					poemResult = context.getString(R.string.poemwidget_set_sting);
				}
			}
			catch(SQLException sqle){
				Toast toast = Toast.makeText(context, "服务出错啦", Toast.LENGTH_LONG);
				toast.show();
			}
			
			String cleanResult = poemResult;
			if(cleanResult!=null){
					// 去回车、html标签，并去前后空格的诗歌内容
					cleanResult = cleanResult.replaceAll("\r", "");				
					// Removes anything shaped like a tag: "<p>x<br/></p>" becomes "x".
					cleanResult = cleanResult.replaceAll("</?[^>]+>", ""); 
					cleanResult = cleanResult.trim();
			}
			poemParts = splitPoem(cleanResult);

			Intent intentSettings = new Intent(context, WidgetPoemViewActivity.class);
			Bundle bundle = new Bundle();

			// poemstring and poemid are the keys WidgetPoemViewActivity.loadPoem reads.
			bundle.putString("poemstring", poemParts[0]);
			bundle.putString("poemid", poemParts[1]);
			intentSettings.putExtras(bundle);
			
			// Same request code and flag as in buildViews, so this puts the poem extras on the
			// shared PendingIntent.
			PendingIntent pendingIntentSettings = PendingIntent.getActivity(context, 0, intentSettings, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.button_widget_main, pendingIntentSettings);
			// The widget shows the shortened text, while the viewer receives the full text.
			remoteViews.setTextViewText(R.id.widget_textview,truncatePoem(poemParts[0]));
			appWidgetManager.updateAppWidget(new ComponentName(context, WidgetProvider.class), remoteViews);
	    }
    }//-------------- onReceive END --------------------------
		
	@Override
    public void onUpdate(Context context,AppWidgetManager appWidgetManager,int[] appWidgetIds){ // 调用小部件更新
        int appWidgetId;
        RemoteViews remoteViews = null;
        
        updateCount++;
        
        System.out.println("---------------- count -------- "+updateCount);
         super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        // One RemoteViews carrying only the two click actions is applied to each widget id passed
        // in; no poem is fetched here.
        remoteViews = buildViews(context);   
        
        for(int i=0;i<appWidgetIds.length;i++){
            appWidgetId = appWidgetIds[i];
            appWidgetManager.updateAppWidget(appWidgetId,remoteViews);
        }
        
    }//------------------ onUpdate END ------------------	
}//---------------- class END ------------------------
