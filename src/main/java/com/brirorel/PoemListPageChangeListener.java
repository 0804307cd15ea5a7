/*
 * Keeps the two-tab poem list screen in step with its pager. On each page change it recolours the
 * poem and author tab titles and slides the cursor image between the tab positions. When
 * hasAuthorInfo is false, the author title gets the "visibled" colour instead of the normal one on
 * return to tab 0. currentTab is read for the direction and then set to the new page.
 */
package com.brirorel;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * @功能：选项卡切换监听器类
 */
public final class PoemListPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

	/**
	 * 主Activity及平移偏移量
	 */
	private PoemListTabsActivity activity;
	private int offset;
	
	public PoemListPageChangeListener(PoemListTabsActivity activity){
		this.activity = activity;
		// Slide distance in pixels is 2 * cursorOffset + screenDensity; cursorOffset 30 with
		// screenDensity 240 gives 300.
		this.offset = (activity.cursorOffset * 2) + activity.screenDensity;
	}
	
	@Override
	public final void onPageSelected(int page) {
		Animation ani = null;
		switch (page) {		
		//选项卡1标签页
		case 0:	
			//选项卡2->选项卡1
			if(activity.currentTab==1){
				// Returning to tab 0 animates from x = offset back to x = 0.
				ani = new TranslateAnimation(offset, 0, 0, 0);
				activity.poemTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_selected));//设置文字为选中色
				// hasAuthorInfo picks which unselected colour the author tab title shows.
				if(activity.hasAuthorInfo){  
					activity.authorTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));//设置文字为未选中色
				}else{
					activity.authorTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_visibled));//否则设置为第二个选项卡标题可见色
				}
			}
			break;
			//选项卡2标签页
		case 1:	
			//选项卡1->选项卡2
			if(activity.currentTab==0){
				// Moving to tab 1 animates from x = 0 to x = offset.
				ani = new TranslateAnimation(0, offset, 0, 0);
				activity.authorTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_selected));//设置文字为选中色
				activity.poemTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));//设置文字为未选中色
			}
			break;
		}
    	//设置当前页号=标签页号
    	activity.currentTab=page;
    	//选项卡条平移动画设置
    	ani.setFillAfter(true);//True:图片停在动画结束位置
		ani.setDuration(300);//动画持续时间：0.3秒
		activity.cursorImage.startAnimation(ani);//开始动画	
	}
}
