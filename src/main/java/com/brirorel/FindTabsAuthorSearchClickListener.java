/*
 * Runs the poet search when the search button is clicked, using the trimmed text from the
 * activity's authorInput field.
 */
package com.brirorel;

import android.view.View;
import android.widget.Toast;

/**
 * 关键字查询按钮点击事件监听类
 *
 */
final class FindTabsAuthorSearchClickListener implements View.OnClickListener {
	
	/** 查询主活动类 */
	private FindTabsActivity activity = null;
	
	//构造函数
	FindTabsAuthorSearchClickListener(FindTabsActivity me){
		this.activity = me;
	}
	
	/**
	 * 按钮点击事件
	 * @param v 动作源组件的视图对象
	 */
	public final void onClick(View v) {
		// Empty or whitespace-only input only shows a toast, and the previous keyword stays as it
		// was.
		if("".equals(activity.authorInput.getText().toString().trim())){
			Toast.makeText(activity, "请输入查询关键字。", Toast.LENGTH_SHORT).show();
			return;
		}
		// The trimmed keyword is stored on the activity before the results are shown.
		activity.keyword = activity.authorInput.getText().toString().trim();
		FindTabsActivity.showAuthorResults(activity, activity.keyword);
	}

}
