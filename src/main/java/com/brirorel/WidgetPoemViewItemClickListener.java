/*
 * Handles taps on the popup menu over the poem text: position 0 shows pinyin for the selection, 1
 * copies the selection, 2 copies the whole trimmed text, 3 moves the cursor to the selection end,
 * and each tap then closes the popup.
 */
package com.brirorel;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.regex.Pattern;

//listener for popupmenu single item(pinyin query/copy title/copy full text/copy to move)
final class WidgetPoemViewItemClickListener implements AdapterView.OnItemClickListener {
	private WidgetPoemViewActivity	activity;	// parent activity object

	// initialize object
	WidgetPoemViewItemClickListener(WidgetPoemViewActivity activity) {
		this.activity = activity;
	}

	// for OnItemClickListener
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String text, temp;
		switch (position) {
		case 0:
			text = WidgetPoemViewActivity.getSelectedText(activity, activity.poemText);
			if (text.length() > 0) {
				// All whitespace is removed, so a selection of only spaces or newlines leaves an
				// empty string and no dialog appears.
				temp = Pattern.compile("\\s*|\t|\r|\n").matcher(text).replaceAll("");
				if (temp.length() > 0) {
					// Only the first 20 characters are converted, so a 28-character selection
					// yields pinyin for 20 of them.
					if (temp.length() > 20) {// when text is more than 20
												// words
						temp = temp.substring(0, 20);
					}
					WidgetPoemViewActivity.showInfoDialog(activity, "拼音查询结果", PinyinConverter
							.toPinyin(temp));
				}
			}
			break;
		case 1:
			ClipboardManager clipboardManager = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(WidgetPoemViewActivity
					.getSelectedText(activity, activity.poemText));
			break;
		case 2:
			clipboardManager = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboardManager.setText(activity.poemText.getText().toString()
					.trim());
			break;
		case 3:
			activity.poemText.setSelection(activity.selEnd);
			break;
		default:
			break;
		}
		activity.menuPopup.dismiss();
	}

}
