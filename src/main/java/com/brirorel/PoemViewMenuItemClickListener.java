/*
 * Handles taps on the poem text popup menu. Position 0 shows the pinyin of the selected text, 1
 * copies the selection, 2 copies the whole trimmed text, and 3 returns the cursor to selectionEnd.
 * After any position, including unknown ones, the popup window is dismissed.
 */
package com.brirorel;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PoemViewMenuItemClickListener implements AdapterView.OnItemClickListener{

	private PoemViewTabsActivity activity;
	
	PoemViewMenuItemClickListener(PoemViewTabsActivity activity)
	{		
		this.activity=activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position)
		{
			case 0://拼音查询
				// The second length check below handles selections that become empty once their
				// whitespace is removed.
				String temp=PoemViewTabsActivity.getSelectedText(activity, activity.poemText);				
				if(temp.length()>0){
					//去除全部的回车换行符
					Pattern p = Pattern.compile("\\s*|\t|\r|\n");
					Matcher m = p.matcher(temp);
					temp = m.replaceAll("");
					
					if(temp.length()>0){
						//最大值是20
						if(temp.length()>20){
							temp=temp.substring(0, 20);
						}
						//弹出查询结果
						PoemViewTabsActivity.showInfoDialog(activity, "拼音查询结果", PinyinConverter.toPinyin(temp));
					}
				}
				break;
			case 1://复制选中内容
				// Uses the android.text ClipboardManager, which takes the text directly through
				// setText.
				ClipboardManager clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE); 
				clip.setText(PoemViewTabsActivity.getSelectedText(activity, activity.poemText));	
				break;
			case 2://复制全文
				clip = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE); 
				clip.setText(activity.poemText.getText().toString().trim());					
				break;
			case 3:
				activity.poemText.setSelection(activity.selectionEnd);//恢复光标位置
				break;
			default:
				break;
		}			
		// Runs for every position, so any tap on the menu closes the popup.
		activity.popupWindow.dismiss();
	}
}
