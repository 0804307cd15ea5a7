/*
 * Lists the poems marked as favorites under a count header, and lets the user export the list to
 * external storage, import it back, or return to ActivityMain. reloadFavorites queries
 * PoemDatabase and rebinds the list; it runs at creation and after an import. A
 * FavoritesChangeReceiver holding this activity is registered for the ChangeFavorites action
 * between onCreate and onDestroy. Export writes the shown row ids as one comma-separated line to
 * BriroRel/Favorite.fav, and import reads that text and passes it to markFavorites. Each database
 * use opens a fresh helper and closes it afterwards.
 */
package com.brirorel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FavoritesActivity extends Activity {

	private Cursor cursor = null;
	ListView listView = null;
	private SimpleCursorAdapter adapter = null;
	private PoemDatabase dbHelper = null;
	private TextView headerView = null;
	/**
	 * Set by reloadFavorites and stays null until a query returns a cursor; export reads it to
	 * know how many list rows to collect.
	 */
	private Integer favoriteCount = null;
	int selectedPosition;
	// 用来保留已注册的广播
	private BroadcastReceiver changeReceiver = new FavoritesChangeReceiver(this);

	// 重新查询收藏夹列表
	final void reloadFavorites() {
		// Each reload binds a new adapter over a new cursor, so the previous cursor is closed
		// first.
		if (cursor != null) cursor.close();
		cursor = null;

		this.dbHelper = new PoemDatabase(this);
		this.dbHelper.open();

		cursor = this.dbHelper.getFavoritePoems();

		if (this.cursor != null) {
			// Managed only while the adapter is being set up; afterwards this class closes it
			// itself, on the next reload or in onDestroy.
			startManagingCursor(this.cursor);
			favoriteCount = cursor.getCount();
			// 设置列表自动适配器
			String[] from = new String[] { "title", "author_name", "firstline" };
			int[] to = new int[] { R.id.list_title, R.id.list_author,
					R.id.list_firstline };

			adapter = new SimpleCursorAdapter(this, R.layout.listrow_full,
					cursor, from, to);
			this.listView.setAdapter(adapter);
			// 设置结果行数与 结果记录分割行内容
			headerView.setText("书签  " + favoriteCount + " 首");
			stopManagingCursor(cursor);
		}
		dbHelper.close();
		dbHelper = null;
	}

	// 导入收藏夹列表
	private String importFavorites() {
		// "0" is what comes back whenever no file content is read: no mounted card, a directory at
		// the path, a missing file, or a read error.
		String status = "0";
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "未检测到SD卡，无法导入", Toast.LENGTH_SHORT).show();
		} else {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/BriroRel/Favorite.fav";
			File file = new File(path);
			// 若该路径为目录
			if (file.isDirectory()) {
				Toast.makeText(this, "无书签备份文件", 1000).show();
			} else {
				InputStream inStream = null;
				try {
					inStream = new FileInputStream(file);
					InputStreamReader inputStreamReader = new InputStreamReader(
							inStream);
					BufferedReader input = new BufferedReader(inputStreamReader);
					StringBuilder buffer = new StringBuilder();
					String line;

					// Lines are joined with no separator, so the single comma-separated line that
					// export writes comes back unchanged; an empty file yields "" rather than "0".
					while ((line = input.readLine()) != null) {
						buffer.append(line);
					}
					inputStreamReader.close();
					inStream.close();
					input.close();
					Toast.makeText(this, "导入书签列表成功", Toast.LENGTH_SHORT).show();
					status = buffer.toString();
				} catch (FileNotFoundException e) {
					Toast.makeText(this, "未备份书签，无法导入", Toast.LENGTH_SHORT).show();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} finally {
					// Covers the paths where reading throws before the explicit closes above run.
					try {
						if (inStream != null) inStream.close();
					} catch (IOException ioe) {
					}
				}
			}
		}
		return status;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.list);

		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.bkcolor);
		getWindow().setBackgroundDrawable(drawable);

		// 取得基本诗词收藏夹列表数据
		listView = (ListView) findViewById(R.id.list);

		headerView = new TextView(this);
		listView.addHeaderView(headerView); 

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("ChangeFavorites");
		// Paired with unregisterReceiver in onDestroy, so the receiver stays registered only while
		// this activity exists.
		registerReceiver(changeReceiver, filter);
		
		// Must follow the header's creation, because reloadFavorites writes the count into
		// headerView.
		reloadFavorites();
		
		listView.setOnItemClickListener(new FavoritesItemClickListener(this));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, Menu.FIRST, 0, "导出").setIcon(R.drawable.menu_bookmark_sync_export);
		menu.add(0, Menu.FIRST + 1, 0, "导入").setIcon(R.drawable.menu_bookmark_sync_import);
		menu.add(0, Menu.FIRST + 2, 0, "退出").setIcon(R.drawable.menu_quit);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeReceiver);
		if (headerView!=null)
		{
			headerView=null;
		}
		if (this.adapter != null) {
			this.adapter = null;
		}
		if (this.cursor != null) {
			this.cursor.close();
			this.cursor = null;
		}
		if (this.dbHelper != null) {
			if (this.dbHelper.getFavoritePoems() != null) {
				this.dbHelper.getFavoritePoems().close();
				this.dbHelper.close();
				this.dbHelper = null;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		StringBuffer buffer;
		switch (item.getItemId()) {

		// 导出书签信息，写入文本文件 Favorite.fav 放于外部存储的 BriroRel 目录下
		case Menu.FIRST:
			buffer = new StringBuffer();
			// Position 0 is the header, so favorites sit at positions 1 through favoriteCount;
			// with three rows whose ids are 12, 5 and 40 the buffer becomes "12,5,40", with no
			// trailing comma.
			for (int i = 1; i < this.favoriteCount + 1; i++) {
				buffer.append(this.listView.getItemIdAtPosition(i));
				if (i < favoriteCount) {
					buffer.append(",");
				}
			}
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "未检测到SD卡，无法导出书签列表", Toast.LENGTH_SHORT).show();
			} else {
				String sdPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/BriroRel";
				File dir = new File(sdPath);
				if (!dir.exists()) {
					try {
						dir.mkdir();
					} catch (Exception e) {
					}
				}
				String path = sdPath + "/Favorite.fav";
				File file = new File(path);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (Exception e) {
						Toast.makeText(this, "生成书签列表错误", Toast.LENGTH_SHORT).show();
					}
				}

				OutputStream outStream = null;
				try {
					// FileOutputStream truncates an existing file, so each export replaces the
					// previous list.
					outStream = new FileOutputStream(file);
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
							outStream);
					outputStreamWriter.write(buffer.toString());
					// 刷新缓存
					outputStreamWriter.flush();
					outStream.flush();
					outputStreamWriter.close();
					outStream.close();
					Toast.makeText(this, "导出书签列表成功", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "导出书签列表失败", Toast.LENGTH_SHORT).show();
				} finally {
					try {
						if (outStream != null) outStream.close();
					} catch (IOException e) {
					}
				}
			}
			break;
			//导入诗词收藏夹
		case (Menu.FIRST + 1):
			// A helper is opened just for marking; reloadFavorites then opens its own to requery
			// the list and the header count.
			dbHelper=new PoemDatabase(this);
			dbHelper.open();
			String importPoemIds=this.importFavorites();
			// Receives the raw imported text, or "0" when the import read nothing.
			dbHelper.markFavorites(importPoemIds);
			dbHelper.close();
			dbHelper = null;
			reloadFavorites();
			break;
	    //退出
		case (Menu.FIRST + 2):
			Intent intent = new Intent();
			intent.setClass(FavoritesActivity.this, ActivityMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
				Log.e("退出错误", "Error : ", ie);
			}
			finish();
			break;
		}
		return true;

	}
	
}
