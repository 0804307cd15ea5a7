package com.brirorel;

import android.content.Intent;
import android.view.View;

//this listener is for the button clicked in main ui
final class MainFindClickListener implements View.OnClickListener {
	private ActivityMain activity;

	MainFindClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens FindTabsActivity, using the main activity as both context and starter.
		Intent intent = new Intent(activity, FindTabsActivity.class);
		activity.startActivity(intent);
	}
}
