/*
 * Opens the poem list for the author tapped in the author list. It bundles the author's row id,
 * the author's name, the activity's current dynasty name and a false IFSEARCH flag under the
 * AuthorList extra.
 */
package com.brirorel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 作者列表数据项点击事件监听类
 *
 */
final class AuthorListItemClickListener implements AdapterView.OnItemClickListener{

	/** 作者列表主活动类 */
	private AuthorListActivity activity = null;
	
	//构造函数
	AuthorListItemClickListener(AuthorListActivity me){
		this.activity = me;
	}
	
	/**
	 * 数据项点击事件
	 * @param parent 该点击数据项所在的父组件对象
	 * @param view 该点击数据项的视图对象
	 * @param position 该点击数据项的位置
	 * @param id 该点击数据项在数据表中的自然 ID
	 */
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is ignored. Later positions must yield a Cursor that has an author_name
		// column.
		if(position > 0){
			Cursor cr = (Cursor) parent.getAdapter().getItem(position);
			if(cr != null){
				String authorName = cr.getString(cr.getColumnIndex("author_name"));
				Bundle b = new Bundle();
				Intent listIntent = new Intent(activity, PoemListTabsActivity.class);
				// The adapter's row id is passed on as AUTHOR_ID.
				b.putLong("AUTHOR_ID", id);
				b.putString("AUTHOR_NAME", authorName);
				b.putString("DYNASTY_NAME", activity.dynastyName);
				b.putBoolean("IFSEARCH", false);
				listIntent.putExtra("AuthorList", b);
				activity.startActivity(listIntent);
			}
		}
	}
}
