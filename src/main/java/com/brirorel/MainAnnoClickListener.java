package com.brirorel;

import android.content.Intent;
import android.view.View;

//this listener is for the button clicked in main ui
final class MainAnnoClickListener implements View.OnClickListener {
	private ActivityMain activity;

	MainAnnoClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens AnnoPoemActivity, using the main activity as both context and starter.
		Intent intent = new Intent(activity, AnnoPoemActivity.class);
		activity.startActivity(intent);
	}
}
