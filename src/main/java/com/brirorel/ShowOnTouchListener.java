package com.brirorel;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

//touch listener for show the control buttons on control ui
final class ShowOnTouchListener implements View.OnTouchListener {
	final PoemListTabsActivity activity;

	ShowOnTouchListener(PoemListTabsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A timer is scheduled only when the controls are hidden, so repeated touches while they
		// are shown add no extra hide tasks.
		if (!activity.zoomControls.isShown()) {
			Timer timer = new Timer();
			PoemListHideTask task = new PoemListHideTask(this, timer);
			activity.zoomControls.show();
			// hide the controls again after 5 seconds
			timer.schedule(task, 5000L);
		}
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
