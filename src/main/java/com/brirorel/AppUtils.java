/*
 * Keeps one static list of activities so that a single call can finish all of them and then end
 * the process. Only activities passed to addActivity are closed, and every caller shares that
 * list.
 */
package com.brirorel;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的活动，退出时一并关闭
 */
public final class AppUtils {
	private static AppUtils instance;
	private static List<Activity> activities = new LinkedList<Activity>();

	private AppUtils() {
	}

	public static synchronized AppUtils getInstance() {
		if (instance == null) {
			instance = new AppUtils();
		}
		return instance;
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	// 关闭所有记录的活动，然后终止程序
	public static void exitApp(Context context) {
		for (Activity activity : activities) {
			activity.finish();
		}
		// This runs straight after the finish calls, so the process ends without waiting for those
		// activities to close.
		System.exit(0);
	}
}
