/*
 * Opens the poem view for a poem tapped in the search results. It copies the row id, title, author
 * and dynasty from the cursor into a bundle under the PoemList extra, with IFSEARCH set to true.
 */
package com.brirorel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 文章查询主活动界面列表项点击事件监听类
 *
 */
final class FindPoemItemClickListener implements AdapterView.OnItemClickListener {

	/** 查询文章主活动类 */
	private FindPoem activity = null;
	
	//构造函数
	FindPoemItemClickListener(FindPoem me){
		this.activity = me;
	}
	
	/**
	 * 数据项点击事件
	 * @param parent 该点击数据项所在的父组件对象
	 * @param view 该点击数据项的视图对象
	 * @param position 该点击数据项的位置
	 * @param id 该点击数据项在数据表中的自然 ID
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is ignored. Later rows must come from a Cursor with title, author_name and
		// dynasty_name columns.
		if(position > 0){
			Cursor cr = (Cursor) parent.getAdapter().getItem(position);
			final String title = cr.getString(cr.getColumnIndex("title"));
			final String authorName = cr.getString(cr.getColumnIndex("author_name"));
			final String dynastyName = cr.getString(cr.getColumnIndex("dynasty_name"));
			Intent previewIntent = new Intent(activity, PoemViewTabsActivity.class);
			Bundle b = new Bundle();
			// The adapter's row id is passed on as POEM_ID.
			b.putLong("POEM_ID", id);
			b.putString("POEM_TITLE", title);
			b.putString("AUTHOR_NAME", authorName);
			b.putString("DYNASTY_NAME", dynastyName);
			b.putBoolean("IFSEARCH", true);
			previewIntent.putExtra("PoemList", b);
			activity.startActivity(previewIntent);
		}
	}
}
