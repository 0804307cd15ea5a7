/*
 * Enlarges the poem text by 2 units per click until the static fontSize reaches 30; fontSize is
 * shared by every instance.
 */
package com.brirorel;

import android.view.View;

/**
 * @功能：字号变大按钮点击监听器 
 */
final class TextSizeIncreaseListener implements View.OnClickListener{

	private WidgetPoemViewActivity activity;
	
	TextSizeIncreaseListener(WidgetPoemViewActivity activity){	    
		this.activity =activity;
	}
		
	@Override
	public final void onClick(View v) {
		// The limit is checked before adding, so from 28 one click gives 30 and later clicks do
		// nothing, while from 29 it reaches 31.
		if(WidgetPoemViewActivity.fontSize <30){//最大字号为30
			WidgetPoemViewActivity.fontSize+=2;
			activity.poemText.setTextSize(WidgetPoemViewActivity.fontSize);
		}
	}
}
