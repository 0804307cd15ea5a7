/*
 * Fills the home-screen poem widget each time the service is started. It first shows a loading
 * line, then picks the text and pushes it to every widget of WidgetProvider. With a network it
 * starts a fetch thread but does not wait for it. Offline, or when poemText is empty or null, a
 * fixed verse is used.
 */
package com.brirorel;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.SQLException;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

public class WidgetGetPoemService extends Service {
	
	String poemText;
	String poemBody = "";
	/**
	 * The handler is created with the service instance on the main thread, so messages posted to
	 * it run there.
	 */
	Handler handler = new WidgetPoemHandler(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widgetpoem);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		views.setTextViewText(R.id.widget_textview, "正在下载诗词...");
		Toast.makeText(this, "views.setTextViewText", Toast.LENGTH_LONG).show();
		// 更新 Widget
		appWidgetManager.updateAppWidget(new ComponentName(this, WidgetProvider.class), views);

		
		try {
			NetworkChecker networkChecker;
			Boolean networkAvailable = false;
			// 检测网络链接
			networkChecker = new NetworkChecker(getApplicationContext());
			networkAvailable = networkChecker.isNetworkAvailable();
			if(networkAvailable == true) {
				// The thread is started and not joined, so the text set below is whatever poemText
				// holds at that moment.
				new WidgetPoemFetchThread(this).start();	
			} else {
				poemText = "远看山有色，\n近听水无声。\n春去花还在，\n人来鸟不惊。";
			}
			
			// Empty and null get different fixed verses. Empty is tested first, and the null case
			// also covers a first start with a network.
			if ("".equals(poemText)) {
				poemText = "床前明月光，\n疑是地上霜。\n举头望明月，\n低头思故乡。";
			}
			if (poemText == null) {
				poemText = "远看山有色，\n近听水无声。\n春去花还在，\n人来鸟不惊。";
			}
			views.setTextViewText(R.id.widget_textview, poemText);
			// 更新 Widget
			appWidgetManager.updateAppWidget(new ComponentName(this, WidgetProvider.class), views);
		} catch (SQLException e) {
			Toast.makeText(this, "服务出错啦。", Toast.LENGTH_LONG).show();
		} 
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
