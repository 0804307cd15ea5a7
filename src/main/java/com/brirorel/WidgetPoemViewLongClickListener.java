package com.brirorel;

import android.view.View;

//long click listener for selection of poem view
final class WidgetPoemViewLongClickListener implements View.OnLongClickListener {
	private WidgetPoemViewActivity	activity;	// the parent activity

	// initialize object
	WidgetPoemViewLongClickListener(WidgetPoemViewActivity activity) {
		this.activity = activity;
	}

	// prevent long click
	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long click unconsumed. Selection by long press is handled by
		// the touch listener.
		return false;
	}

}
