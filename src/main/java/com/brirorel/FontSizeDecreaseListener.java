/*
 * Shrinks the poem and annotation text together by 2 per click while the size is above 10. For
 * example, 12 becomes 10, and any further click does nothing.
 */
package com.brirorel;

import android.view.View;

/**
 * 缩小字体按钮点击事件监听类
 *
 */
final class FontSizeDecreaseListener implements View.OnClickListener {

	/** 文章显示框主活动界面类 */
	private PoemViewTabsActivity activity = null;
	
	//构造函数
	FontSizeDecreaseListener(PoemViewTabsActivity me) {
		this.activity = me;
	}

	/**
	 * 字体按钮点击事件
	 * @param v 动作源组件的视图对象
	 */
	public final void onClick(View v) {
		if (activity.textSize > 10) {
			activity.textSize -= 2;
			//设置字体大小
			activity.poemText.setTextSize(activity.textSize);
			activity.annoText.setTextSize(activity.textSize);
		}
	}

}
