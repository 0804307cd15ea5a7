package com.brirorel;

import android.os.Handler;
import android.os.Message;

//handler for receive the result from server
final class FindPoemHandler extends Handler {
	// the parent activity showing the result
	private FindPoem	findPoem;

	FindPoemHandler(FindPoem findPoem) {
		this.findPoem = findPoem;
	}

	// for handle the message
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_FIND_POEM:
			// The result is shown even when it is the failure marker "0". The progress dialog
			// closes only afterwards.
			findPoem.search(findPoem.resultText);
			// dismiss the dialog
			findPoem.progressDialog.dismiss();
			break;
		}
	}

	// message type for the query result
	static final int	MESSAGE_FIND_POEM	= 0x1;
}
