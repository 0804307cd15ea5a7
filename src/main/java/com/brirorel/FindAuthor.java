/*
 * Searches poets by a keyword and lists each match's name and dynasty under a header with the
 * number found. onCreate opens one PoemDatabase helper that stays open for the activity's life, so
 * search can query it on every call. onDestroy closes that helper together with the last result
 * cursor. Clicks on the search button and on result rows go to listener objects that receive this
 * activity, and the menu's single item hands the activity to AppUtils.exitApp.
 */
package com.brirorel;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class FindAuthor extends Activity {

	PoemDatabase dbHelper = null;
	ListView listView = null;
	EditText keywordInput = null;
	TextView statusView = null;

	String keyword = null;
	Cursor cursor = null;
	/**
	 * Row count of the latest search, shown in the header.
	 */
	Integer resultCount = null;

	private ImageButton searchButton;

	// 按关键字查询诗人并显示结果
	void search(String key) {
		// Each call sets a new adapter over a fresh cursor and closes the previous one. The cursor
		// is left unmanaged, so the activity doesn't requery it; onDestroy closes the last one.
		if (cursor != null) cursor.close();
		cursor = dbHelper.searchAuthors(key);
		if (cursor != null) {
			startManagingCursor(cursor);
			resultCount = cursor.getCount();
			// Positions the cursor on the first row, or on no row when nothing matched.
			cursor.moveToFirst();
			String[] from = new String[] { "author_name", "dynasty_name" };
			int[] to = new int[] { R.id.list_s_author, R.id.list_s_dynasty };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
					R.layout.listrow_single_2, cursor, from, to);
			listView.setAdapter(adapter);
			// For example 7 matches gives 查到诗人 7 个.
			statusView.setText("查到诗人 " + resultCount + " 个");
			stopManagingCursor(cursor);
		}
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.finder);
		AppUtils.getInstance();
		// Registered with AppUtils, whose exitApp() is what the menu item below calls.
		AppUtils.addActivity(this);

		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.bkcolor);
		getWindow().setBackgroundDrawable(drawable);

		listView = (ListView) findViewById(R.id.findlist);
		keywordInput = (EditText) findViewById(R.id.editTextKey);
		statusView = new TextView(this);
		statusView.setText("查找到符合条件的记录 0 条");
		// The status header takes list position 0, ahead of the results.
		listView.addHeaderView(statusView);

		dbHelper = new PoemDatabase(this);
		// Kept open until onDestroy because search queries through it on each call.
		dbHelper.open();

		listView.setOnItemClickListener(new FindAuthorItemClickListener(this));

		searchButton = (ImageButton) this.findViewById(R.id.findbutton);
		searchButton.setOnClickListener(new FindAuthorSearchClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if (cursor != null) cursor.close();
		dbHelper.close();
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, Menu.FIRST, 0, "退出").setIcon(R.drawable.menu_about);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			AppUtils.getInstance();
			AppUtils.exitApp(FindAuthor.this);
			break;
		}
		return true;
	}
}
