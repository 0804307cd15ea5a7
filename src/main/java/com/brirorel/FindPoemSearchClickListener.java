/*
 * Starts a poem keyword search. Blank input shows a toast and stops. Otherwise the trimmed keyword
 * is stored on the activity, a cancelable spinner dialog is shown, and a FindPoemQueryThread is
 * started with this listener.
 */
package com.brirorel;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * 关键字查询按钮点击事件监听类
 *
 */
final class FindPoemSearchClickListener implements View.OnClickListener {

	/** 查询文章主活动类 */
	final FindPoem activity;
	
	//构造函数
	FindPoemSearchClickListener(FindPoem me) {
		this.activity = me;
	}
	
	/**
	 * 按钮点击事件
	 * @param v 动作源组件的视图对象
	 */
	public final void onClick(View v) {
		if("".equals(activity.keywordInput.getText().toString().trim())){
			Toast.makeText(activity, "请输入查询关键字。", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.keyword = activity.keywordInput.getText().toString().trim();
		//查询关键字赋值
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setMessage("正在查询,请稍候");
        activity.progressDialog.setIndeterminate(false);
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
		new FindPoemQueryThread(this).start();
	
	}

}
