/*
 * Takes the trimmed text from the input box, removes every whitespace character, and converts the
 * rest with PinyinConverter. The result is appended to the output box, so repeated clicks add to
 * the output. Empty input only shows a toast.
 */
package com.brirorel;

import android.view.View;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点击事件监听类
 *
 */
final class PinyinConvertClickListener implements View.OnClickListener {

	/** 拼音查询主活动类 */
	private PinyinActivity activity = null;

	//构造函数
	PinyinConvertClickListener(PinyinActivity me){
		super();
		this.activity = me;
	}

	/**
	 * 点击事件
	 * @param v 事件源组件
	 */
	public final void onClick(View v){
		final String poem = activity.inputText.getText().toString().trim();
		if(poem.length() > 0){
			final Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			final Matcher m = p.matcher(poem);
			final String reg = m.replaceAll("");
			activity.outputText.append(PinyinConverter.toPinyin(reg));
		} else {
			Toast.makeText(activity, "请输入汉字！", Toast.LENGTH_SHORT).show();
		}
	}
}
