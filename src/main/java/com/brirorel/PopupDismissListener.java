package com.brirorel;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener{

	private PoemViewTabsActivity activity;
	
	PopupDismissListener(PoemViewTabsActivity activity)
	{		
		this.activity=activity;
	}
	
	@Override
	public final void onDismiss() {
		// Marked closed first, before the text spans are touched.
		activity.selectMode=false;
		//清除内容的背景色
		Editable str = activity.poemText.getEditableText(); 
		// The span covers the whole text, and INCLUSIVE_INCLUSIVE
		// stretches it over text added at either end.
		BackgroundColorSpan span = new BackgroundColorSpan(Color.TRANSPARENT);    
		str.setSpan(span, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);	
	}

}
