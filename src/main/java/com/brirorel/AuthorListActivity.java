/*
 * Shows the poets of one dynasty as a list. onCreate reads the dynasty id and name from the
 * launching intent and queries PoemDatabase for that dynasty's authors. It binds each row's
 * author_name through AuthorListAdapter and puts a count header above the list. The database
 * helper is opened and closed within onCreate, while the cursor stays open for the adapter until
 * onDestroy closes it. The options menu leads to search, to bookmarks, or back to ActivityMain.
 */
package com.brirorel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AlphabetIndexer;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

//导航下诗人列表窗口
//查询成功，则显示查询出的所有诗人信息，并设置单击诗人的弹出事件
public class AuthorListActivity extends Activity {

	/**
	 * Backs the adapter for the activity's whole life; since it is detached from activity
	 * management in onCreate, only onDestroy closes it.
	 */
	Cursor cursor = null;
	private ListView listView = null;
	private ListAdapter adapter = null;
	private PoemDatabase dbHelper = null;
	private String dynastyId = null;
	private Integer authorCount = null;
	String dynastyName = null;
	
	AlphabetIndexer indexer = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.list);
		// 取得基本诗列表仓库数据
		this.listView = (ListView) this.findViewById(R.id.list);
		TextView v = new TextView(this);		
		// The header takes list position 0, so author rows begin at position 1.
		this.listView.addHeaderView(v);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The id arrives as an int extra and becomes a string for the query, e.g. 6 becomes
			// "6"; without extras both dynasty fields stay null.
			this.dynastyId = Integer.toString(extras.getInt("DYNASTYID"));
			this.dynastyName = extras.getString("DYNASTYNAME");
		}
		this.cursor = null;
		this.adapter = null;
		
		//执行查询	
		this.dbHelper = new PoemDatabase(this); 
		dbHelper.open();
		cursor = dbHelper.getAuthorsByDynasty(dynastyId);
		
		if (cursor != null) {
			// Managing and then unmanaging right after the adapter is set leaves the cursor
			// unmanaged, so the activity won't deactivate or requery it on its own.
			startManagingCursor(cursor);			
			authorCount = cursor.getCount();
			String[] from = new String[] { "author_name" };
			int[] to = new int[] { R.id.list_authorname };
			adapter = new AuthorListAdapter(this, this, cursor, from, to);
			this.listView.setAdapter(adapter);
			stopManagingCursor(cursor);
		} 
		// Only the helper is closed here; the cursor it produced is still read by the adapter
		// afterwards.
		dbHelper.close();
		dbHelper = null;
		v.setText("共有诗人 " + authorCount + " 个");
		listView.setOnItemClickListener(new AuthorListItemClickListener(this));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, Menu.FIRST, 0, "查询").setIcon(R.drawable.menu_search);
		menu.add(0, Menu.FIRST + 1, 0, "书签").setIcon(R.drawable.menu_bookmark);
		menu.add(0, Menu.FIRST + 2, 0, "退出").setIcon(R.drawable.menu_quit);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
		if (this.indexer != null) {
			this.indexer = null;
		}

		if (this.adapter != null) {
			this.adapter = null;
		}

		if (this.dbHelper != null) {
			this.dbHelper.close();
			this.dbHelper = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			startActivity(new Intent(AuthorListActivity.this, FindTabsActivity.class));
			break;
		case (Menu.FIRST + 1):
			startActivity(new Intent(AuthorListActivity.this, FavoritesActivity.class)); 
			break;
		case (Menu.FIRST + 2):
			Intent intent = new Intent();
			intent.setClass(AuthorListActivity.this, ActivityMain.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an ActivityMain already in the task to the front and
			// finishes the activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
				Log.e("退出错误", "Error : ", ie);
			}
			// Runs after a 100 ms pause on the UI thread and removes this list as well.
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}	
}
