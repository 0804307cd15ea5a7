/*
 * Slides the cursor image and recolours the poem and notes tab labels when the poem view pager
 * settles on a page. The travel distance is fixed at construction, and currentTab holds the
 * previous page so the direction can be chosen. Returning to the text page colours the notes label
 * by hasNotes, which the content loader sets.
 */
package com.brirorel;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 控制页面改变滑动事件监听类，使动画跟随页面改变滑动
 *
 */
public final class PoemViewPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

	/** 文章显示框主活动界面类 */
	private PoemViewTabsActivity activity = null;
	
	/** 页面偏移量 */
	private int offset = 0;
	
	//构造函数
	public PoemViewPageChangeListener(PoemViewTabsActivity me){
		this.activity = me;
		// Example: a cursorOffset of 30 and a densityDpi of 240 give 30*2+240 = 300 pixels between
		// the two tab positions.
		offset = activity.cursorOffset * 2 + activity.densityDpi;
	}
	
	/**
	 * 页面选中事件
	 * @param page 页面索引编号
	 */
	@Override
	public final void onPageSelected(int page) {
		Animation animation = null;
		switch (page) {
		//正文页面
		case 0:
			if (activity.currentTab == 1) {
				animation = new TranslateAnimation(offset, 0, 0, 0);
				activity.poemTabView.setTextColor(activity.getResources().getColor(R.color.color_tabtext_selected));
				//如果存在注释内容,则注释按钮显示为可触摸状态
				if(activity.hasNotes){
					activity.annoTabView.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));
				} else {
					activity.annoTabView.setTextColor(activity.getResources().getColor(R.color.color_tabtext_visibled));
				}
			}
			break;
		//注释页面
		case 1:
			if (activity.currentTab == 0) {
				animation = new TranslateAnimation(0, offset, 0, 0);
				activity.annoTabView.setTextColor(activity.getResources().getColor(R.color.color_tabtext_selected));
				activity.poemTabView.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));
			}
			break;
		default:
			break;
		}
		// 记录当前页索引
		activity.currentTab = page;
		// fillAfter keeps the cursor at its end position once the 300 ms animation finishes.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursorImage.startAnimation(animation);
	}

}
