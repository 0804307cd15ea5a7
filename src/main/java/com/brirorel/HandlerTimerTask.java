/*
 * Each time the timer fires, this task sends a message with what = 6 to a
 * PoemViewControlsHideHandler, which it builds from itself and the given timer.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 产生定时任务
 */
final class HandlerTimerTask extends TimerTask{

	private Handler handler;
	final WidgetPoemViewTouchListener listener;
	
	HandlerTimerTask(WidgetPoemViewTouchListener listener,Timer autoFadeOutControlsTimer){
	this.listener = listener;
	handler = new PoemViewControlsHideHandler(this, autoFadeOutControlsTimer
				);
	}
	
	@Override
	public void run() {
		Message msg = Message.obtain();
        msg.what = 6;
        handler.sendMessage(msg);
	}

}
