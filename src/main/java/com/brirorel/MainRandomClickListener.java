package com.brirorel;

import android.content.Intent;
import android.view.View;

//this listener is for the button clicked in main ui
final class MainRandomClickListener implements View.OnClickListener {
	private ActivityMain activity;

	MainRandomClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens RandomPoemActivity, using the main activity as both context and starter.
		Intent intent = new Intent(activity, RandomPoemActivity.class);
		activity.startActivity(intent);
	}

}
