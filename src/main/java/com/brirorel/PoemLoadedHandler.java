/*
 * Runs when message 1 arrives. It splits poemBody at its first '|' into poem text and notes and
 * appends each to its view. It sets hasNotes and the notes tab colour by whether notes exist, and
 * resets both selections to the start. Finally it records the poem id through dbHelper and
 * dismisses the progress dialog.
 */
package com.brirorel;

import android.os.Handler;
import android.os.Message;

/**
 * 文章内容加载完成消息处理类
 *
 */
final class PoemLoadedHandler extends Handler {

	/** 文章显示框主活动界面类 */
	private PoemViewTabsActivity activity = null;

	//构造函数
	PoemLoadedHandler(PoemViewTabsActivity me){
		super();
		this.activity = me;
	}

	/**
	 * 消息处理
	 * @param msg 消息对象
	 */
	public final void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			final String poem[] = new String[2];
			//如果有注释内容,则将注释内容与文章分隔开
			if(activity.poemBody.indexOf("|") != -1){
				// Example: "床前明月光|注释" gives the text "床前明月光" and the notes "注释". Any later '|'
				// characters stay in the notes.
				poem[0] = activity.poemBody.substring(0, activity.poemBody.indexOf("|"));
				poem[1] = activity.poemBody.substring(activity.poemBody.indexOf("|") + 1);
			} else {
				poem[0] = activity.poemBody;
				poem[1] = "";
			}
			activity.poemText.append("\n\n" + poem[0]);
			activity.annoText.append(poem[1]);
			//如果存在注释内容,则注释按钮置为可触摸状态
			if(poem[1].length() < 2){
				activity.hasNotes = false;
				activity.annoTabView.setTextColor(activity.getResources().getColor(R.color.color_tabtext_visibled));
			} else {
				activity.hasNotes = true;
				activity.annoTabView.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));
			}
			activity.poemText.setSelection(0, 0);
			activity.annoText.setSelection(0, 0);
			//保存当前文章编号
			activity.dbHelper.open();
			activity.dbHelper.markGoover(activity.poemId.longValue());
			activity.dbHelper.close();
			activity.progressDialog.dismiss();
			break;
		}
	}
}
