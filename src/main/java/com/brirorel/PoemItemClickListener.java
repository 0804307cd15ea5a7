/*
 * Handles taps on the poem list: for any row but the first it reads the title from the adapter's
 * cursor row, stores the row id and title in the activity's shared bundle, and opens the poem view
 * with that bundle.
 */
package com.brirorel;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class PoemItemClickListener implements AdapterView.OnItemClickListener{
	private PoemListTabsActivity activity;
	
	PoemItemClickListener(PoemListTabsActivity activity){
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View v, int p, long id) { // ListView点击事件响应
   		
   		// Position 0 is skipped, so the first row never opens a poem.
   		if(p>0){	// 排除第一项
	    		Cursor item;
	    		String strTitle;
	    		
	    		Adapter adapter = parent.getAdapter(); 
    			item = (Cursor)adapter.getItem(p);
    			strTitle = item.getString(item.getColumnIndex("title"));
    			
    			Intent intent = new Intent(activity, PoemViewTabsActivity.class);
				
    			// The activity's own bundle is reused, so any keys it already holds travel in the
    			// intent as well.
    			activity.authorArgs.putLong("POEM_ID", id);
    			activity.authorArgs.putString("POEM_TITLE", strTitle); 
    			
    			intent.putExtra("PoemList", activity.authorArgs);
    			
    			activity.startActivity(intent);
	    	}
	    }//---------------- onItemClick END   -----------------
}
