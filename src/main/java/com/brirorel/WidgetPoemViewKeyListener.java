package com.brirorel;

import android.view.KeyEvent;
import android.view.View;

//key listener for poem content
final class WidgetPoemViewKeyListener implements View.OnKeyListener {
	private WidgetPoemViewActivity	activity;	// for parent activity

	// initialize parameters
	WidgetPoemViewKeyListener(WidgetPoemViewActivity activity) {
		this.activity = activity;
	}

	// when menu key pressed, dismiss the popup menu; only the menu key is consumed
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
				activity.menuPopup.dismiss();
			}
			break;
		default:
			break;
		}
		// Only the menu key is consumed here: it closes the popup. Other keys go on to the grid.
		return keyCode == KeyEvent.KEYCODE_MENU;
	}
}
