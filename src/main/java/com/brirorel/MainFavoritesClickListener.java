package com.brirorel;

import android.content.Intent;
import android.view.View;

//this listener is for the button clicked in main ui
final class MainFavoritesClickListener implements View.OnClickListener {
	private ActivityMain activity;

	MainFavoritesClickListener(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens FavoritesActivity, using the main activity as both context and starter.
		Intent intent = new Intent(activity, FavoritesActivity.class);
		activity.startActivity(intent);
	}
}
