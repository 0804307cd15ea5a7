/*
 * Click listener that shrinks the annotation input's text by one unit per click and stops once the
 * shared size reaches 10.
 */
package com.brirorel;

import android.view.View;

final class FontDecreaseListener implements View.OnClickListener{
	private PoemListTabsActivity activity;
	
	FontDecreaseListener(PoemListTabsActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {        // 缩小字体
   		if(activity.fontSize>10L){
			activity.fontSize--;
			activity.annoInput.setTextSize(activity.fontSize);
        }
	}
}
