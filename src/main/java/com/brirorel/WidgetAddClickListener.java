/*
 * On click, reserves a fresh widget id from WidgetMain's host and opens the system widget picker
 * for it, with request code 1 so the result returns to WidgetMain.
 */
package com.brirorel;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;

//this listener is for the button clicked in widget list ui
final class WidgetAddClickListener implements View.OnClickListener {
	private WidgetMain widget;
	
	WidgetAddClickListener(WidgetMain widget){
		this.widget = widget;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);       
		// The id is allocated before the picker starts because it must travel in the intent as
		// EXTRA_APPWIDGET_ID.
		int appWidgetId = widget.appWidgetHost.allocateAppWidgetId();       
		Log.i(WidgetMain.TAG_ADD_WIDGET, "The allocated appWidgetId is ----> " + appWidgetId);       
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);        
		widget.startActivityForResult(intent, 1);   
	}

}
