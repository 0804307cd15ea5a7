/*
 * Shows the zoom controls when the poem view is touched while they are hidden, and schedules a
 * HideControlsTask on a new Timer to fire 5 seconds later. Returning false lets the view go on
 * handling the touch as usual.
 */
package com.brirorel;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

final class PoemViewTouchListener implements View.OnTouchListener{

	final PoemViewTabsActivity activity;
	
	PoemViewTouchListener(PoemViewTabsActivity activity)
	{		
		this.activity=activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent evt) {		
		//显示控制条并定时自动隐藏
		if(!activity.annoZoomControls.isShown()){
			Timer timer=new Timer();
			HideControlsTask task=new HideControlsTask(this,timer);
			activity.annoZoomControls.show();
			timer.schedule(task,5000);//5秒后隐藏
		}
		return false;
	}
}
