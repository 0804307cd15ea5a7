/*
 * Timer task that posts message 3, when it fires, to a ControlHideHandler built with this task and
 * its timer. PoemViewTouchListener schedules it to run 5 seconds after showing the zoom controls.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class HideControlsTask extends TimerTask{

	private Handler handler;
	final PoemViewTouchListener outer;
	
	HideControlsTask(PoemViewTouchListener outerPoemViewTouchListener,Timer timer)
	{		
		outer=outerPoemViewTouchListener;
		// Built here, so the handler runs on the looper of the thread that creates the task, not
		// on the Timer thread that calls run().
		handler=new ControlHideHandler(this,timer);
	}
	
	@Override
	public final void run() {
		//发送消息
		Message msg=Message.obtain();
		msg.what=3;
		handler.sendMessage(msg);		
	}
}
