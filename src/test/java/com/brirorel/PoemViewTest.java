/*
 * Tests the poem view against the copied database and a local HTTP stub server. A Layout shadow
 * gives each character a fixed 20 px width, so touch helpers can aim a touch at a text offset. The
 * tests cover loading a poem and its notes, marking the poem read, the zoom controls, long-press
 * selection with its popup menu (pinyin, copy, copy all, cancel), bookmark toggling in the
 * database and on the server, sharing, and the offline warning.
 */
package com.brirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.PoemServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PoemViewTest.FixedWidthLayout.class, PoemViewTest.FixedWidthDynamicLayout.class })
public class PoemViewTest {
	/**
	 * The host has no font metrics (every x gives offset 0): here each character is 20 px wide.
	 * DynamicLayout is named too, so its instances get this shadow in a reused sandbox.
	 */
	@Implements(Layout.class)
	public static class FixedWidthLayout {
		@RealObject
		Layout layout;

		@Implementation
		protected int getOffsetForHorizontal(int line, float horiz) {
			// On every line but the last, the end offset includes the line break, so one is taken
			// off to keep touches on the line's own characters.
			int last = layout.getLineEnd(line) - (line < layout.getLineCount() - 1 ? 1 : 0);
			// Divides x by 20 to get a column, capped at the line's last character. For example, a
			// line from 10 to 22 with x = 500 gives 10 + 25 = 35, which is capped to 21.
			return Math.min(layout.getLineStart(line) + (int) (horiz / 20), last);
		}
	}

	@Implements(DynamicLayout.class)
	public static class FixedWidthDynamicLayout extends FixedWidthLayout {
	}

	private HttpServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		new PoemDatabase(app).createDatabaseIfMissing();
		// A fresh stub server runs for each test and is stopped in tearDown.
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** Opens the poem view with the extras AnnoPoemItemClickListener sends. */
	private PoemViewTabsActivity open(long id, String title, String author, String dynasty) {
		Bundle bundle = new Bundle();
		bundle.putLong("POEM_ID", id);
		bundle.putString("POEM_TITLE", title);
		bundle.putString("AUTHOR_NAME", author);
		bundle.putString("DYNASTY_NAME", dynasty);
		// Sends the poem as bookmarked, and with IFSEARCH false, as the annotated list does.
		bundle.putInt("POEM_FAVORITES", 1);
		bundle.putBoolean("IFSEARCH", false);
		Intent intent = new Intent(app, PoemViewTabsActivity.class).putExtra("PoemList", bundle);
		return Robolectric.buildActivity(PoemViewTabsActivity.class, intent).setup().get();
	}

	private long column(long id, String name) {
		// Flag 0 opens the file for reading and writing, and each call reads the current value
		// from disk.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("poem.db").getPath(), null, 0);
		try {
			return DatabaseUtils.longForQuery(db, "select " + name + " from poem where _id=" + id, null);
		} finally {
			db.close();
		}
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
	}

	/** Long press on one offset of the poem, drag to another, lift: the user's selection. */
	private static void select(PoemViewTabsActivity a, int from, int to) {
		touchAt(a, MotionEvent.ACTION_DOWN, from);
		// Advances the main looper's clock by 1100 ms, past the long-press delay, so the long
		// press fires before the drag.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // past the long-press delay
		touchAt(a, MotionEvent.ACTION_MOVE, to);
		touchAt(a, MotionEvent.ACTION_UP, to);
	}

	private static void touchAt(PoemViewTabsActivity a, int action, int offset) {
		Layout layout = a.poemText.getLayout();
		int line = layout.getLineForOffset(offset);
		// x is the middle of the character's 20 px cell, and y is the vertical middle of its line.
		touch(a.poemText, action, (offset - layout.getLineStart(line)) * 20 + 10,
				(layout.getLineTop(line) + layout.getLineBottom(line)) / 2);
	}

	/** Clicks a grid item of the open selection menu, checking the label the user sees. */
	private static void menu(PoemViewTabsActivity a, int position, String label) {
		assertTrue(a.popupWindow.isShowing());
		ShadowLooper.idleMainLooper();
		View item = a.menuGrid.getChildAt(position);
		assertEquals(label, ((TextView) item.findViewById(R.id.item_text)).getText().toString());
		a.menuGrid.performItemClick(item, position, position);
		assertFalse(a.popupWindow.isShowing());
		assertFalse(a.selectMode);
	}

	/** The background the user sees at a character: the last background span over it wins. */
	private static int shade(PoemViewTabsActivity a, int at) {
		BackgroundColorSpan[] spans = a.poemText.getText().getSpans(at, at + 1, BackgroundColorSpan.class);
		// Overlapping spans are returned in order, so the last one gives the visible colour, and 0
		// means no highlight.
		return spans.length == 0 ? 0 : spans[spans.length - 1].getBackgroundColor();
	}

	@Test
	public void showsFetchedPoemWithNotesMarksReadAndSelectionMenuWorks() throws Exception {
		PoemViewTabsActivity a = open(15774, "静夜思", "李白", "唐代");
		TestSupport.waitFor(() -> a.poemText.getText().toString().endsWith("思故乡。"));
		String text = a.poemText.getText().toString();
		assertEquals("静夜思\n\n唐代  李白\n\n床前明月光，疑是地上霜。\n举头望明月，低头思故乡。", text);
		assertEquals("疑：好像。\n举头：抬头。", a.annoText.getText().toString());
		assertEquals(a.getResources().getColor(R.color.color_tabtext_normal), a.annoTabView.getCurrentTextColor());
		// Viewing the poem sets its goover column to 1.
		assertEquals(1L, column(15774, "goover"));
		assertFalse(a.progressDialog.isShowing());

		// the notes tab: a touch shows its own zoom controls, which size both texts
		a.annoTabView.performClick();
		assertEquals(1, a.viewPager.getCurrentItem());
		touch(a.annoText, MotionEvent.ACTION_DOWN, 10, 10);
		assertTrue(a.annoZoomControls.isShown());
		assertFalse(a.poemZoomControls.isShown());
		float size = a.poemText.getTextSize();
		// The size steps from 18 to 20, so the poem text must grow by the factor 20/18.
		a.annoZoomControls.getChildAt(1).performClick(); // zoom in: 18 -> 20
		assertEquals(size * 20 / 18, a.poemText.getTextSize(), 0.1);
		a.poemTabView.performClick();
		ShadowLooper.idleMainLooper(); // lays the resized text out

		int body = text.indexOf("床");
		// The finger moves before the long-press delay passes, so no selection starts and no popup
		// is ever created.
		touchAt(a, MotionEvent.ACTION_DOWN, body); // a drag without the long press selects nothing
		touchAt(a, MotionEvent.ACTION_MOVE, body + 5);
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		touchAt(a, MotionEvent.ACTION_UP, body + 5);
		assertNull(a.popupWindow);
		assertFalse(a.selectMode);

		// Selects from 床 to the end: 25 characters, which is 24 without the line break.
		select(a, body, text.length()); // 24 characters without line breaks
		assertTrue(a.poemZoomControls.isShown());
		// the open menu's grid keeps only the menu key: the others go on (volume, arrows)
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// A volume key returns false from the listener, so the event is passed on and not
		// consumed.
		assertFalse(new MenuKeyListener(a).onKey(a.menuGrid, volume.getKeyCode(), volume));
		// The active selection is shown in cyan until a menu item clears it.
		assertEquals(Color.CYAN, shade(a, body));
		menu(a, 0, "查看拼音");
		String[] pinyin = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n");
		assertEquals(20, pinyin.length);
		assertEquals("床: chuáng", pinyin[0]);
		assertEquals("头: tóu", pinyin[19]);
		assertEquals(0, shade(a, body));

		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// A backward drag must select the same five characters as a forward one.
		select(a, body + 5, body); // dragged backwards
		menu(a, 1, "复制所选");
		assertEquals("床前明月光", clip.getText().toString());
		select(a, body, body + 2);
		menu(a, 2, "全部复制");
		assertEquals(text, clip.getText().toString());
		select(a, body, body + 3);
		menu(a, 3, "取消");
		// Cancel leaves the cursor at the end of the drag and removes the highlight.
		assertEquals(body + 3, a.poemText.getSelectionStart());
		assertEquals(0, shade(a, body));

		// both pages' zoom controls hide again 5 s after they showed
		TestSupport.waitFor(() -> !a.poemZoomControls.isShown() && !a.annoZoomControls.isShown());
	}

	@Test
	public void bookmarkTogglesInDatabaseAndOnServerShareAndBackWithoutChange() throws Exception {
		PoemViewTabsActivity a = open(15777, "鹿柴", "王维", "唐代");
		TestSupport.waitFor(() -> a.poemText.getText().toString().endsWith("复照青苔上。"));
		// This poem has no notes, so the notes tab keeps its greyed colour.
		assertEquals("", a.annoText.getText().toString()); // no notes: the tab stays greyed
		assertEquals(a.getResources().getColor(R.color.color_tabtext_visibled), a.annoTabView.getCurrentTextColor());

		// Menu item 1 toggles the bookmark; this poem was opened as bookmarked, yet the first
		// toggle adds it and sets favorites to 1.
		shadowOf(a).clickMenuItem(1);
		assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1L, column(15777, "favorites"));
		// The server update happens in the background, so the test waits for the stub to record
		// it.
		TestSupport.waitFor(() -> PoemServer.favorites().contains("15777"));

		shadowOf(a).clickMenuItem(1);
		assertEquals("删除书签成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0L, column(15777, "favorites"));
		TestSupport.waitFor(() -> PoemServer.favorites().isEmpty());

		shadowOf(a).clickMenuItem(2); // 分享: a chooser for the text
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("诗词分享：《鹿柴》", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(a.poemText.getText().toString().trim(), share.getStringExtra(Intent.EXTRA_TEXT));

		a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());
		// Two toggles leave the bookmark as it was, so going back broadcasts nothing, unlike the
		// removal in FavoritesTest.
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty()); // the bookmark ended as it began
	}

	@Test
	public void offlineShowsWarningAndFetchesNothing() throws Exception {
		// Clearing the active network makes the connectivity check fail before any fetch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PoemViewTabsActivity a = open(15774, "静夜思", "李白", "唐代");
		// The pause gives any background work time to start before the looper runs queued tasks.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals("网络不可用，请检查网络设置。", a.poemText.getText().toString());
		// The progress dialog is never created, and the poem is not marked read.
		assertNull(a.progressDialog);
		assertEquals(0L, column(15774, "goover"));
	}
}
