/*
 * Handler that receives message 1 from the registration-info thread, appends the fetched text,
 * shows the payment views when the fetch succeeded, marks registration as done and dismisses the
 * progress dialog.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class AboutHandler extends Handler {
	private AboutAndRegActivity activity;
	
	AboutHandler(AboutAndRegActivity activity){
		this.activity= activity;
	}
	
	public final void handleMessage(Message msg){
			
		switch(msg.what){
			case 1:
				activity.regInfoText.append(activity.text);
				
				// aboutDone is written by the thread before it sends the message, so it already
				// reflects this fetch.
				if(activity.aboutDone==true){
					activity.regInfoText2.setVisibility(View.VISIBLE);
					activity.payButton.setVisibility(View.VISIBLE);
				}
				activity.regDone = true;
				activity.progressDialog.dismiss();
			
			break;
		}//-------------- switch END -----------------------
	}//------------- handleMessage END ------------------
}//----------- class END -------------------
