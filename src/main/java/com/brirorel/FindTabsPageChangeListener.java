/*
 * Keeps the two-tab find screen in step with its pager. On each page change it recolours the
 * keyword and author tab titles, moves input focus to the field of the new tab, and slides the
 * cursor image between the two tab positions. The activity's currentTab tells where the slide
 * starts, and is then set to the new page so the next change starts from there.
 */
package com.brirorel;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * @功能：选项卡切换监听器类
 */
public final class FindTabsPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

	/**
	 * 主Activity及平移偏移量
	 */
	private FindTabsActivity activity;
	private int offset;
	
	public FindTabsPageChangeListener(FindTabsActivity activity){
		this.activity = activity;
		// Slide distance in pixels: twice cursorOffset plus screenDensity; for example,
		// cursorOffset 40 and screenDensity 120 give 200.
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
				// Going back to tab 0 animates from x = offset to x = 0, the reverse of the slide
				// for case 1.
				ani = new TranslateAnimation(offset, 0, 0, 0);
				activity.keywordTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_selected));//设置文字为选中色
				activity.authorTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));//设置文字为未选中色
				
				//设置焦点
				activity.authorInput.clearFocus();
				activity.keywordInput.requestFocus();//选中“选项卡1”
			}
			break;
			//选项卡2标签页
		case 1:	
			//选项卡1->选项卡2
			if(activity.currentTab==0){
				// Going to tab 1 animates from x = 0 to x = offset, for example 0 to 200.
				ani = new TranslateAnimation(0, offset, 0, 0);
				activity.authorTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_selected));//设置文字为选中色
				activity.keywordTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));//设置文字为未选中色
				
				//设置焦点
				activity.keywordInput.clearFocus();
				activity.authorInput.requestFocus();//选中“选项卡2”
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
