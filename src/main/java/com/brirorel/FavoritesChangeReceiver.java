/*
 * Reacts to "ChangeFavorites" broadcasts by reloading the host FavoritesActivity's favorites and
 * returning its list to the remembered row.
 */
package com.brirorel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//receiver for change favorites
final class FavoritesChangeReceiver extends BroadcastReceiver {
	private FavoritesActivity	activity;	// the host activity class

	FavoritesChangeReceiver(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("ChangeFavorites")) {// change favorites
			activity.reloadFavorites();
			// Reload runs first so the selection lands on the refreshed list; selectedPosition is
			// the row FavoritesItemClickListener stored when opening the poem.
			activity.listView.setSelection(activity.selectedPosition);
		}
	}

}
