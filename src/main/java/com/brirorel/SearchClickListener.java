/*
 * Starts a poem keyword search. It rejects a blank keyword with a toast, stores the trimmed
 * keyword on the activity, and checks the network. If the network is up, it shows a spinner dialog
 * the user cannot cancel and starts SearchThread; otherwise it shows the offline message at once.
 */
package com.brirorel;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

/**
 * @功能："搜索"按钮点击监听器
 */
final class SearchClickListener implements View.OnClickListener{	
	
	final FindTabsActivity activity;
		
	/**
	 * 构造方法
	 */
	SearchClickListener(FindTabsActivity activity){
		this.activity =activity;
	}
	
	/**
	 * 重写触发方法
	 */
	@Override
	public final void onClick(View v) {
		//若关键字为空,提示输入
		if("".equals(activity.keywordInput.getText().toString().trim()))
		{
			Toast.makeText(activity, "请输入查询关键字。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		//关键字暂存
		activity.keyword=activity.keywordInput.getText().toString().trim();		
		
		//检查网络类是否存在
		if( activity.networkChecker != null){
			activity.networkChecker = null; 
		}    
		activity.networkChecker = new NetworkChecker(activity.getApplicationContext());    
		activity.networkAvailable = activity.networkChecker.isNetworkAvailable();
        
		if(activity.networkAvailable)//若网络可用 
		{
        	//创建进度对话框
        	activity.progressDialog = null;
        	activity.progressDialog = new ProgressDialog(activity);	        	
        	activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	 	    activity.progressDialog.setMessage("正在查询,请稍候");
	 	    activity.progressDialog.setIndeterminate(false);
	 	    // Not cancelable, so the spinner stays until code dismisses it once the search ends.
	 	    activity.progressDialog.setCancelable(false);
	 	    activity.progressDialog.show();	 	   
	 	   // The thread gets this listener and reaches the activity through its activity field,
	 	   // which is why that field is package-visible.
	 	   new SearchThread(this).start();
		}else{
			// "0" is the same failure marker SearchThread sets, so showPoemResults shows headerText
			// the same way for offline and failed requests.
			activity.resultText="0";
			activity.headerText="网络不可用，请检查网络设置。";
			FindTabsActivity.showPoemResults(activity, activity.resultText);
		}		
	}
}
