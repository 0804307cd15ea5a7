/*
 * Lists a random sample of poems from the local database under a fixed header and draws new ids on
 * each reload. onCreate and the refresh menu item both go through reloadPoems, which replaces the
 * list's cursor and adapter. The exit item returns to the main screen.
 */
package com.brirorel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Random;

public class RandomPoemActivity extends Activity {
    /*声明示例对象*/
	private Cursor cursor;
	private PoemDatabase dbHelper;
	private SimpleCursorAdapter adapter;	
	private ListView listView;
	private TextView headerView;
	
	/**重新加载数据
	 * 
	 */
	private void reloadPoems() {
    	// The previous result is closed before a new one is queried, and a fresh helper is opened
    	// just for this query and closed at the end.
    	if (cursor != null) cursor.close();
    	cursor = null;
    	dbHelper = null;
        dbHelper = new PoemDatabase(this);
        dbHelper.open();
        String idString = generateRandomIds();
        cursor = dbHelper.getPoemsByIds(idString);
        if(cursor!=null)
	    {
	        startManagingCursor(cursor);
	        
	        /*构建一个列表数据源字段*/
	        String[] from = new String[]{"title","author_name","firstline"};
	        /*构建一个对应的列表栏位编号*/
	        int[] to = new int[]{R.id.list_title, R.id.list_author, R.id.list_firstline};
	        /*构建一个列表适配器*/
	        adapter = new SimpleCursorAdapter(this,R.layout.listrow_full,cursor,from,to);
	
	        /*附加数据到列表*/
	        listView.setAdapter(adapter);
            // The cursor is released from activity management right after binding, so this field
            // is what keeps it for closing on the next reload or in onDestroy.
            stopManagingCursor(cursor);
	    }
        dbHelper.close(); // 释放数据库所占资源
        dbHelper = null;
    }
	
	/**
	 * Draws 120 ids, each nextInt(98000)+1 and so in the range 1..98000, joined by commas.
	 * Appending 98001 last avoids a trailing comma, for example 17,5023,...,98001. Duplicates can
	 * occur, so fewer than 120 distinct rows may come back.
	 */
	private static String generateRandomIds() {
        String idString = null;
        int rangeMIN = 1;
        int rangeMAX = 98000;
        int ranNum;
 
        Random r = new Random();
        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < 120; i++) {
            try {
                ranNum = r.nextInt(rangeMAX) + rangeMIN;
                bf.append(ranNum).append(",");
            } catch (IndexOutOfBoundsException e) {
                continue;
            }
        }
        bf.append(98001);
        idString = bf.toString();

        return idString;
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        Drawable drawable = getResources().getDrawable(R.drawable.bkcolor);
        this.getWindow().setBackgroundDrawable(drawable);
        
        listView = (ListView)findViewById(R.id.list); 
        headerView = new TextView(this);
        headerView.setText("随机百首");
        // The header is added before reloadPoems sets the adapter, an order older ListView
        // versions require. It takes list position 0, so item positions are one past the cursor
        // row.
        listView.addHeaderView(headerView);
        reloadPoems();
        listView.setOnItemClickListener(new RandomPoemItemClickListener(this));
    }
    
    /*菜单*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        menu.add(0, 1, 0, "刷新").setIcon(R.drawable.menu_about);
        menu.add(0, 2, 0, "退出").setIcon(R.drawable.menu_quit);
 
        return true;
    }
    
    @Override
    protected void onDestroy() { 
    	super.onDestroy();
    	if (headerView != null) {
    		headerView = null;
		}
    	if (adapter != null) {
    		adapter = null;
		}
    	if (cursor != null) {
    		cursor.close();
    		cursor = null;
		}
    	if (dbHelper != null) {
    		dbHelper.close();
    		dbHelper = null;
		}
    }
    
    /*选择菜单时触发*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // 菜单选择
        switch (item.getItemId()) {
        case 1:
        // 选择了menu1的子菜单
            reloadPoems();
            break;
        // Exit reopens ActivityMain with CLEAR_TOP and then finishes this screen.
        case 2:
	        Intent intent = new Intent();
			intent.setClass(this, ActivityMain.class);
			
			/*设置Activity模式*/
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.e("退出错误", "Error : ", e);
			}
			
			finish();
            break;      
        default:
            break;
        }

        return true;
    }
}
