/*
 * Shows a two-page screen with a fixed usage text and a registration/payment page, switched by
 * tapping the two tab labels or by swiping the custom pager. onCreate inflates both pages and adds
 * them to pages in the order about, then registration, before handing the list to
 * AboutPagerAdapter, so tab indices 0 and 1 match page positions. Tab taps, page changes, the pay
 * button and the registration fetch are handled by separate helper classes that receive this
 * activity. Several fields are package-visible so those classes can read and change them.
 * fetchRegInfo checks connectivity and either starts RegInfoThread behind a spinner or writes an
 * offline message.
 */
package com.brirorel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AboutAndRegActivity extends Activity {
	MyApp app;
	MyViewPager viewPager;  //viewpager   	    
    private List pages;
    private View aboutView; 
    private View regView; 
    //封装android手机显示屏的多种分辩率
    int densityDpi;
    TextView softwareTab;   //软件说明
    TextView paymentTab;    //注册付款
    private EditTextExt aboutText; 
    TextView regInfoText;  //注册获取
    TextView regInfoText2;
    Button payButton; 
    /**
     * Horizontal shift in pixels applied to the tab indicator image; it is computed once in
     * onCreate and not recalculated afterwards.
     */
    int cursorOffset = 0;   //光标左右偏移量
    /**
     * Starts at 0, the usage page, which matches the initial pager position and tab highlight.
     */
    int tabIndex = 0;
    ProgressDialog progressDialog = null;	
	// 新建SQLite数据库操作实例
    private PoemDatabase dbHelper;
	private Cursor cursor;
	private ScrollView scrollView;
	private long textSize = 18;  //文字尺寸
	
	private SimpleAdapter adapter;
 	String text = "";	//异步线程的返回信息
	Boolean networkOk = false;
	NetworkChecker networkChecker;  //自定义类判断网络状态
	Handler handler = new AboutHandler(this);  //处理异步线程UI变化的handler
	Boolean regDone; //是否付款成功
	Boolean aboutDone;  //是否读取帮助文件成功
	
	ImageView cursorImage;
	
	// 网络可用时显示进度框并起动异步线程获取注册信息，否则提示网络不可用
	static void fetchRegInfo(AboutAndRegActivity activity) {
		// Connectivity is rechecked on every call by building a fresh NetworkChecker, and the
		// result is stored in networkOk.
		activity.networkChecker = new NetworkChecker(activity.getApplicationContext());
		activity.networkOk = activity.networkChecker.isNetworkAvailable();
		if (activity.networkOk) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			activity.progressDialog.setMessage("正在获取注册信息");
			activity.progressDialog.setIndeterminate(false);
			// The back key cannot cancel this spinner, so it stays on screen until code calls
			// dismiss on progressDialog.
			activity.progressDialog.setCancelable(false);
			activity.progressDialog.show();
			// The thread starts only after show(), so the spinner is already visible when the
			// fetch begins.
			new RegInfoThread(activity).start();
		} else {
			// With no network, no dialog appears and no thread starts; only the registration text
			// is replaced.
			activity.regInfoText.setText("网络不可用，无法获取注册数据。");
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabsanim);
		app = (MyApp)getApplicationContext();
		 this.cursorImage = (ImageView) findViewById(R.id.cursor); //获取整个cursor图标
	     DisplayMetrics displayMetrics = new DisplayMetrics();     
	        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	        this.densityDpi = displayMetrics.densityDpi;  //分辨率封装
	        // Worked example: densityDpi 240 gives 240*2/2 = 240, then 240 - 240 = 0, and 0/2 = 0,
	        // so the translation below is 0 pixels.
	        this.cursorOffset= (this.densityDpi*2/2-this.densityDpi)/2;  //图标的向右偏移量
	        Matrix localMatrix = new Matrix();
	        // The matrix moves the indicator right by cursorOffset, which places it under the
	        // first tab at startup.
	        localMatrix.postTranslate(this.cursorOffset, 0.0F);
	        this.cursorImage.setImageMatrix(localMatrix);
	        
	        //初始化label
	        this.softwareTab = (TextView)findViewById(R.id.text1);
	        this.paymentTab = (TextView)findViewById(R.id.text2);
	        // Indices 0 and 1 must match the order in which the pages are added to pages below.
	        this.softwareTab.setOnClickListener(new AboutAndRegTabClickListener(this,0));
	        this.paymentTab.setOnClickListener(new AboutAndRegTabClickListener(this,1));
	        
	        this.softwareTab.setText("软件说明");
	        this.paymentTab.setText("注册付款");
	        // Only the first tab starts highlighted, which is consistent with setCurrentItem(0)
	        // further down.
	        this.softwareTab.setTextColor(this.getResources().getColor(R.color.color_tabtext_selected));
	        this.paymentTab.setTextColor(this.getResources().getColor(R.color.color_tabtext_normal));
			     
		viewPager = (MyViewPager)findViewById(R.id.vPager) ;  //获取viewpager
		pages = new ArrayList();        
        LayoutInflater layoutInflater = getLayoutInflater();
        aboutView = layoutInflater.inflate(R.layout.about, null) ;
     // 获取EditTextExt,并为其添加文本内容
        aboutText = (EditTextExt)aboutView.findViewById(R.id.about);
        aboutText.setTextSize(this.textSize);
		aboutText.setText("《中华古典诗词大观》 收录先秦至现代5000余位诗人作品近10万首。\n软件使用简单，操作直观，基本无需说明。在此只简要介绍以下几点：\n1、诗词且只有诗词页面可以选择文字进行相关操作。先点击欲选择文字前，长按1秒，然后划动选择。选中后将弹出操作菜单，可查看拼音或进行复制。\n2、查看拼音时，初次运行速度较慢。为保证运行速度和内存资源，每次最多只允许查看20个字的拼音。\n3、诗词查询最多返回600首。\n4、诗人查询可以使用“%”作为通配符。\n5、查询输入文本框最多输入20个字符。\n6、选项卡可左右划动切换。如果诗词注析和诗人简介选项卡颜色为灰，说明没有注析或简介。\n7、关于桌面插件：点击插件中间更新诗词，点击插件下边缘查看诗词明细或进行操作。\n祝使用愉快。");
        
        regView = layoutInflater.inflate(R.layout.reginfo, null) ;
        regInfoText = (TextView)regView.findViewById(R.id.reginfotext); //注册说明
        regInfoText.setTextSize(this.textSize);
        regInfoText2 = (TextView)regView.findViewById(R.id.reginfotext2); //付款结果
        payButton = (Button)regView.findViewById(R.id.btnpay);
        payButton.setOnClickListener(new AlipayClickListener(this));
        scrollView = (ScrollView)findViewById(R.id.ScrollView);
        // The payment result text and the pay button start hidden and take no layout space until
        // other code shows them.
        regInfoText2.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
		 
        // Payment is marked as not yet successful for each new instance.
        regDone = false;   //未付款成功
		 
		 // The order of these two adds sets the page positions: 0 is the usage text and 1 is the
		 // registration page.
		 pages.add(aboutView);
		 pages.add(regView);		 
		 		 
		 viewPager.setAdapter(new AboutPagerAdapter(this,pages)) ;
		 viewPager.setCurrentItem(0);
		 // Swipes are reported to AboutTabPageChangeListener and tab taps to
		 // AboutAndRegTabClickListener, and both listeners receive this activity.
		 viewPager.setOnPageChangeListener(new AboutTabPageChangeListener(this));
		 
		       
		}        
	   
	/**  
	 * 创建菜单，决定菜单选项的显示顺序。    
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 添加退出功能
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "退出")
				.setIcon(R.drawable.menu_quit);

		return true;
	}
	 
	// 销毁时释放资源
	protected void onDestroy() {		
		// Drops references to the adapter, the page list and the views so they are not held after
		// destruction.
		if(this.adapter != null)
		{
			this.adapter =null;
		}
		if(this.pages != null)
		{
			this.pages =null;
		}
		
		if(this.cursorImage != null)
		{
			this.cursorImage = null;
		}		
		if(this.viewPager != null)
		{
			this.viewPager = null;
		}
		
		if(this.aboutText != null)
		{
			this.aboutText = null;
		}
		if(this.regInfoText != null)
		{
			this.regInfoText = null;
		}
		
		// The cursor and the database helper are closed only when both are non-null; if just one
		// of them is set, neither is closed.
		if ((dbHelper != null) && (cursor != null)) {
			// 释放Cursor
			cursor.close();
			cursor = null;
			// 关闭SQLite数据库
			dbHelper.close();
			dbHelper = null;
		}

		super.onDestroy();
	}
	    
	
	@Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()){	    	 
	      // The exit item brings ActivityMain to the top with FLAG_ACTIVITY_CLEAR_TOP.
	      // ActivityMain finishes on that flag, and its onDestroy calls System.exit(0), which ends
	      // the process.
	      case Menu.FIRST: {
	              Intent intent = new Intent();
	              intent.setClass(this, ActivityMain.class);
	              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	              this.startActivity(intent);
	              try {
				// Blocks the UI thread for 100 ms between launching ActivityMain and finishing; an
				// interrupt is only logged, and finish still runs.
				Thread.sleep(100);
	              } catch (InterruptedException e) {
				Log.e("退出错误", "Error : ", e); 
	              }

	              this.finish();	    		  
	    		  break;
	    	  }
	      }
	      // Returns true for every item, whether it was handled or not.
	      return true;
	  }
}
