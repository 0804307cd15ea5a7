/*
 * Shadows that replace Robolectric's defaults for tabs and app widgets, plus one that stops
 * intents being treated as SDK-sandbox intents, so that these screens run here as they would on a
 * device.
 */
package com.brirorel;

import android.app.TabActivity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test-side shadows that let the host run the app as a device would: the real TabActivity and
 * TabHost start their tabs' activities, and updateAppWidget(ComponentName, …) reaches every
 * widget of that provider. Registered in robolectric.properties.
 */
public final class HostShadows {

	/**
	 * An empty subclass replaces the default shadow, so TabActivity's own methods run with
	 * ActivityGroup's shadow behaviour.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * The class is named as a string because it is outside the SDK jar. Returning false means no
	 * intent is ever handled as a sandbox activity intent.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Implements(AppWidgetManager.class)
	public static class ProviderWidgetManager extends ShadowAppWidgetManager {
		/**
		 * Holds the most recent views pushed for a provider, so tests can inspect what the widget
		 * was given.
		 */
		static RemoteViews lastViews;

		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			lastViews = views;
			// Sends the views to every widget id registered for that provider.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}
}
