/*
 * Zoom-out handler for the widget poem viewer that lowers the shared static text size by 2 while
 * it is above 10 and applies it to the poem text.
 */
package com.brirorel;

import android.view.View;

final class ZoomOutListener implements View.OnClickListener{
	private WidgetPoemViewActivity activity;
	
	ZoomOutListener(WidgetPoemViewActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v){
		if(WidgetPoemViewActivity.fontSize>10L){
			WidgetPoemViewActivity.fontSize-=2L;
			activity.poemText.setTextSize(WidgetPoemViewActivity.fontSize);
		}
    }//--------------- 重载方法 END --------------------
}
