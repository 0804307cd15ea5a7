/*
 * Returns false for every long press, so the long click is never reported as consumed.
 */
package com.brirorel;

import android.view.View;

/**
 * 文章显示框长按事件监听类
 *
 */
final class PoemViewLongClickListener implements View.OnLongClickListener {

	/** 文章显示框主活动界面类 */
	private PoemViewTabsActivity activity = null;

	//构造函数
	PoemViewLongClickListener(PoemViewTabsActivity me){
		this.activity = me;
	}

	/**
	 * 长按事件
	 * @param v 动作源组件的视图对象
	 */
	public final boolean onLongClick(View v) {
		return false;

	}

}
