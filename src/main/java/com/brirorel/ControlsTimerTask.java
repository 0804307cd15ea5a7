/*
 * Timer task that posts message 2, when the timer fires, to a MainControlsHideHandler built with
 * this task and its timer. The handler is created in the constructor, so it is bound to the looper
 * of the thread that builds the task, not to the timer thread.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

final class ControlsTimerTask extends TimerTask{

	final PoemTextTouchListener host;
	private Handler handler;
	
	ControlsTimerTask(PoemTextTouchListener host,Timer timer)
	{		
		this.host =host;
		handler=new MainControlsHideHandler(this,timer);
	}
	
	@Override
	public final void run() {
		//发送消息
		Message msg=Message.obtain();
		msg.what=2;
		handler.sendMessage(msg);
	}
}
