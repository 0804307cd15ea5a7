package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

//handler for hide control ui
final class MainControlsHideHandler extends Handler {
	private final Timer				timer;	// timer for used to cancel task
	private ControlsTimerTask	owner;	// parent control tasks

	// initialize the handler
	MainControlsHideHandler(ControlsTimerTask owner, Timer timer) {
		this.owner = owner;
		this.timer = timer;
	}

	// for handle the message
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only message 2 hides the controls. The timer is cancelled afterwards, shown or not, so
		// its thread ends.
		case 2:// hide control ui
			if (owner.host.activity.poemZoomControls.isShown()) {
				owner.host.activity.poemZoomControls.hide();
			}
			if (timer != null)// cancel the timer
				timer.cancel();
			break;
		}
		// Other message codes fall through to the default handling.
		super.handleMessage(msg);
	}
}
