package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

//task for hide control ui
//used to cancel control ui by ControlHideTimerHandler
final class PoemListHideTask extends TimerTask {
	private Handler			handler;	// hander for receive the timer's msg
	final ShowOnTouchListener	owner;	// parent control handler

	// initialize the task
	PoemListHideTask(ShowOnTouchListener owner, Timer timer) {
		this.owner = owner;
		handler = new ControlHideTimerHandler(this, timer);
	}

	// for task run
	@Override
	public void run() {
		Message message = Message.obtain();
		// A timer thread cannot touch views, so it only sends message 6 to the handler built in
		// the constructor.
		message.what = 6;
		handler.sendMessage(message);
	}
}
