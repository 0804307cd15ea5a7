/*
 * Hosts app widgets inside this activity's own layout. A click listener is attached to the title
 * view, and selection results come back to onActivityResult. There, request 1 receives the chosen
 * widget id and either launches the provider's configuration screen with request 2 or jumps
 * straight to request 2, which creates the widget's view and appends it to the layout. The widget
 * host listens for updates from onCreate until onDestroy.
 */
package com.brirorel;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class WidgetMain extends Activity {
	//日志记录器的TAG标记
	static String TAG_ADD_WIDGET = "AddAppWidget";
	
	//标题视图
	private TextView titleView;
	
	//本例的主布局，一个线性布局
	private LinearLayout container;
	
	//Widget的宿主
	AppWidgetHost appWidgetHost = null;
	
	//AppWidget的管理器
	private AppWidgetManager appWidgetManager = null;

	protected void onActivityResult(int requestCode, 
									int resultCode, 
									Intent done) {
		// A cancelled result from either request ends here without adding anything.
		if (resultCode == Activity.RESULT_CANCELED) //若操作被取消了
			return;
		switch (requestCode) { //根据请求的代码分别处理
		case 1://请求码为1时(选择了小部件)
			Log.i(TAG_ADD_WIDGET, "MY_REQUEST_APPWIDGET intent info is -----> " + done);

			int appWidgetId = done.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
			//取得小部件的ID编号
			Log.i(TAG_ADD_WIDGET, "MY_REQUEST_APPWIDGET : appWidgetId is ----> " + appWidgetId);

			// An invalid id, the default when the extra is missing, skips adding.
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {//若编号有效 
				AppWidgetProviderInfo appWidget = null;
				appWidget = appWidgetManager.getAppWidgetInfo(appWidgetId);
				if (appWidget.configure != null) {//若小部件有需要配置
					Log.i(TAG_ADD_WIDGET, "The AppWidgetProviderInfo configure info -----> " + appWidget.configure);
					Intent intentConf = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
					intentConf.setComponent(appWidget.configure);
					intentConf.putExtra(
							AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					startActivityForResult(intentConf, 2);//进行小部件的配置
				} else { //若不需要配置，则直接添加到主布局容器中
					// Without a configuration screen, the handler calls itself with request 2 and
					// the same intent, which already carries the widget id.
					onActivityResult(2, Activity.RESULT_OK, done);
				}
			}
			break;
			
		case 2://请求码为2时，即小部件已经设置好了
			Bundle extras = done.getExtras();
			int appWidgetId2 = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			Log.i(TAG_ADD_WIDGET, "completeAddAppWidget : appWidgetId is ----> " + appWidgetId2);
			// -1 is the default for a missing id, and the add stops with a short error toast.
			if (appWidgetId2 == -1) {
				Toast.makeText(this, "添加窗口小部件有误", Toast.LENGTH_SHORT).show();
				break;
			}
			// 根据插件代码ID 和 PrveiderInfo 创建该 widget 的界面
			AppWidgetProviderInfo appWidget2 = appWidgetManager.getAppWidgetInfo(appWidgetId2);
			//根据AppWidget的布局和AppWidget的ID创建一个小部件的视图(体)
			AppWidgetHostView hostView = appWidgetHost.createView(
					this, appWidgetId2, appWidget2);
			//取得该小部件的最小宽度和最小高度
			int min_width = appWidget2.minWidth;
			// The view is added at the provider's declared minimum width and height.
			int min_height = appWidget2.minHeight;
			//构建线性布局参数对象，定义最小宽度和最小高度
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					min_width,min_height);
			//把小部件(直插件)添加到线性布局中
			container.addView(hostView,param);
			break;
			
		default:
			break;
		}
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

/**
	 *	功能：  Activity创建后调用的方法(初始化方法)
	 *	作用：  加载本例的布局，创建小部件宿主并取得小部件管理器。
	 * 	参数：  savedInstanceState - 一个Bundle对象，保存了Activity的状态(不用)
	 * 	返回值：无
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widgetpoem);
		// 取得TextView的句柄
		titleView = (TextView) findViewById(R.id.widget_textview);
		// 主布局即标题视图所在的线性布局，选好的小部件添加到其中
		container = (LinearLayout) titleView.getParent();
		//创建一个AppWidget的宿主，创建时给定了一个主机的ID 
		appWidgetHost = new AppWidgetHost(this, 1024);
		//开始监听小部件的更新事件
		appWidgetHost.startListening();
		//取得小部件的管理对象
		appWidgetManager = AppWidgetManager.getInstance(this);
		//为标题视图单击事件创建一个监听器并登记
		titleView.setOnClickListener(new WidgetAddClickListener(this));
	}

	@Override
	protected void onDestroy() {
		//停止监听小部件的更新事件
		appWidgetHost.stopListening();
		super.onDestroy();
	}
}
