/*
 * Sets the activity's selectMode flag to true when run, which turns on the touch listener's
 * highlight and copy handling.
 */
package com.brirorel;

/**
 * 诗文触摸启用类
 *
 */
final class PoemSelectEnableRunnable implements Runnable {

	/** 文章显示框主活动界面类 */
	private PoemViewTabsActivity activity = null;
	
	//构造函数
	PoemSelectEnableRunnable(PoemViewTabsActivity me){
		super();
		this.activity = me;
	}
	
	/**
	 * 线程实现
	 */
	public final void run() {
		activity.selectMode = true;
	}

}
