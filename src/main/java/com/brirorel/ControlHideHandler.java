/*
 * Handles message 3 on the handler's thread. It hides the annotation zoom controls, reached
 * through the owning task's outer activity, if they are showing, then cancels the timer it was
 * given so the timer fires no more.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * 控制面板隐藏事件监听类
 *
 */
final class ControlHideHandler extends Handler {

	/** 控制面板隐藏任务类 */
	private HideControlsTask owner = null;
	
	private final Timer timer;
	
	//构造函数
	ControlHideHandler(HideControlsTask me,final Timer timer){
		super();
		this.owner = me;
		this.timer = timer;
	}
	
	/**
	 * 消息处理
	 */
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 3:
			if (owner.outer.activity.annoZoomControls.isShown()) {
				owner.outer.activity.annoZoomControls.hide();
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
