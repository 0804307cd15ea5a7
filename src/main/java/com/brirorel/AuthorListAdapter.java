package com.brirorel;

import android.content.Context;
import android.database.Cursor;
import android.widget.AlphabetIndexer;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;

//this adapter is used by authorlist main activity
//this is used when add author list items
final class AuthorListAdapter extends SimpleCursorAdapter implements
		SectionIndexer {
	// use the parent activity to provide cursor
	private AuthorListActivity activity;

	// initializing adapter
	public AuthorListAdapter(AuthorListActivity activity, Context context,
			Cursor c, String[] from, int[] to) {
		super(context, R.layout.listrow_single, c, from, to);
		this.activity = activity;
		// The indexer reads the "author_firstletter" column with the 26 letters A to Z as
		// sections, so section 0 is "A". It is stored on the activity.
		activity.indexer = new AlphabetIndexer(c, activity.cursor
				.getColumnIndex("author_firstletter"),
				"ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		activity.indexer.setCursor(activity.cursor);
	}

	// for get the first item of the letter
	@Override
	public int getPositionForSection(int section) {
		// All three SectionIndexer calls delegate to the activity's indexer, so replacing that
		// field changes this adapter's sections too.
		return activity.indexer.getPositionForSection(section);
	}

	// for get the letter of the item
	@Override
	public int getSectionForPosition(int position) {
		return activity.indexer.getSectionForPosition(position);
	}

	// for get the letter
	@Override
	public Object[] getSections() {
		return activity.indexer.getSections();
	}
}
