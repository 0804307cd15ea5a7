/*
 * Handles message 6 on the handler's thread. It hides the activity's zoom controls, reached
 * through the owning task's owner, if they are showing, then cancels the timer it was given so the
 * timer fires no more.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * 控制面板隐藏事件监听类
 *
 */
final class ControlHideTimerHandler extends Handler {

	/** 控制面板隐藏任务类 */
	private PoemListHideTask owner = null;
	
	private final Timer timer;
	
	//构造函数
	ControlHideTimerHandler(PoemListHideTask p,final Timer t){
		super();
		this.owner = p;
		this.timer = t;
	}
	
	/**
	 * 消息处理
	 */
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 6:
			if (owner.owner.activity.zoomControls.isShown()) {
				owner.owner.activity.zoomControls.hide();
			}
			if (timer!=null) {
				timer.cancel();
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
