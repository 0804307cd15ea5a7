/*
 * Opens the poem view when a row in the poem search results is tapped. The poem's title, author
 * and dynasty are read from the tapped row's cursor, and the row id becomes POEM_ID. IFSEARCH is
 * set to true so the poem view knows it was opened from a search.
 */
package com.brirorel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * @功能：搜索结果列表项点击监听器 
 */
final class FindTabsPoemItemClickListener implements AdapterView.OnItemClickListener{
	
	private FindTabsActivity activity;
	
	/**
	 * 构造方法
	 * @param activity 传递调用者的上下文
	 */
	FindTabsPoemItemClickListener(FindTabsActivity activity){
		this.activity =activity;
	}
	/**
	 * 触发方法
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, 
			                      int position, long id) {		
		// Row 0 never opens a poem; only positions 1 and up are handled.
		if(position <= 0){
			return;
		}
		
		Intent intent;//定义一个意向用户跳转下一个窗体	
		// The position indexes whatever adapter the list reports, so any header row counts toward
		// it.
		Adapter adapter = parent.getAdapter();
		// The cast assumes a Cursor-backed adapter. Its query must provide the title, author_name
		// and dynasty_name columns.
		Cursor item =(Cursor) adapter.getItem(position);
		//获得诗歌的三项基本信息
		String poemTitle    = item.getString(item.getColumnIndex("title"));
		String authorName   = item.getString(item.getColumnIndex("author_name"));
		String dynastyName  = item.getString(item.getColumnIndex("dynasty_name"));
		
		//构建意向对象
		intent= new Intent(activity,PoemViewTabsActivity.class);
		//构建Bundle对象
		Bundle bundle = new Bundle();
		//装入数据
		bundle.putLong("POEM_ID", id);
		// These keys and the "PoemList" extra name must match what PoemViewTabsActivity reads;
		// rename them together.
		bundle.putString("POEM_TITLE", poemTitle);
		bundle.putString("AUTHOR_NAME", authorName);
		bundle.putString("DYNASTY_NAME", dynastyName);
		// Unlike the favorites list, no POEM_FAVORITES key is sent from search results.
		bundle.putBoolean("IFSEARCH",true);//是否显示高亮搜索内容标识
		//装入Intent对象中
		intent.putExtra("PoemList", bundle);
		//启动意向组件(打开另一个Activity)
		activity.startActivity(intent);
	}
}
