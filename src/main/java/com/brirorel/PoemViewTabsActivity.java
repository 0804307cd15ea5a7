/*
 * Shows one poem in two swipeable pages, the poem text and its notes, under a tab header whose two
 * labels switch pages. onCreate reads the poem id, title, author and dynasty from the launching
 * intent and loads the bookmark flag from the local database. When the network is up, it writes
 * the title and author header and starts a fetch thread behind a spinner; offline, it shows a
 * message instead. The options menu toggles the bookmark locally and, if online, starts a thread
 * to sync it; it can also share the text or return to the main screen. Listeners, runnables and
 * threads are each built with this activity and reach its package-visible fields, and the static
 * helpers take the activity as an argument for the same reason.
 */
package com.brirorel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoemViewTabsActivity extends Activity {
	
    private static final String TAG = null; // 日志标记
	
    private List pages;
    MyApp app;
    private View poemView;
    private View annoView;
    private Cursor cursor; // 游标
    MyViewPager viewPager; // viewpager
    PoemDatabase dbHelper;
    ImageView cursorImage; // 游标
    TextView poemTabView, annoTabView; //两个Tab页的文本视图
    EditTextExt poemText, annoText; //两个文本视图，一个显示诗词，一个显示注析 
    SimpleAdapter menuAdapter;  // 自定义菜单栏
    GridView menuGrid; // 自定义菜单网格
    ZoomControls poemZoomControls, annoZoomControls; // 缩放菜单
    /**
     * cursorOffset is the x shift applied to the tab indicator image. currentTab holds the shown
     * page index, starting at 0 for the poem page.
     */
    int cursorOffset = 0, currentTab = 0; // 游标偏移量
    /**
     * The bookmark flag comes from the favorites column and is toggled between 0 and 1 by menu
     * item 1. initialFavorites keeps the value read in onCreate so the back key can tell whether
     * it changed.
     */
    private Integer favorites, initialFavorites; // 收藏书签
    Long poemId; //诗词ID
    String poemBody = ""; // 诗词内容
    ProgressDialog progressDialog = null; // 加载时显示进度
    long textSize = 18; // 文本默认大小
    Boolean hasNotes, selectMode; // 有注析标志、选择模式标志
    /**
     * selectionStart and selectionEnd are the bounds read by getSelectedText, and they may arrive
     * in either order.
     */
    int densityDpi, selectionStart, selectionEnd, downX, downY;
    private String poemTitle;
    
    private NetworkChecker networkChecker;
    private Boolean networkAvailable = false;
    
    Handler handler = new Handler(),  // 消息处理
    		uiHandler = new PoemLoadedHandler(this);  // 加载诗词内容
    
    Runnable selectRunnable;
    /**
     * Labels for the popup menu. menuIcons is indexed in parallel, so showPopupMenu needs at least
     * one icon per label, in the same order.
     */
    String menuLabels[] = {"查看拼音","复制所选", "全部复制", "取消"}; // 上下文菜单
    int menuIcons[] = {R.drawable.menu_input_pick_inputmethod, //上下文菜单图标ID
              		   R.drawable.menu_copy, 
              		   R.drawable.menu_new_window, 
              		   R.drawable.menu_close_window};
    PopupWindow popupWindow = null; // 自定义上下文菜单
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabsanim);
        
        // 初使化没有注析，不在选择模式
        hasNotes = false;
        selectMode = false;
        
        // 初使化全局变量
        app = (MyApp) getApplicationContext();
        
        dbHelper = new PoemDatabase(this);
        selectRunnable = new PoemSelectEnableRunnable(this);
        

        // 初使化游标
        cursorImage = (ImageView) findViewById(R.id.cursor);
        
        // 根据分辨率 计算游标偏移量
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        densityDpi = dm.densityDpi;
        // With the width taken as twice the density, windowWidth/2 equals densityDpi, so the
        // offset comes out 0 for any density: for 240 dpi, (480/2 - 240)/2 = 0.
        int windowWidth = densityDpi * 2;
        cursorOffset = (windowWidth/2-densityDpi)/2;

        // 初使化 游标矩阵
        Matrix matrix = new Matrix();
        // The image matrix shifts the indicator right by cursorOffset pixels so it starts under
        // the first tab.
        matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);// 设置游标
		
        // 初使话 两个Tab页的文本视图
        poemTabView = (TextView) findViewById(R.id.text1);
		annoTabView = (TextView) findViewById(R.id.text2);
		
		// 设置 Tab 点击事件、文本和颜色
        poemTabView.setOnClickListener(new PoemViewTabClickListener(this, 0));
        annoTabView.setOnClickListener(new PoemViewTabClickListener(this, 1));
        poemTabView.setText("诗词");
        annoTabView.setText("注析");
		// The poem label starts in the selected colour because the pager opens on item 0.
		poemTabView.setTextColor(getResources().getColor(R.color.color_tabtext_selected));
		annoTabView.setTextColor(getResources().getColor(R.color.color_tabtext_visibled));
		
		// 初使化View Paget
        viewPager = (MyViewPager) findViewById(R.id.vPager);
        pages = new ArrayList();
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated without a parent, and the pager adapter receives them through the
        // pages list.
        poemView = inflater.inflate(R.layout.poem_view, null);
        poemText = (EditTextExt) poemView.findViewById(R.id.poem);// 文本框
        poemText.setTextSize(textSize);// 字号大小
        
        annoView = inflater.inflate(R.layout.poem_anno, null);
        annoText = (EditTextExt) annoView.findViewById(R.id.anno);// 文本框
        annoText.setTextSize(textSize);// 字号大小
        
     // 复用缩放菜单 
        poemZoomControls = (ZoomControls)poemView.findViewById(R.id.zoomcontrols);
        // Both zoom controls start hidden and unfocusable so they do not take focus from the text.
        poemZoomControls.setFocusable(false);
        poemZoomControls.hide();
        poemZoomControls.setOnZoomInClickListener(new PoemViewZoomInListener(this));
        poemZoomControls.setOnZoomOutClickListener(new PoemViewZoomOutListener(this));
        
        // 长按与触摸事件
        poemText.setOnLongClickListener(new PoemViewLongClickListener(this));
        poemText.setOnTouchListener(new PoemTextTouchListener(this));

        /*提取列表传日来的参数。传日递方式为：将参数包装到bundle中*/
        poemId = null;
        // The caller must put a bundle named PoemList in the intent; without it getBundleExtra
        // returns null and the next line throws. A missing POEM_ID yields 0 from getLong.
        Bundle bundle = getIntent().getBundleExtra("PoemList");
        poemId = bundle.getLong("POEM_ID");
        poemTitle = bundle.getString("POEM_TITLE");
        String authorName = bundle.getString("AUTHOR_NAME");
        String dynastyName = bundle.getString("DYNASTY_NAME"); // 到这里 提取参数完毕
        
        dbHelper.open();
        // The database is open only for this single read. The first row's favorites column seeds
        // both favorites and initialFavorites, and then the cursor and helper are closed again.
        cursor = dbHelper.getPoem(poemId);
        if (cursor != null) { 
	        cursor.moveToFirst();
	        favorites = cursor.getInt(cursor.getColumnIndex("favorites"));
	        initialFavorites = favorites;
        }
        
        cursor.close(); // 释放数据库资源
        cursor = null; // 设为null 加快回收
        dbHelper.close(); // 释放数据库资源
        
        // 检测网络链接
        networkChecker = new NetworkChecker(getApplicationContext());
        // Connectivity is checked once here, and it decides between fetching the poem and showing
        // the offline message.
        networkAvailable = networkChecker.isNetworkAvailable();

		if (networkAvailable) {
			//构建标题字符串
			
	        Spannable spanTitle = new SpannableString(poemTitle);
	        // The whole title is drawn 1.2 times larger. The title must not be null here, because
	        // its length sets the span end.
	        spanTitle.setSpan(new RelativeSizeSpan(1.2f), 0, poemTitle.length(),
	                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	        
	        poemText.setText(spanTitle);
	        poemText.append("\n\n");
	                
	        //构建作者和朝代字符串
	        String author = dynastyName+"  "+authorName;
	        Spannable spanAuthor = new SpannableString(author);
	        spanAuthor.setSpan(new ForegroundColorSpan(Color.GRAY), 
	        				0,
	                        author.length(),
	                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);	        
	        poemText.append(spanAuthor);
	        
			// 显示进度条
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在下载诗词");
			progressDialog.setIndeterminate(false);
			// The spinner cannot be cancelled, so it stays up until code holding progressDialog
			// dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			// The fetch runs off the main thread and receives this activity, so it can reach
			// uiHandler and poemBody.
			new PoemFetchThread(this).start();	
		} else {
			// Offline, this message is the whole poem text, and sharing from the menu sends it as
			// is.
			poemText.setText("网络不可用，请检查网络设置。");			
		}
			
        //复用缩放菜单 
        annoZoomControls = (ZoomControls)annoView.findViewById(R.id.zoomcontrols);
        annoZoomControls.setFocusable(false);
        annoZoomControls.hide();
        // The notes page pairs its zoom buttons with the font size listeners rather than the poem
        // page's zoom listeners. Its text gets a touch listener but no long-click handler.
        annoZoomControls.setOnZoomInClickListener(new FontSizeIncreaseListener(this));
        annoZoomControls.setOnZoomOutClickListener(new FontSizeDecreaseListener(this));

        
        //注析窗口点击屏幕隐藏的缩放按钮
        annoText.setOnTouchListener(new PoemViewTouchListener(this));
        
        // The adding order fixes the page indices used by the tab listeners and by setCurrentItem.
        pages.add(poemView);
        pages.add(annoView);
                 
        viewPager.setAdapter(new PoemViewTabsPagerAdapter(this, pages));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PoemViewPageChangeListener(this));	        
    }
    
    /*菜单*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        menu.add(0, 1, 0, "添加书签").setIcon(R.drawable.menu_add_to_bookmark);
        menu.add(0, 2, 0, "分享").setIcon(R.drawable.menu_sharepage);
        menu.add(0, 3, 0, "退出").setIcon(R.drawable.menu_quit);
    
        return true;

    }
    
    /*选择菜单时触发*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        String msg = "";
        // 菜单选择
        switch (item.getItemId()) {
        case 1:
        // 选择了menu1的子菜单
        	if (favorites == 0) {
				dbHelper.open();
				dbHelper.setFavorite(poemId, 1);
				dbHelper.close();
				favorites = 1;
				msg = "添加书签成功";
				
				// 检测网络链接
				networkChecker = null;
		        // A fresh checker is made so the decision reflects current connectivity rather
		        // than the state at creation.
		        networkChecker = new NetworkChecker(getApplicationContext());
		        networkAvailable = networkChecker.isNetworkAvailable();
		        if (networkAvailable) {
					new AddFavoritesThread(this).start();
				}
        	} else if (favorites == 1) {
				dbHelper.open();
				dbHelper.setFavorite(poemId, 0);
				dbHelper.close();
				favorites = 0;
				msg = "删除书签成功";
				
				// 检测网络链接
				networkChecker = null;
				networkChecker = new NetworkChecker(getApplicationContext());
		        networkAvailable = networkChecker.isNetworkAvailable();
		        if (networkAvailable) {
					new DelFavoritesThread(this).start();
				}
			}
        	
			// 发出提示消息
			Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.show();
            
            break;
        case 2:
        // 选择了menu2的子菜单
            Intent intent = new Intent(Intent.ACTION_SEND);    
            intent.setType("text/plain"); 
            intent.putExtra(Intent.EXTRA_SUBJECT, "诗词分享：《"+poemTitle+"》"); 
            // The shared text is everything in the poem view, trimmed, so it includes the title
            // and author lines when they were written.
            intent.putExtra(Intent.EXTRA_TEXT, poemText.getText().toString().trim()); 
            startActivity(Intent.createChooser(intent, "选择分享方式")); 
            break;
        case 3:
        // 选择了menu3的子菜单
        	Intent intentQuit = new Intent();
			intentQuit.setClass(this, ActivityMain.class);
			
			/*设置Activity模式*/
			intentQuit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentQuit);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.e(TAG, "Error : ", e);
			}
			
			finish();
            break;
        default:
            break;
        }

        return true;
    }

    /*选择菜单时触发*/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // This runs before each display of the menu, so item 1, the id added in
        // onCreateOptionsMenu, shows add or remove according to the current favorites value.
        MenuItem item = menu.findItem(1);
        
        if(favorites == 0) {
            item.setTitle("添加书签");
            item.setIcon(R.drawable.menu_add_to_bookmark);
        }
        else {
            item.setTitle("删除书签");
            item.setIcon(R.drawable.menu_delete_bookmark);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
    	if (menuAdapter != null) {
    		menuAdapter = null;
    	}
        if (pages != null) {
        	pages = null;
        }
        if (cursorImage != null) {
        	cursorImage = null;
        }
        if (viewPager != null) {
        	viewPager = null;
        }
        if (poemText != null) {
        	poemText = null;
        }
        if (annoText != null) {
        	annoText = null;
        }
        if (dbHelper != null && cursor != null) {
        	cursor.close(); // 释放数据库所占资源
            cursor = null;
        	dbHelper.close(); // 释放数据库所占资源
        	dbHelper = null;
		}
    	super.onDestroy();
    }
    
    /*捕获返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
    		// Back leaves the screen. If the bookmark now differs from the value read at creation,
    		// a ChangeFavorites broadcast goes out first so receivers of that action learn of the
    		// change. Other keys fall through to the default handling.
    		if(initialFavorites!=favorites)
    		{	
    			// 书签更改 发送广播
    			sendBroadcast(new Intent("ChangeFavorites"));
    		}
            // 销毁界面
            this.finish();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /*取得文本框中所选的文字*/
    static String getSelectedText(PoemViewTabsActivity activity, EditText text) {
        int start = activity.selectionStart;
        int end = activity.selectionEnd;
        // 选区反向时交换起止位置
        if (start > end) {
            int sum = start + end;
            end = sum - end;
            start = sum - end;
        }
        return text.getText().toString().substring(start, end);
    }

    /*去掉回车和HTML标签*/
    static String stripHtml(String text) {
        // Null becomes an empty string. Otherwise carriage returns are dropped, every span from a
        // < to the next > is removed and the ends are trimmed, so "<b>ab</b>\r\n" becomes "ab".
        return text == null ? "" : text.replaceAll("\r", "").replaceAll("</?[^>]+>", "").trim();
    }

    /*显示提示对话框*/
    static void showInfoDialog(PoemViewTabsActivity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(title);
        builder.setMessage(message);
        // The OK button has no listener, so pressing it only dismisses the dialog.
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    /*显示自定义上下文菜单*/
    static void showPopupMenu(PoemViewTabsActivity activity) {
        ViewGroup menuView = (ViewGroup) ((LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.gridview_pop, null, true);
        activity.menuGrid = (GridView) menuView.findViewById(R.id.gridview);
        // One map per label pairs its icon and text. The adapter binds the itemImage and itemText
        // keys to item_image and item_text in each grid cell.
        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < activity.menuLabels.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", activity.menuIcons[i]);
            map.put("itemText", activity.menuLabels[i]);
            items.add(map);
        }
        // A new adapter, grid and popup are built on every call, replacing the references kept
        // from the previous call.
        activity.menuAdapter = null;
        activity.menuAdapter = new SimpleAdapter(activity, items, R.layout.item_menu,
                new String[]{"itemImage", "itemText"},
                new int[]{R.id.item_image, R.id.item_text});
        activity.menuGrid.setAdapter(activity.menuAdapter);
        activity.menuGrid.requestFocus();
        activity.menuGrid.setOnItemClickListener(new PoemViewMenuItemClickListener(activity));
        activity.menuGrid.setOnKeyListener(new MenuKeyListener(activity));
        // The popup fills the screen and is focusable, so key events reach the grid and its key
        // listener.
        activity.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        activity.popupWindow.setAnimationStyle(R.style.PopupAnimation);
        activity.popupWindow.setOutsideTouchable(false);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        activity.popupWindow.setBackgroundDrawable(background);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setOnDismissListener(new PopupDismissListener(activity));
        // The popup is shown centred on the window that holds the view with id poem, and update
        // then applies the settings made above.
        activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.poem), Gravity.CENTER, 0, 0);
        activity.popupWindow.update();
    }
}
