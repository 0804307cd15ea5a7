/*
 * Searches poems by a keyword and lists title, author and first line for each match, with a header
 * at list position 0 that reports the result. A single PoemDatabase helper is opened in onCreate
 * and used by every search call. The header shows statusMessage when it holds a value other than
 * its initial "" literal, and the match count otherwise. A FindPoemHandler holding this activity
 * is created with the instance, and the exit menu item goes through AppUtils.exitApp, where the
 * activity is registered at creation.
 */
package com.brirorel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class FindPoem extends Activity {

	PoemDatabase dbHelper = null;
	ListView listView = null;
	EditText keywordInput = null;
	TextView statusView = null;

	String keyword = null;
	Cursor cursor = null;
	Integer resultCount = null;

	ProgressDialog progressDialog = null;

	String resultText = "";
	String statusMessage = "";

	/**
	 * Created during instance construction, before onCreate runs, and given this activity.
	 */
	Handler handler = new FindPoemHandler(this);

	private ImageButton searchButton;

	// 按关键字查询诗词并显示结果
	void search(String key) {
		// Each search swaps in a new adapter over a fresh cursor and closes the previous one. The
		// cursor is left unmanaged, so the activity doesn't requery it.
		if (cursor != null) cursor.close();
		// The keyword goes straight to getPoemsOrdered, and the rows it returns feed the three
		// bound columns.
		cursor = dbHelper.getPoemsOrdered(key);
		if (cursor != null) {
			startManagingCursor(cursor);
			resultCount = cursor.getCount();
			cursor.moveToFirst();
			String[] from = new String[] { "title", "author_name", "firstline" };
			int[] to = new int[] { R.id.list_title, R.id.list_author,
					R.id.list_firstline };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
					R.layout.listrow_full, cursor, from, to);
			listView.setAdapter(adapter);
			// With the initial "" value the count is shown, e.g. 12 rows gives 查到诗词 12首; any other
			// string stored here replaces that text.
			if (statusMessage != "") {
				statusView.setText(statusMessage);
			} else {
				statusView.setText("查到诗词 " + resultCount + "首");
			}
			stopManagingCursor(cursor);
		}
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.finder);
		AppUtils.getInstance();
		// Registered with AppUtils so that the exit item's AppUtils.exitApp call can act on it.
		AppUtils.addActivity(FindPoem.this);

		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.bkcolor);
		getWindow().setBackgroundDrawable(drawable);

		listView = (ListView) findViewById(R.id.findlist);
		keywordInput = (EditText) findViewById(R.id.editTextKey);

		statusView = new TextView(this);
		// Placeholder text shown until the first search sets the real count.
		statusView.setText("查到诗词 0首");
		listView.addHeaderView(statusView);

		// The helper is opened here and stays open so that search can use it on each call.
		dbHelper = new PoemDatabase(this);
		// 获取基本诗词仓库	
		dbHelper.open();
		
		listView.setOnItemClickListener(new FindPoemItemClickListener(this));

		this.searchButton = (ImageButton) this.findViewById(R.id.findbutton);
		searchButton.setOnClickListener(new FindPoemSearchClickListener(this));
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
			AppUtils.exitApp(FindPoem.this);
			break;
		}
		return true;
	}
	
}
