/*
 * On message 1, the code SearchThread sends when a search ends, renders activity.resultText
 * through showPoemResults and closes the progress dialog; it ignores other codes.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

final class FindTabsHandler extends Handler{
	
	private FindTabsActivity activity;
		
	FindTabsHandler(FindTabsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//网络请求完成
			FindTabsActivity.showPoemResults(activity, activity.resultText);
			activity.progressDialog.dismiss();
			break;
		}
	}
}
