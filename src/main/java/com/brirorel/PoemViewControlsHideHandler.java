package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

//handler for hide control ui
final class PoemViewControlsHideHandler extends Handler {
	private HandlerTimerTask	owner;	// parent control tasks
	private final Timer			timer;	// timer for used to cancel task

	// initialize the handler
	PoemViewControlsHideHandler(HandlerTimerTask owner, Timer timer) {
		this.owner = owner;
		this.timer = timer;
	}

	// for handle the message
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only message 6 hides the controls. The timer is cancelled afterwards, shown or not, so
		// its thread ends.
		case 6:// hide control ui
			if (owner.listener.activity.zoomControls.isShown()) {
				owner.listener.activity.zoomControls.hide();
			}
			if (timer != null) {// cancel the timer
				timer.cancel();
			}
			break;
		}
		super.handleMessage(msg);
	}
}
