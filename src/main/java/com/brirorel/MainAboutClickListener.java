package com.brirorel;

import android.content.Intent;
import android.view.View;

//this listener is for the button clicked in main ui
final class MainAboutClickListener implements View.OnClickListener {
	private ActivityMain activity;

	MainAboutClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens AboutAndRegActivity, using the main activity as both context and starter.
		Intent intent = new Intent(activity, AboutAndRegActivity.class);
		activity.startActivity(intent);
	}
}
