package com.brirorel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

//(listener)open the clicked favorite poem
final class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
	// host list activity class
	private FavoritesActivity	activity;

	// add the item click listener
	FavoritesItemClickListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	// set the function when click event is caught
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// entrance of single poem function
		// get the poem info from the cursor
		if (position > 0) {
			// Saved so the list can return to this row after the change-favorites broadcast
			// reloads it.
			activity.selectedPosition = position;
			Adapter adapter = parent.getAdapter();
			// The adapter's item is a cursor moved to the clicked row, and its columns are read by
			// name.
			Cursor cursor = (Cursor) adapter.getItem(position);

			String poemname = cursor.getString(cursor
					.getColumnIndex("title"));
			String authorname = cursor.getString(cursor
					.getColumnIndex("author_name"));
			String dynastyname = cursor.getString(cursor
					.getColumnIndex("dynasty_name"));
			Intent intent = new Intent(activity, PoemViewTabsActivity.class);
			Bundle poemBundle = new Bundle();
			// The row id is passed as the poem id. POEM_FAVORITES is always 1 and IFSEARCH always
			// false.
			poemBundle.putLong("POEM_ID", id);
			poemBundle.putString("POEM_TITLE", poemname);
			poemBundle.putString("AUTHOR_NAME", authorname);
			poemBundle.putString("DYNASTY_NAME", dynastyname);
			poemBundle.putInt("POEM_FAVORITES", 1);
			poemBundle.putBoolean("IFSEARCH", false);
			intent.putExtra("PoemList", poemBundle);
			activity.startActivity(intent);
		}
	}
}
