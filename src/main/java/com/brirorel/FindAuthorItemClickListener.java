/*
 * Opens the poem list for an author tapped in the search results. It reads the author and dynasty
 * names from the row's cursor and bundles them with the row id under the AuthorList extra.
 */
package com.brirorel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 诗人查询主活动界面搜索列表项点击事件监听类
 *
 */
final class FindAuthorItemClickListener implements AdapterView.OnItemClickListener {

	/** 查询作者主活动类 */
	private FindAuthor activity = null;

	//构造函数
	FindAuthorItemClickListener(FindAuthor me){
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
		// Position 0 is ignored. Later rows must yield a Cursor with author_name and dynasty_name
		// columns.
		if(position > 0){
			Cursor cr = (Cursor) parent.getAdapter().getItem(position);
			final String authorName = cr.getString(cr.getColumnIndex("author_name"));
			final String dynastyName = cr.getString(cr.getColumnIndex("dynasty_name"));
			Intent listIntent = new Intent(activity, PoemListTabsActivity.class);
			Bundle b = new Bundle();
			b.putLong("AUTHOR_ID", id);
			b.putString("AUTHOR_NAME", authorName);
			b.putString("DYNASTY_NAME", dynastyName);
			// This listener sets IFSEARCH to true, while the author list's listener sends false.
			b.putBoolean("IFSEARCH", true);
			listIntent.putExtra("AuthorList", b);
			activity.startActivity(listIntent);
		}

	}

}
