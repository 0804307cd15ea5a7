/*
 * Moves the activity's pager to the page index given at construction each time the tab view this
 * listener is attached to is clicked.
 */
package com.brirorel;

import android.view.View;

/**
 * @功能：选项卡点击监听器
 */
public final class PoemListTabClickListener implements View.OnClickListener{	
	
	private PoemListTabsActivity activity;
	private int tabIndex=0;
	
	public PoemListTabClickListener(PoemListTabsActivity activity,int tabIndex){
		this.activity = activity;
		this.tabIndex= tabIndex;
	}
	
	/**
	 * onclick触发方法
	 */
	@Override
	public final void onClick(View v) {
		// 选中相应选项卡
		activity.pager.setCurrentItem( tabIndex);	
	}
}
