package com.brirorel;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.widget.PopupWindow;

//dismiss listener for the popup menu
final class WidgetPoemViewDismissListener implements PopupWindow.OnDismissListener {
	private WidgetPoemViewActivity	activity;	// for parent activity

	// initialize object
	WidgetPoemViewDismissListener(WidgetPoemViewActivity activity) {
		this.activity = activity;
	}

	// when popup menu is dismissed,remove the color highlight
	@Override
	public void onDismiss() {
		// Ends selection mode and lays a transparent span over the whole text, hiding the cyan
		// highlight.
		activity.selecting = false;
		Editable text = activity.poemText.getEditableText();
		text.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, text.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
	}

}
