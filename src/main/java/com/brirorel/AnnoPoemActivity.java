/*
 * Lists the annotated poems in a ListView with a text header. Each row shows title, author and
 * first line from the cursor returned by PoemDatabase.getAnnotatedPoems. onCreate opens the
 * database, runs the query and binds the cursor to a SimpleCursorAdapter, then closes the helper;
 * only the cursor stays open for the adapter until onDestroy closes it. Row taps go to
 * AnnoPoemItemClickListener. The single menu item leaves through ActivityMain with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.brirorel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class AnnoPoemActivity extends Activity {
	private ListView listView;

	private TextView headerView;

	private SimpleCursorAdapter adapter;
	// 自定义数据库操作类的一个实例
	private PoemDatabase dbHelper;

	private Cursor cursor;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		// 从资源中取得背景图片，并转换为Drawable可绘制对象
				Drawable drawable = getResources().getDrawable(R.drawable.bkcolor);

				// 设置窗口背景图
				Window window = getWindow();
				window.setBackgroundDrawable(drawable);

		listView = (ListView) this.findViewById(R.id.list);

		headerView = new TextView(this);

		headerView.setText("赏析千首");
		// The header takes list position 0, so cursor rows appear from position 1 in item-click
		// callbacks.
		listView.addHeaderView(headerView);
		cursor = null;
		dbHelper = null;
		// 新建SQLite数据库操作实例
		dbHelper = new PoemDatabase(this);
		dbHelper.open();
		// If the query throws, the cursor ends up null and the database is closed, so no adapter
		// is set and the list shows only the header.
		try {
			// 调用自定义类的查询方法，同时把结果保存在光标中
			cursor = dbHelper.getAnnotatedPoems();
		} catch (Exception e) {
			// 释放Cursor
			if (cursor != null) cursor.close();
			cursor = null;
			// 关闭SQLite数据库
			dbHelper.close();
			dbHelper = null;
		}

		// 如果生成了光标，准备列名数组，生成适配器并连接适配器
		if (cursor != null) {
			// Column names map in order to the three view ids. A name missing from the cursor
			// makes the SimpleCursorAdapter constructor throw, and the catch below then closes
			// everything.
			try {
				// 自动管理cursor
				this.startManagingCursor(cursor);
				// 准备列名
				String[] str = { "title", "author_name", "firstline" };
				// 生成适配器
				adapter = new SimpleCursorAdapter(this, R.layout.listrow_full,
						cursor, str, new int[] { R.id.list_title, R.id.list_author, R.id.list_firstline });
				// 连接适配器
				this.listView.setAdapter(adapter);
				// Management stops right after binding, so the activity will not deactivate or
				// requery the cursor on its own; closing it is left to onDestroy.
				stopManagingCursor(cursor);
			} catch (Exception e) {
				e.printStackTrace();
				// 释放Cursor
				cursor.close();
				cursor = null;
				// 关闭SQLite数据库
				dbHelper.close();
				dbHelper = null;
			}
		}
		
		// 关闭SQLite数据库
		if (dbHelper != null) dbHelper.close();
		// From here on dbHelper is null on every path, while the cursor may still be open for the
		// adapter.
		dbHelper = null;
		// 设置ListView里每一项的响应动作
		listView.setOnItemClickListener(new AnnoPoemItemClickListener(this));

	}

	/**
	 * 创建菜单，决定菜单选项的显示顺序。
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 添加退出功能
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "退出")
				.setIcon(R.drawable.menu_about);
		return true;
	}

	   //activity退出时调用，此时释放所有持有的资源
	@Override
	protected void onDestroy() {
		super.onDestroy();
			
		if (this.headerView != null) {
			this.headerView = null;
		}
		if (this.adapter != null) {
			this.adapter = null;
		}
		// The cursor kept open for the adapter is closed here, after super.onDestroy.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (dbHelper != null) {
			// 关闭SQLite数据库
			dbHelper.close();
			dbHelper = null;
		}

	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Same exit route as the other screens: ActivityMain receives FLAG_ACTIVITY_CLEAR_TOP,
		// finishes, and ends the process in its onDestroy.
		case Menu.FIRST: {
			Intent intent = new Intent();
			intent.setClass(this, ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			try {
				Thread.sleep(100);

			} catch (InterruptedException e) {
				Log.e("退出错误", "Error : ", e);

			}

			this.finish();
			break;
		}

		}
		// Returns true for every item.
		return true;
	}

}
