/*
 * Pager adapter over a fixed list of prebuilt views. Each page's key object is the view itself, so
 * isViewFromObject is a plain identity check, and the views are added to and removed from the
 * ViewPager as it asks for them.
 */
package com.brirorel;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class TabsPagerAdapter extends PagerAdapter {
	private List pages;
	private FindTabsActivity activity;
	
	public TabsPagerAdapter(FindTabsActivity activity, List list){
		this.activity = activity;
		this.pages = list;
	}
	
	@Override
	public final int getCount() {
		return this.pages.size();
	}
	
	@Override
	public final Object instantiateItem(View ui, int i) {
		((ViewPager)ui).addView((View)this.pages.get(i), 0);
		return this.pages.get(i);
	}//-------------- instantiateItem END ------------------------

	@Override
	public final boolean isViewFromObject(View ui, Object obj)
	{
		// This holds only because instantiateItem returns the same view it added.
		return ui == obj;
	}
	
	@Override
	public final void destroyItem(View ui, int i, Object obj) {
		((ViewPager)ui).removeView((View)this.pages.get(i));
	}
}
