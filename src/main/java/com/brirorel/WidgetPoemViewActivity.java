/*
 * Full-screen view of the poem the home-screen widget last fetched. The launching intent carries
 * the poem text and its id; loadPoem looks the id up in the local database for title, dynasty,
 * author and favorite flag, then fills the text control with an enlarged title, a gray byline and
 * the body. onNewIntent reruns loadPoem, so a reused instance shows the newer poem. The options
 * menu appears only once a poem is loaded and either toggles the bookmark in the database or
 * shares the text; zoom and long-press selection are wired to helper listeners in onCreate.
 */
package com.brirorel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.HashMap;

public class WidgetPoemViewActivity extends Activity {			 //---------------- class begin ------------------ 
	
	private String poemId;    // 当前展示的诗词ID
	private String poemTitle; // 当前展示的诗词标题
	/**
	 * Body text taken from the intent extra and appended after the title and byline.
	 */
	private String poemBody;
	
	private Cursor cursor = null; // 数据库公共游标
	private PoemDatabase dbHelper; // 诗歌数据库连接
	
	Boolean selecting;
	private Boolean hasPoem;   // 是否装入诗词
	
	EditTextExt poemText;       // 文本显示控件
	GridView menuGrid;         // 文字选择菜单
	SimpleAdapter menuAdapter; // 文字选择菜单适配器
	
	/**
	 * 0 or 1 as read from the favorites column, flipped by the bookmark menu item.
	 */
	private Integer favorites; // 当前查看诗词是否收藏
	
	String[] menuLabels = {"查看拼音", "复制所选", "全部复制", "取消"}; // 文字选择菜单内容
	/**
	 * Must stay the same length and order as menuLabels, since showMenuPopup indexes both with one
	 * counter.
	 */
	int[] menuIcons = {R.drawable.menu_input_pick_inputmethod, R.drawable.menu_copy, R.drawable.menu_new_window, R.drawable.menu_close_window};
	PopupWindow menuPopup = null;

    ZoomControls zoomControls; // 字体放大缩小控件
    /**
     * Static, so ZoomOutListener reads and changes it directly; onCreate resets it to 18 for each
     * new instance.
     */
    static long fontSize = 18L;
    
    int selStart;  //长按所选诗词开始
    int selEnd;    //长按所选诗词结束
    
    int downX;
    
    Handler handler = new Handler();
    int downY;
	private Boolean registered = false;
    Runnable selectRunnable;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	}//---------------- onActivityResult END  ---------------------
	
	/**
	 * Returns the text between the two recorded selection ends, whichever end is larger; an end
	 * outside the text makes substring throw.
	 */
	static String getSelectedText(WidgetPoemViewActivity activity, EditText text){ // 获取长按所选文字
		int start = activity.selStart;
		int end = activity.selEnd;
		
		// Swaps without a temporary: with start 7 and end 3, sum is 10, end becomes 10-3 = 7 and
		// start 10-7 = 3, giving substring(3, 7).
		if(start>end){		// 交换开始与结束位置
			int sum = start + end;
			end = sum - end;
			start = sum - end;
		}
		
		return text.getText().toString().substring(start, end);
	}
	
	/**
	 * Reads the current intent's extras. With no bundle or an empty id it shows a placeholder and
	 * leaves hasPoem false, which also keeps the options menu hidden.
	 */
	private void loadPoem(){
		Bundle bundle = getIntent().getExtras();

		if(bundle!=null){
			poemBody = bundle.getString("poemstring");	
			poemId = bundle.getString("poemid");
			
			if(poemId==null || poemId.equals("")){
				hasPoem = false;
				poemText.setText("未获取到诗词...");
			}
			else {
				hasPoem = true;
				
				// The database is opened only for this one lookup and closed again right after it.
				dbHelper.open(); // 打开数据库
				cursor = dbHelper.getPoemDetail(poemId);     // 获取诗歌内容

				String strTitle = "";
				String strDynasty = "";
				String strAuthor = "";
					
				if(cursor!=null){
					// Only the first row of the result is used.
					cursor.moveToFirst();
					favorites = cursor.getInt(cursor.getColumnIndex("favorites"));
					strTitle = cursor.getString(cursor.getColumnIndex("title"));
					strAuthor = cursor.getString(cursor.getColumnIndex("author_name"));
					strDynasty = cursor.getString(cursor.getColumnIndex("dynasty_name"));
					
					// Closing and clearing the cursor here leaves nothing for onDestroy to close.
					cursor.close();
					cursor = null;
				}
				else { 
					strTitle = "";
					strAuthor = "";
					strDynasty = "";
				}
				
				dbHelper.close();
				poemTitle = strTitle;
				
				Spannable spanTitle = new SpannableString(strTitle);
				// The span covers the whole title and draws it at 1.2 times the base size.
				spanTitle.setSpan(new RelativeSizeSpan(1.2f), 0, strTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				poemText.setText(spanTitle);
				poemText.append("\n\n");
				
				// The byline is the dynasty, two spaces, then the author, all drawn in gray.
				String postAuthor = strDynasty + "  " + strAuthor;
				Spannable spanAuthor = new SpannableString(postAuthor);
				spanAuthor.setSpan(new ForegroundColorSpan(Color.GRAY), 0, postAuthor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
				
				poemText.append(spanAuthor);
				poemText.append("\n\n");
				poemText.append(poemBody);
				// Collapses any selection to the start of the text.
				poemText.setSelection(0, 0);
			}
		}
		else {
			poemText.setText("尚未获取诗词，\n请点击桌面插件中央部分进行更新。");
			System.out.println("------------bundle==null -------- ");
		}
	}
	
	/**
	 * Shows an info-icon dialog with the given title and message; its positive button has no
	 * listener, so pressing it only closes the dialog.
	 */
	static void showInfoDialog(WidgetPoemViewActivity activity, String title, String message){ // 显示提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}
	
	/**
	 * Inflates the grid layout, fills it with one icon-and-label cell per menu entry and shows it
	 * as a popup centered over the poem text. Item clicks, key presses and dismissal are handed to
	 * listener objects built with this activity.
	 */
	static void showMenuPopup(WidgetPoemViewActivity activity){ // 显示文字选择菜单
		ViewGroup menuView = (ViewGroup)((LayoutInflater)activity.getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.gridview_pop, null, true);
		activity.menuGrid = (GridView)menuView.findViewById(R.id.gridview);
		
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<activity.menuLabels.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", activity.menuIcons[i]);
			map.put("itemText", activity.menuLabels[i]);
			items.add(map);
		}
		
		activity.menuAdapter = null;
		// Keys are bound in order: itemImage to the item_image view and itemText to the item_text
		// view.
		activity.menuAdapter = new SimpleAdapter(activity, items, R.layout.item_menu, new String[]{"itemImage", "itemText"},
				new int[]{R.id.item_image, R.id.item_text});
		activity.menuGrid.setAdapter(activity.menuAdapter);
		activity.menuGrid.requestFocus();
		activity.menuGrid.setOnItemClickListener(new WidgetPoemViewItemClickListener(activity));
		activity.menuGrid.setOnKeyListener(new WidgetPoemViewKeyListener(activity));
		
		// Matches the parent in both directions and is focusable, so the popup receives key input
		// while shown.
		activity.menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		activity.menuPopup.setAnimationStyle(R.style.PopupAnimation);
		activity.menuPopup.setOutsideTouchable(false);
		// A transparent background, so only the menu layout is visible.
		activity.menuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity.menuPopup.setFocusable(true);
		activity.menuPopup.setOnDismissListener(new WidgetPoemViewDismissListener(activity));
		// The poem text view only supplies the window; Gravity.CENTER with zero offsets centers
		// the popup in it.
		activity.menuPopup.showAtLocation((View) activity.findViewById(R.id.widget_textview_max), Gravity.CENTER, 0, 0);
		activity.menuPopup.update();
	}
	
	/**
	 * poemText and dbHelper must exist before loadPoem runs, since loadPoem writes into the one
	 * and queries the other.
	 */
	public void onCreate(Bundle savedInstanceState){                       // --------- ON CREATE  ------------------------                              
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.widgetmax);

		selecting = false;
		hasPoem = false;
		
		dbHelper = new PoemDatabase(this); // 创建诗歌数据库实例
		poemBody = null;
		poemId = null;

		poemText = (EditTextExt)findViewById(R.id.widget_textview_max);

        // Resets the shared static size, so each new instance starts at 18 even after earlier
        // zooming.
        fontSize=18;
        poemText.setTextSize(fontSize);
		
        selectRunnable = new WidgetPoemEnableRunnable(this);
        
        loadPoem();
        
        // 缩放控件实现
        zoomControls = (ZoomControls)findViewById(R.id.zoomcontrols);
        // Not focusable, so the zoom controls don't take focus from the text.
        zoomControls.setFocusable(false);
        zoomControls.hide();
        zoomControls.setOnZoomInClickListener (new TextSizeIncreaseListener(this));  
        zoomControls.setOnZoomOutClickListener (new ZoomOutListener(this));       
        
        poemText.setOnLongClickListener(new WidgetPoemViewLongClickListener(this));
        poemText.setOnTouchListener(new WidgetPoemViewTouchListener(this));

        Log.i("1", "------create-------------");
	}//-------  ON CREATE  END ---------------------------
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = false;
		if(hasPoem){
			menu.add(0, 1, 0, "添加书签").setIcon(R.drawable.menu_add_to_bookmark);
			menu.add(0, 2, 0, "分享").setIcon(R.drawable.menu_sharepage);
			
			ret = true;
		}

		return ret;
	}

	/**
	 * The database helper is closed here only when a cursor is still open; loadPoem already closes
	 * both after its lookup.
	 */
	protected void onDestroy(){
		if(menuAdapter!=null) menuAdapter=null;
		if(poemText!=null) poemText = null;
		
		if(dbHelper!=null && cursor!=null){
			cursor.close();
			cursor = null;
			dbHelper.close();
			dbHelper = null;
		}
		super.onDestroy(); 
	}
	
	@Override 
	protected void onNewIntent(Intent intent) { 
		setIntent(intent); 
		loadPoem();
		
		super.onNewIntent(intent); 
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    		case 1:{
    			String message = "";

    			if(favorites==0){
    				dbHelper.open(); //打开诗歌数据库
    				// poemId arrives as a string extra, so it is parsed to an int for the update.
    				dbHelper.setFavorite(Integer.parseInt(poemId), 1);
    				dbHelper.close();
    				
    				favorites = 1;
    				message = "添加书签成功";
    			}
    			else if(favorites==1) {
    				dbHelper.open(); //打开诗歌数据库
    				dbHelper.setFavorite(Integer.parseInt(poemId), 0);
    				dbHelper.close();
    				
    				favorites = 0;
    				message = "删除书签成功";
    			}
    			
    			Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
    			toast.show();
    			
    			break;
    		}
    		case 2:{
    			Intent intent = new Intent(Intent.ACTION_SEND);
    			intent.setType("text/plain");
    			intent.putExtra(Intent.EXTRA_SUBJECT, "诗词分享：《"+poemTitle+"》");
    			// Shares the whole text view, title and byline lines included, with outer
    			// whitespace trimmed.
    			intent.putExtra(Intent.EXTRA_TEXT, poemText.getText().toString().trim());
    			startActivity(Intent.createChooser(intent, "选择分享方式"));
    			
    			break;
    		}
		}
		
		return true;
	}

	/**
	 * Runs before each display of the menu, so item 1's title and icon follow the current bookmark
	 * state.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		boolean ret = false;
		 
		if(hasPoem){
			MenuItem item = menu.findItem(1);

			if(favorites==0) {
				item.setTitle("添加书签");
				item.setIcon(R.drawable.menu_add_to_bookmark);
			}
			else {
				item.setTitle("删除书签");
				item.setIcon(R.drawable.menu_delete_bookmark);
			}
		
			ret = true;
		}
		
		return ret;
	}

}
