/*
 * Shows an author's introduction in an editable text field. onCreate reads an author id and a
 * search flag from the launching intent and opens a PoemDatabase helper that stays open until
 * onDestroy. It then shows a spinner and starts AuthorInfoFetchThread with this activity, and the
 * text and handler fields are package-visible. The options menu offers search, bookmarks, an item
 * that opens PinyinActivity, and exit through AppUtils.exitApp. Search and bookmarks are hidden
 * when IFSEARCH was true.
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
import android.widget.EditText;

public class AuthorInfoActivity extends Activity {
	// 根据用户选择的诗人，传入的诗人的id号
	Long authorId;
	EditText annoText;
	// 新建SQLite数据库操作实例
    private PoemDatabase dbHelper;
	ProgressDialog progressDialog = null;
	// 异步任务返回的信息
	String text = "";
	Handler handler = new AuthorInfoHandler(this);
	private Boolean ifSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poem_anno);
		
		AppUtils.getInstance();
		// Registers this screen with AppUtils, whose exitApp is called by the quit menu item
		// below.
		AppUtils.addActivity(this); 
		

		dbHelper = new PoemDatabase(this);   
		// Opened here and closed only in onDestroy, so the helper stays open for the whole life of
		// the screen.
		dbHelper.open();
	
		// 设置窗口的背景图片
		Drawable drawable = getResources().getDrawable(R.drawable.bkcolor);
		Window window = getWindow();
		window.setBackgroundDrawable(drawable);
				
		annoText = (EditText) this.findViewById(R.id.anno);
		
		authorId = null;
		Intent intent = this.getIntent();
		// The intent must carry a bundle extra named PoemListTabs; if it is absent, getLong is
		// called on null and onCreate throws. Keys missing from the bundle yield 0 for AUTHOR_ID
		// and false for IFSEARCH.
		Bundle bundle = intent.getBundleExtra("PoemListTabs");
		authorId = bundle.getLong("AUTHOR_ID");
		ifSearch = bundle.getBoolean("IFSEARCH");
		
		// The back key can cancel this spinner. No cancel listener is set, so cancelling only
		// closes the dialog and leaves the fetch thread running.
		progressDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为旋转，此风格无进度的显示
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置ProgressDialog 提示信息
		progressDialog.setMessage("正在下载作者简介");
		// 设置ProgressDialog 的进度条是否不明确
		progressDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		progressDialog.setCancelable(true);
		// 让ProgressDialog显示
		progressDialog.show();

		// 起动异步线程取得诗人简介
		AuthorInfoFetchThread thread = new AuthorInfoFetchThread(this);
		// The thread starts after show(), so the spinner is already visible when the fetch begins.
		thread.start();

		
		
	}
	
	@Override
	protected void onDestroy() {
		// The helper is closed before super.onDestroy, ending the connection opened in onCreate.
		dbHelper.close();
		super.onDestroy();
	}

	// 建立软键盘菜单，其中的入口没有和配置文件里面的菜单做联动
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 添加查询功能
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "查询")
				.setIcon(R.drawable.menu_search);
		// 添加书签功能
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "书签")
				.setIcon(R.drawable.menu_bookmark);
		// 添加关于功能
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "关于")
				.setIcon(R.drawable.menu_about);
		// 添加退出功能
		menu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, "退出")
				.setIcon(R.drawable.menu_quit);

		return true;
	}

	 
	// 软键盘菜单里菜单项监听事件
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case Menu.FIRST: {
			// 启动查询场景
			Intent intent = new Intent(AuthorInfoActivity.this,
					FindTabsActivity.class);
			startActivity(intent);
			break;
		}

		case Menu.FIRST + 1: {
			// 启动书签场景
			Intent intent = new Intent(AuthorInfoActivity.this,
					FavoritesActivity.class);
			startActivity(intent);
			break;
		}

		case Menu.FIRST + 2: {
			// 启动拼音场景
			Intent intent = new Intent(AuthorInfoActivity.this,
					PinyinActivity.class);
			startActivity(intent);
			break;
		}

		// This exit goes through AppUtils.exitApp, not through the ActivityMain route that the
		// other screens use.
		case Menu.FIRST + 3: {   
			AppUtils.getInstance();
			AppUtils.exitApp(this);
			break;
		}
		}
		// Returns true for every item, whether it matched a case or not.
		return true;
	}

	// 菜单准备程序，做精简需求和处理
	public boolean onPrepareOptionsMenu(Menu menu) { 
		// 调用父类方法      
		super.onPrepareOptionsMenu(menu); 
		// 设置和处理自定义菜单项 
		 menu.findItem(Menu.FIRST).setVisible(!ifSearch);
		 // Runs before each display of the menu: search (FIRST) and bookmark (FIRST + 1) are
		 // hidden whenever ifSearch is true. ifSearch is unboxed here and is never null, because
		 // onCreate assigns it from a primitive getBoolean.
		 menu.findItem(Menu.FIRST + 1).setVisible(!ifSearch);
		return true;
	}   
}
