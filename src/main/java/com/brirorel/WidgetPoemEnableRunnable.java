/*
 * Sets the widget poem activity's selecting flag to true when run and changes nothing else.
 */
package com.brirorel;

/**
 * 诗文触摸启用类
 *
 */
final class WidgetPoemEnableRunnable implements Runnable {

	/** 文章显示框主活动界面类 */
	private WidgetPoemViewActivity activity = null;
	
	//构造函数
	WidgetPoemEnableRunnable(WidgetPoemViewActivity me){
		super();
		this.activity = me;
	}
	
	/**
	 * 线程实现
	 */
	public final void run() {
		activity.selecting = true;
	}

}
