/*
 * Hosts a two-page swipe view: the first page searches poems by words, the second searches poets
 * by name. Both pages are inflated from the same finder layout, each with its own input, button,
 * list and count header. The click, tab and page-change listeners and the FindTabsHandler are all
 * constructed with this activity, and the package-visible fields (inputs, lists, cursors, counts,
 * headerText, progressDialog, handler) are the state they share with it. The two static show
 * methods do the database work: each opens a fresh PoemDatabase, swaps in a new cursor, binds it
 * to its list through a SimpleCursorAdapter, updates the header and closes the database again.
 */
package com.brirorel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FindTabsActivity extends Activity  {
	TextView poemCountText;
	TextView authorCountText;
	EditText keywordInput;
	EditText authorInput;
	private View keywordView;
	private View authorView;
	
	//暂存游标
	Cursor poemCursor;
	Cursor authorCursor;
	
	//列表形式
	ListView poemList;
	ListView authorList;
	
	//选项卡
	TextView keywordTab;
	TextView authorTab;
	
	int screenDensity;
	
	//Tab动画
	ViewPager pager;
	private List pageViews;
	ImageView cursorImage;
	int cursorOffset = 0;
	int currentTab = 0;
	
	//搜索按钮
	private ImageButton keywordButton;
	private ImageButton authorButton;
    
	//数据库
	PoemDatabase dbHelper;
	
	NetworkChecker networkChecker;
	
	//查询词句
	String keyword;
	//进度条
	ProgressDialog progressDialog = null;
	
	String resultText = "";
	//诗词数量变长文字
	String headerText = "";
	
	//诗词数量统计
	Integer poemCount;
	Integer authorCount;
	
	Boolean networkAvailable = false;
	
	Handler handler= new FindTabsHandler(this);
	
	//按词句查询并显示结果
	static void showPoemResults(FindTabsActivity activity, String key) {
		// The previous search's cursor is closed before the field is replaced, so at most one poem
		// cursor stays open between searches.
		if (activity.poemCursor != null) activity.poemCursor.close();
		activity.poemCursor = null;
		// A new PoemDatabase is built and opened on every call and closed at the end, so none is
		// held between searches.
		activity.dbHelper = new PoemDatabase(activity);
		activity.dbHelper.open();
		activity.poemCursor = activity.dbHelper.getPoemsOrdered(key);
		if (activity.poemCursor != null) {
			activity.startManagingCursor(activity.poemCursor);
			activity.poemCount = activity.poemCursor.getCount();
			String[] poemFrom = { "title", "author_name", "firstline" };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, R.layout.listrow_full, activity.poemCursor, poemFrom,
					new int[] { R.id.list_title, R.id.list_author, R.id.list_firstline });
			activity.poemList.setAdapter(adapter);
			//有指定的标题文字时优先显示
			if (activity.headerText != null) {
				activity.poemCountText.setText(activity.headerText);
			} else {
				// With 5 rows the header reads "查到诗词 5首".
				activity.poemCountText.setText("查到诗词 " + activity.poemCount + "首");
			}
			// Clearing headerText makes it a one-shot override: the next search shows the count
			// text unless headerText is set again first. Its initial value is "", which is
			// non-null, so the first call to this method shows that empty string.
			activity.headerText = null;
			// Once unmanaged, the activity no longer deactivates or requeries this cursor; it
			// stays open behind the adapter until the next search or onDestroy closes it.
			activity.stopManagingCursor(activity.poemCursor);
		}
		activity.dbHelper.close();
		activity.dbHelper = null;
	}
	
	//按诗人查询并显示结果
	static void showAuthorResults(FindTabsActivity activity, String key) {
		// Unlike showPoemResults, the database is opened before the old cursor is closed; the
		// field is reassigned right after, so the outcome is the same.
		activity.dbHelper = new PoemDatabase(activity);
		activity.dbHelper.open();
		if (activity.authorCursor != null) activity.authorCursor.close();
		activity.authorCursor = activity.dbHelper.searchAuthors(key);
		if (activity.authorCursor != null) {
			activity.startManagingCursor(activity.authorCursor);
			activity.authorCount = activity.authorCursor.getCount();
			String[] authorFrom = { "author_name", "dynasty_name" };
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity, R.layout.listrow_single_2, activity.authorCursor, authorFrom,
					new int[] { R.id.list_s_author, R.id.list_s_dynasty });
			activity.authorList.setAdapter(adapter);
			// For example, 3 rows give "查到诗人 3 个", replacing the differently worded placeholder
			// set in onCreate.
			activity.authorCountText.setText("查到诗人 " + activity.authorCount + " 个");
			activity.stopManagingCursor(activity.authorCursor);
		}
		activity.dbHelper.close();
		activity.dbHelper = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.tabsanim);
		//设置背景图像
		Drawable currentContent = getResources().getDrawable(R.drawable.bkcolor);
		Window currentWindow = this.getWindow();
		currentWindow.setBackgroundDrawable(currentContent);
	    
	    cursorImage = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenDensity = metrics.densityDpi;
		// screenDensity*2/2 equals screenDensity, so the difference and the offset are 0; with
		// densityDpi 240: (240-240)/2 = 0, and the matrix below translates by nothing.
		cursorOffset = (screenDensity*2/2 - screenDensity)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
	    
		keywordTab = (TextView) findViewById(R.id.text1);
		authorTab = (TextView) findViewById(R.id.text2);
		// The index given to each tab listener matches the page's position in pageViews: 0 for the
		// keyword page, 1 for the poet page.
		keywordTab.setOnClickListener(new FindTabsTabClickListener(this,0));
		authorTab.setOnClickListener(new FindTabsTabClickListener(this,1));
		
		keywordTab.setText("按词句查询");
		authorTab.setText("按诗人查询");
		//设置颜色
		keywordTab.setTextColor(getResources().getColor(R.color.color_tabtext_selected));
		authorTab.setTextColor(getResources().getColor(R.color.color_tabtext_normal));
		
		pager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList();
		
		LayoutInflater inflater = getLayoutInflater();
		
		//构建查询页面1
		keywordView = inflater.inflate(R.layout.finder, null);
		//搜索结果列表
		poemList = (ListView) keywordView.findViewById(R.id.findlist);
		//初始化输入框
		keywordInput = (EditText) keywordView.findViewById(R.id.editTextKey);
		keywordInput.setHint("关键词句");
		//添加列表头视图
		poemCountText = new TextView(this);
		poemCountText.setText("查到诗词 0首");
		// The header is added before setAdapter, which older ListView versions require; it takes
		// list position 0, so clicked rows reach the item listener shifted by one.
		poemList.addHeaderView(poemCountText);
		//添加监听器，点击后开始页面切换流程
		poemList.setOnItemClickListener(new FindTabsPoemItemClickListener(this));
		//搜索按钮
		keywordButton = (ImageButton) keywordView.findViewById(R.id.findbutton);
		keywordButton.setOnClickListener(new SearchClickListener(this));
		pageViews.add(keywordView);
		
		//构建查询页面2
		authorView = inflater.inflate(R.layout.finder, null);
		authorList = (ListView) authorView.findViewById(R.id.findlist);
		authorInput = (EditText) authorView.findViewById(R.id.editTextKey);
		authorInput.setHint("诗人姓名");
		//添加列表头视图
		authorCountText = new TextView(this);
		authorCountText.setText("查找到符合条件的记录 0 条");
		authorList.addHeaderView(authorCountText);
		//添加监听
		authorList.setOnItemClickListener(new FindTabsAuthorItemClickListener(this));
		//获取按钮
		authorButton = (ImageButton) authorView.findViewById(R.id.findbutton);
		authorButton.setOnClickListener(new FindTabsAuthorSearchClickListener(this));
		pageViews.add(authorView);
		
	    pager.setAdapter(new TabsPagerAdapter(this, pageViews));
	    // Page 0 is shown first, matching currentTab's initial 0 and the selected color given to
	    // keywordTab.
	    pager.setCurrentItem(0);
	    pager.setOnPageChangeListener(new FindTabsPageChangeListener(this));
	    
		//查询输入框不启动输入
		authorInput.clearFocus();
		// Focus starts in the keyword box on the visible page.
		keywordInput.requestFocus();
		
	}
	
	public boolean onCreateOptionsMenu(Menu menu) { 
	    // Uses id Menu.FIRST, the one case handled in onOptionsItemSelected.
	    menu.add(Menu.NONE, Menu.FIRST, 0, "退出").setIcon(R.drawable.menu_quit); 
	    return true; 
	}

    // 退出时释放视图、游标和数据库
    @Override
    protected void onDestroy() {
    	// Cursors are normally closed by the next search, so these checks close whatever the last
    	// search left open; dbHelper is reset to null at the end of each show method.
    	if ( pageViews != null ) {
			pageViews = null;}

		if ( poemCountText != null ) {
			poemCountText = null;}
		if ( authorCountText != null ) {
			authorCountText = null;}

		if ( keywordTab != null ) {
			keywordTab = null;}
		if ( authorTab != null ) {
			authorTab = null;}
		if ( cursorImage != null ) {
			cursorImage = null;}
		if ( pager != null ) {
			pager = null;}

		if ( poemCursor != null ) {
			poemCursor.close(); 
			poemCursor = null; }//关闭游标
		if ( authorCursor != null ) {
			authorCursor.close(); 
			authorCursor = null; }//关闭游标
		if ( dbHelper != null ) {
			dbHelper.close(); //关闭数据库
			dbHelper = null; }
		super.onDestroy();
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case Menu.FIRST://退出程序
		    Intent intentQuit = new Intent();
		    intentQuit.setClass(this, ActivityMain.class);
		    intentQuit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intentQuit);
		    // The 100 ms pause blocks the main thread between starting ActivityMain, with the
		    // activities above it cleared, and finish(); an interruption is only logged and
		    // finish() still runs.
		    try {
		        //增加延时控制
		        Thread.sleep(100);
		    } catch (InterruptedException ex) {
		        Log.e("退出错误", "Error : ", ex);
		    }
	    	finish();
	      break;
		default:
			break;
		}
		return true;
	}

}
