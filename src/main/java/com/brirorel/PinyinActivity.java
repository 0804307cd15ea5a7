/*
 * Shows the R.layout.pinyin screen and wires its button to a PinyinConvertClickListener given this
 * activity, which can reach the package-visible input and output fields.
 */
package com.brirorel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class PinyinActivity extends Activity {	
	EditText inputText;
	TextView outputText;
	private Button convertButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinyin);			
		
		convertButton=(Button)findViewById(R.id.bt);
		inputText=(EditText)findViewById(R.id.et);
		outputText=(TextView)findViewById(R.id.tv);
		
		convertButton.setOnClickListener(new PinyinConvertClickListener(this));
		
	}
}
