/*
 * An EditText that offers no context menu on long press and reports through getDefaultEditable
 * that it is not editable by default.
 */
package com.brirorel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.EditText;

public class EditTextExt extends EditText {  
	  
    public EditTextExt(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public EditTextExt(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    
    @Override  
    protected void onCreateContextMenu(ContextMenu menu) { 
    	//不创建menu
    }  
      
    /**
     * Returning false tells the base TextView this field is not editable by default.
     */
    @Override  
    public boolean getDefaultEditable() {  
        return false;  
    }  
}
