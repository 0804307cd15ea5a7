/*
 * Handles message 1 on the thread of the looper it was created on: it shows the activity's text in
 * annoText, places the cursor near the start of long texts and closes the progress dialog.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

final class AuthorInfoHandler extends Handler{
	
	AuthorInfoHandler(AuthorInfoActivity activity){
		this.activity = activity;
	}
	
	private AuthorInfoActivity activity;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//显示诗人信息
			if(activity.text !=""){
				activity.annoText.setText(activity.text);
			}			
			// Only texts over 100 characters get the selection moved to offset 1.
			if(activity.text.length()>100){
				//滚动到顶部
				activity.annoText.setSelection(1);
			}
			activity.progressDialog.dismiss();
			break;
		}
	}
}
