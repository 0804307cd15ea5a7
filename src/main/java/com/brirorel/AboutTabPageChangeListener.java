/*
 * Slides the tab cursor image and recolours the two tab labels when the about pager settles on a
 * new page. The slide distance is fixed at construction from the activity's cursorOffset and
 * densityDpi. The activity's tabIndex keeps the previous page, which decides the direction of the
 * slide. Moving to page 1 also calls fetchRegInfo while regDone is still false.
 */
package com.brirorel;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 控制页面改变滑动事件监听类，使动画跟随页面改变滑动
 */
public final class AboutTabPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

	/** 关于版本主活动类 */
	private AboutAndRegActivity activity = null;

	/** 页面偏移量 */
	private int offset = 0;

	//构造函数
	public AboutTabPageChangeListener(AboutAndRegActivity me) {
		this.activity = me;
		// Example: a cursorOffset of 20 and a densityDpi of 160 give 20*2+160 = 200 pixels of
		// horizontal travel between the two tab positions.
		this.offset = (activity.cursorOffset * 2) + activity.densityDpi;
	}

	/**
	 * 页面选中事件
	 * @param arg0 页面索引编号
	 */
	@Override
	public final void onPageSelected(int arg0) {
		Animation animation = null;
		switch (arg0) {
			case 0:
				if (activity.tabIndex == 1) {
					animation = new TranslateAnimation(offset, 0, 0, 0);
					activity.softwareTab.setTextColor(activity.getResources().getColor(
							R.color.color_tabtext_selected));
					activity.paymentTab.setTextColor(activity.getResources().getColor(
							R.color.color_tabtext_normal));
				}
				break;
			case 1:
				if (activity.tabIndex == 0) {
					animation = new TranslateAnimation(0, offset, 0, 0);
					activity.paymentTab.setTextColor(activity.getResources().getColor(
							R.color.color_tabtext_selected));
					activity.softwareTab.setTextColor(activity.getResources().getColor(
							R.color.color_tabtext_normal));
					if (!activity.regDone) {
						AboutAndRegActivity.fetchRegInfo(activity);
					}
				}
				break;
			default:
				break;
		}
		// 记录当前页索引
		activity.tabIndex = arg0;
		// fillAfter keeps the cursor at its end position after the 300 ms slide instead of
		// snapping back.
		animation.setFillAfter(true);
		animation.setDuration(300);
		activity.cursorImage.startAnimation(animation);
	}

}
