/*
 * Shows one poet's works on a two-page swipe view: page 0 lists the poems, and page 1 shows the
 * poet's introduction with font zoom controls. The poet comes from the "AuthorList" intent bundle
 * (id, name and IFSEARCH flag). onCreate opens the database separately for the poem query and for
 * the introduction query, closing it after each. The poem cursor stays open behind its adapter
 * until onDestroy, while the introduction cursor is closed at once. Tab, page, item, zoom and
 * touch listeners are all constructed with this activity, and searchMode decides which menu items
 * are offered.
 */
package com.brirorel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class PoemListTabsActivity extends Activity {

	/**
	 * This empty bundle is replaced in onCreate by the intent's "AuthorList" extra, which may be
	 * null.
	 */
	Bundle authorArgs = new Bundle();

	TextView authorTab;
	
	//诗词列表选项卡
	TextView poemTab;	

	int screenDensity;
	
	//Tab动画
	ViewPager pager;
	private List pageViews;
	ImageView cursorImage;
	int cursorOffset = 0;
	int currentTab = 0;
	
	//词句数量
	private TextView poemCountText;
	private Boolean loading = false;

	private View poemView;
	//
	private PoemDatabase dbHelper;
	private Long authorId;
	private String poemFilter;
	private Boolean searchMode;
	private String authorName;
	//查询诗词记录
	private Cursor poemCursor;
	private Cursor authorCursor;
	//查询诗词归属
	private ListView poemList;
	private SimpleCursorAdapter poemAdapter;
	private Integer poemCount;
	
	//Author信息的附加功能
	EditText annoInput;
	/**
	 * Ends true only when the introduction text is longer than 2 characters, and the poet tab's
	 * color is set to match.
	 */
	Boolean hasAuthorInfo;
	//字体大小控制
	long fontSize = 18;
	ZoomControls zoomControls;
	private View annoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabsanim);

		//显示列表与作者简介
		cursorImage = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.densityDpi;
		// As on the search screen, screenDensity*2/2 cancels screenDensity, so the offset is 0 for
		// any density, e.g. (160-160)/2 = 0.
		cursorOffset = (screenDensity * 2 / 2 - screenDensity) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);    // 设置光标初始偏移
        cursorImage.setImageMatrix(matrix);
		
		//分开显示
		poemTab = (TextView) findViewById(R.id.text1);
		//作者点击后转到详细页面
		authorTab = (TextView) findViewById(R.id.text2);
		poemTab.setOnClickListener(new PoemListTabClickListener(this, 0));
		authorTab.setOnClickListener(new PoemListTabClickListener(this, 1));
		//设置默认状态文字
		poemTab.setText("诗词列表");
		authorTab.setText("诗人简介");
		//设置颜色
		poemTab.setTextColor(getResources().getColor(R.color.color_tabtext_selected));
		authorTab.setTextColor(getResources().getColor(R.color.color_tabtext_visibled));
		// Provisional value, overwritten by the introduction lookup below when it succeeds.
		hasAuthorInfo = true; //先假定有作者信息

        //获取传过来的作者ID，再根据作者ID决定需要显示的诗歌列表
		dbHelper= new PoemDatabase(this);
		// The caller must supply this bundle: without it authorId, authorName, searchMode and
		// poemFilter stay null, and onPrepareOptionsMenu later unboxes searchMode.
		authorArgs = this.getIntent().getBundleExtra("AuthorList");
		if (authorArgs != null) {
			authorId = authorArgs.getLong("AUTHOR_ID");
			authorName = authorArgs.getString("AUTHOR_NAME");
			searchMode = authorArgs.getBoolean("IFSEARCH");
			// Fixed filter string passed unchanged to getPoemsByAuthor together with the author
			// id.
			poemFilter = "_id>0";
		}

		pager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList();

		LayoutInflater inflater = getLayoutInflater();

		poemView = inflater.inflate(R.layout.list, null);
		poemList = (ListView) poemView.findViewById(R.id.list);

		poemCountText = new TextView(this);
		// Added before setAdapter, as older ListView versions require; as position 0 it shifts
		// every poem row's position by one for the item listener.
		poemList.addHeaderView(poemCountText);//增加标题
        //显示诗歌条目
		//归属某一作者的诗歌
		poemCursor = null;
        dbHelper.open();
		poemCursor = dbHelper.getPoemsByAuthor(authorId, poemFilter);
		if (poemCursor != null) {
			startManagingCursor( poemCursor );
			poemCount = poemCursor.getCount();
			String[] poemFrom = { "title","firstline" };
			poemAdapter = new SimpleCursorAdapter(this, R.layout.listrow_double, poemCursor,poemFrom,new int[] { R.id.list_title,R.id.list_firstline });
			poemList.setAdapter( poemAdapter );
			// Once unmanaged, the activity no longer deactivates or requeries the cursor; it stays
			// open behind poemAdapter until onDestroy closes it.
			stopManagingCursor( poemCursor );
			// With 12 rows the header reads authorName followed by "诗词  12 首".
			poemCountText.setText(authorName + "诗词  " + poemCount + " 首");
		}
		dbHelper.close();
		
		poemList.setOnItemClickListener(new PoemItemClickListener(this));
		
		pageViews.add(poemView);

		annoView = inflater.inflate(R.layout.poem_anno, null);
		annoInput = (EditText) annoView.findViewById(R.id.anno);
		
		// 显示作者信息简介
		authorCursor = null;
		try{
        dbHelper.open();
		authorCursor = dbHelper.getAuthor(authorId);
		if (authorCursor != null) {
			// An empty result makes the read below throw; any exception in this block goes to the
			// catch, which closes what is open, and finally runs after both paths.
			authorCursor.moveToFirst();
			String authorInfo= authorCursor.getString(authorCursor.getColumnIndex("author_info"));
			if (authorInfo == null) {
				hasAuthorInfo = false;
				authorTab.setTextColor(getResources().getColor(R.color.color_tabtext_visibled));
			} else {
				annoInput.setText(authorInfo);
				// Texts of 2 characters or fewer count as no introduction: "ab" (length 2) gives
				// false and the dimmer color, "abc" gives true and the normal color. A null text
				// also gives false and leaves the page text unset.
				if (authorInfo.length()>2){
					//有简介的话
					hasAuthorInfo = true;
					authorTab.setTextColor(getResources().getColor(R.color.color_tabtext_normal));
				}else{
					hasAuthorInfo = false;
					authorTab.setTextColor(getResources().getColor(R.color.color_tabtext_visibled));
				}
			}
		}
		//关闭游标
		authorCursor.close();
		authorCursor = null;
		//关闭数据库
		dbHelper.close();
		}catch(Exception e){
			e.printStackTrace();
			//关闭游标
			if (authorCursor != null) authorCursor.close();
			authorCursor = null;
			//关闭数据库
			dbHelper.close();
		}finally{
        	if ( authorCursor != null ) {
        		authorCursor.close(); 
        		authorCursor = null; }//关闭游标
        	if ( dbHelper != null ) {
        		dbHelper.close(); //关闭数据库
        	}
        }
		
		zoomControls = (ZoomControls) annoView.findViewById(R.id.zoomcontrols);
		// The controls start hidden; the zoom buttons' listeners and the text's touch listener all
		// receive this activity.
		zoomControls.setFocusable(false);
		//隐藏控制工具条
		zoomControls.hide();
		zoomControls.setOnZoomInClickListener(new FontIncreaseListener(this));
		zoomControls.setOnZoomOutClickListener(new FontDecreaseListener(this));

		//设置触摸屏时显示和隐藏字体按钮
		annoInput.setOnTouchListener(new ShowOnTouchListener(this));
		
		// Page order in pageViews, list first and introduction second, matches the indices 0 and 1
		// given to the tab listeners.
		pageViews.add(annoView);
		
		//添加导航栏的适配器
		pager.setAdapter(new PoemListTabsPagerAdapter(this, pageViews));
		//默认显示前面
		pager.setCurrentItem(0);
		//设置切换时的监听事件
		pager.setOnPageChangeListener(new PoemListPageChangeListener(this));
	}

	public boolean onCreateOptionsMenu(Menu menu) { 
	    menu.add(Menu.NONE, Menu.FIRST, 0, "查询").setIcon(R.drawable.menu_search); 
	    menu.add(Menu.NONE, Menu.FIRST+1, 0, "书签").setIcon(R.drawable.menu_bookmark); 
	    menu.add(Menu.NONE, Menu.FIRST+2, 0, "退出").setIcon(R.drawable.menu_quit); 
	    return true; 
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // Menu.FIRST is 1, so ids 1 and 2 are the search and bookmark items added above; in search
	    // mode only the exit item remains.
	    super.onPrepareOptionsMenu(menu);
	    //诗人详细界面不能显示查询和书签按钮
    	menu.findItem(1).setVisible(!searchMode); 
    	menu.findItem(2).setVisible(!searchMode); 
	    return true;
	}
    // 退出时释放视图、游标和数据库
    @Override
    protected void onDestroy() {
    	if ( pageViews != null ) {
			pageViews = null;}
		if ( poemCountText != null ) {
			poemCountText = null;}
		
		if ( poemTab != null ) {
			poemTab = null;}
		if ( authorTab != null ) {
			authorTab = null;}
		if ( cursorImage != null ) {
			cursorImage = null;}
		if ( pager != null ) {
			pager = null;}
		
		if ( poemAdapter != null ) {
			poemAdapter = null;}
		if ( poemList != null ) {
			poemList = null;}
				
        // The cursor and the database are closed together, and only when both are non-null.
        if ( dbHelper != null && poemCursor != null ) {
			poemCursor.close(); 
			poemCursor = null; 
       		dbHelper.close(); //关闭数据库
       		dbHelper = null; }
       super.onDestroy();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;
		switch(item.getItemId()){
		// Opens the search screen on top of this one.
		case Menu.FIRST://所有诗词查询功能
			intent = new Intent();
			intent.setClass(this, FindTabsActivity.class);
			startActivity(intent);
	      break;
		case Menu.FIRST+1://收藏数据
			intent = new Intent();
			intent.setClass(this, FavoritesActivity.class);
			startActivity(intent);
			break;
		case Menu.FIRST+2://退出程序
		    Intent intentQuit = new Intent();
		    intentQuit.setClass(this, ActivityMain.class);
		    intentQuit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intentQuit);
		    // The 100 ms pause runs on the main thread between starting ActivityMain, with the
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
