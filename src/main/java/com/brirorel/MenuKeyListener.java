package com.brirorel;

import android.view.KeyEvent;
import android.view.View;

//menu键点击监听器
final class MenuKeyListener implements View.OnKeyListener{

	private PoemViewTabsActivity activity;
	
	MenuKeyListener(PoemViewTabsActivity activity)
	{		
		this.activity=activity;
	}
	
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		switch(keyCode) {
		// The menu key only closes the popup when it is showing; it never opens it here.
		case KeyEvent.KEYCODE_MENU:
		  if(activity.popupWindow!=null)
		  {
			  if(activity.popupWindow.isShowing()){
				  activity.popupWindow.dismiss();
			  }
		  }	 
		  break;
	}
	// Only the menu key is consumed; other keys go on to the grid.
	return keyCode == KeyEvent.KEYCODE_MENU;
	}
}
