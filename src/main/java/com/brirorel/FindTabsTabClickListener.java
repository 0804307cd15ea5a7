/*
 * Switches the find screen's pager to the page index bound to this tab button when the listener
 * was created. Each tab therefore needs its own listener instance.
 */
package com.brirorel;

import android.view.View;

/**
 * 标签按钮点击事件监听类
 *
 */
public final class FindTabsTabClickListener implements View.OnClickListener {

	/** 查询主活动类 */
	private FindTabsActivity activity = null;
	
	/** 标签按钮的索引值 */
	private int index = 0;

	//构造函数
	public FindTabsTabClickListener(FindTabsActivity me, int idx) {
		this.activity = me;
		this.index = idx;
	}

	/**
	 * 按钮点击事件
	 * @param v 动作源组件的视图对象
	 */
	public final void onClick(View v) {
		activity.pager.setCurrentItem(index);
	}

}
