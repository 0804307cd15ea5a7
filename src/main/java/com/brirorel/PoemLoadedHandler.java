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
			if(activity.poemContent.indexOf("|") != -1){
				poem[0] = activity.poemContent.substring(0, activity.poemContent.indexOf("|"));
				poem[1] = activity.poemContent.substring(activity.poemContent.indexOf("|") + 1);
			} else {
				poem[0] = activity.poemContent;
				poem[1] = "";
			}
			activity.poemText.append("\n\n" + poem[0]);
			activity.notesText.append(poem[1]);
			//如果存在注释内容,则注释按钮置为可触摸状态
			if(poem[1].length() < 2){
				activity.hasNotes = false;
				activity.notesTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_visibled));
			} else {
				activity.hasNotes = true;
				activity.notesTab.setTextColor(activity.getResources().getColor(R.color.color_tabtext_normal));
			}
			activity.poemText.setSelection(0, 0);
			activity.notesText.setSelection(0, 0);
			//保存当前文章编号
			activity.database.open();
			activity.database.saveLastPoem(activity.poemId.longValue());
			activity.database.close();
			activity.progressDialog.dismiss();
			break;
		}
	}
}
