/*
 * Shows the annotation for one poem. onCreate opens a PoemDatabase that stays open until
 * onDestroy, reads the poem id and favorite flag from the "PoemViewTabs" bundle, shows a
 * cancelable spinner and starts an AnnotationFetchThread with this activity. That thread and the
 * AnnotationHandler built at construction both receive the activity, and the package-visible
 * annoText, progressDialog and annotationText are the state reachable to them. The options menu
 * toggles the favorite flag in the database, opens PinyinActivity, or returns to ActivityMain.
 */
package com.brirorel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

public class PoemAnnotationActivity extends Activity {
	EditTextExt annoText;
	Long poemId;
	private PoemDatabase dbHelper;
	private Integer favoriteState;
	//用于加载界面数据
	ProgressDialog progressDialog = null;
	//显示文本内容
	String annotationText = "";
	
	Handler handler= new AnnotationHandler(this);
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
	    super.onCreate(savedInstanceState); 
	
	    //打开数据库
	    dbHelper = new PoemDatabase(this);
	    dbHelper.open();
	    
	    setContentView(R.layout.poem_anno);
	    
	    //设置背景图像
		Drawable currentContent = getResources().getDrawable(R.drawable.bkcolor);
		Window currentWindow = this.getWindow();
		currentWindow.setBackgroundDrawable(currentContent);    
	    
	    annoText = (EditTextExt) findViewById(R.id.anno);		
		
	    poemId = null;
		Intent intent = this.getIntent();
		Bundle extras = intent.getBundleExtra("PoemViewTabs");
		// The caller must put a "PoemViewTabs" bundle in the intent; without it extras is null and
		// this call throws. Absent keys read as 0.
		poemId = extras.getLong("POEM_ID");
		favoriteState=extras.getInt("POEM_FAVORITES");
		
		//进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在下载诗词注析");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		//启用线程获取内容
		AnnotationFetchThread thread =new AnnotationFetchThread(this);
		thread.start();		
	}
	
	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "添加书签").setIcon(R.drawable.menu_add_to_bookmark);
		menu.add(0, 2, 0, "关于").setIcon(R.drawable.menu_about);
		menu.add(0, 3, 0, "退出").setIcon(R.drawable.menu_quit); 
	    return true; 
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	    // Item 1, the bookmark toggle, is hidden every time the menu is prepared.
	    menu.findItem(1).setVisible(false);
	    return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case 1://收藏数据
			String bookmark = "";
			// Flips 0 to 1 or 1 to 0 in both the database and the field; any other value changes
			// nothing and shows an empty toast.
			if (favoriteState==0){
				dbHelper.setFavorite(poemId, 1);
				favoriteState = 1;
				bookmark = "已成功添加书签";
			}else if (favoriteState==1){
		    	dbHelper.setFavorite(poemId, 0);
		    	favoriteState = 0;
		    	bookmark = "已成功删除书签";
			}
			Toast.makeText(this, bookmark, Toast.LENGTH_SHORT).show();

			break;
		case 2://获取关于信息
			Intent intent = new Intent();
			intent.setClass(this, PinyinActivity.class);
			startActivity(intent);
			break;
		case 3://退出程序
			startActivity(new Intent(this, ActivityMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			break;
		default:
			break;
		}
		return true;
	}
}
