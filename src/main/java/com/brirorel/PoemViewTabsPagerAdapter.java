package com.brirorel;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

//viewpager's adapter for multi tabs
public final class PoemViewTabsPagerAdapter extends PagerAdapter {
	private PoemViewTabsActivity	activity;	// for the parent activity
	private List<View>				pageViews;	// for the view pages list

	// initializing adapter
	public PoemViewTabsPagerAdapter(PoemViewTabsActivity activity,
			List<View> pageViews) {
		this.activity = activity;
		this.pageViews = pageViews;
	}

	// get number of pages
	@Override
	public int getCount() {
		return pageViews.size();
	}

	// for instantiate a page
	@Override
	public Object instantiateItem(View container, int position) {
		((MyViewPager) container).addView(pageViews.get(position), 0);
		// The container must be a MyViewPager. The page view serves as its own key object.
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
		((MyViewPager) container).removeView(pageViews.get(position));
	}
}
