/*
 * Click listener that enlarges the annotation input's text by one unit per click and stops once
 * the shared size reaches 30.
 */
package com.brirorel;

import android.view.View;

final class FontIncreaseListener implements View.OnClickListener{
	private PoemListTabsActivity activity;
	
	FontIncreaseListener(PoemListTabsActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {        // 放大字体
		if(activity.fontSize<30L){
			activity.fontSize++;
			activity.annoInput.setTextSize(activity.fontSize);
        }
	}
}
