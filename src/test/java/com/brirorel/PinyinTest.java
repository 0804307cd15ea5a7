/*
 * Checks the pinyin screen. Empty input only shows a toast and leaves the output empty, and each
 * Chinese character of the input gives one line of toned pinyin.
 */
package com.brirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinyinTest {

	@Test
	public void givesOneLineOfTonedPinyinPerCharacterAndToastsOnEmptyInput() {
		PinyinActivity a = Robolectric.buildActivity(PinyinActivity.class).setup().get();
		TextView out = a.findViewById(R.id.tv);
		a.findViewById(R.id.bt).performClick();
		assertEquals("请输入汉字！", ShadowToast.getTextOfLatestToast());
		assertEquals("", out.getText().toString());

		((EditText) a.findViewById(R.id.et)).setText(" 白日\n");
		a.findViewById(R.id.bt).performClick();
		String[] lines = out.getText().toString().split("\n");
		assertEquals(2, lines.length);
		// Only the start is checked for 白, so further readings after "bái" on that line still
		// pass.
		assertTrue(lines[0], lines[0].startsWith("白: bái"));
		assertEquals("日: rì", lines[1]);
	}
}
