package com.brirorel;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

//viewpager's adapter for multi tabs
public final class PoemListTabsPagerAdapter extends PagerAdapter {
	private PoemListTabsActivity	activity;	// for the parent activity
	private List<View>				pageViews;	// for the view pages list

	// initializing adapter
	public PoemListTabsPagerAdapter(PoemListTabsActivity activity,
			List<View> pageViews) {
		this.activity = activity;
		this.pageViews = pageViews;
	}

	// get number of pages
	@Override
	public int getCount() {
		// The page count is the size of the list given at construction.
		return pageViews.size();
	}

	// for instantiate a page
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pageViews.get(position), 0);
		// The page view itself serves as the page's key object, so isViewFromObject can compare by
		// identity.
		return pageViews.get(position);
	}

	// for check if is the view from the object
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A view matches only if it is the same instance returned by instantiateItem.
		return (view == (object));
	}

	// for destroy the page
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pageViews.get(position));
	}
}
