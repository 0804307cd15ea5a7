package com.brirorel;

import android.content.Intent;
import android.view.View;

//this listener is for the button clicked in main ui
final class MainAuthorListClickListener implements View.OnClickListener {
	private ActivityMain activity;

	MainAuthorListClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens AuthorListTabsActivity, using the main activity as both context and starter.
		Intent intent = new Intent(activity, AuthorListTabsActivity.class);
		activity.startActivity(intent);
	}
}
