/*
 * Supplies a fixed list of page views to the pager. The page count is the list size, and each
 * position's view is added to or removed from the container, which must be a MyViewPager.
 */
package com.brirorel;

import android.view.View;

import java.util.List;

/**
 * 关于界面标签页适配器类
 *
 */
public final class AboutPagerAdapter extends android.support.v4.view.PagerAdapter {

	/** 关于版本主活动类 */
	private AboutAndRegActivity activity = null;
	
	/** 标签页列表 */
	private List pages = null;
	
	//构造函数
	public AboutPagerAdapter(AboutAndRegActivity me, List pg) {
		this.activity = me;
		this.pages = pg;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}
	
	@Override
	public final Object instantiateItem(View view, int position) {
		((MyViewPager) view).addView((View) pages.get(position),
				0);
		return pages.get(position);
	}
	
	@Override
	public final void destroyItem(View view, int position, Object obj) {
		((MyViewPager) view).removeView((View) pages.get(position));
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		// Each page's key is the view itself, because instantiateItem returns the view, so an
		// identity comparison is enough.
		return (view == obj);
	}

}
