/*
 * Runs the home-screen widget under Robolectric's AppWidgetManager shadow. serve() writes a
 * one-poem gzipped data file and points PoemServer at it, and addWidget() places the provider's
 * layout; taps on that layout fire its PendingIntents. The tests read the widget's text back from
 * the shadow's views and measure what the provider last sent through HostShadows. They also open
 * the full poem view from the button's Intent and drive the update service and the widget host
 * directly. The @After hook stops the server and clears the data property, so later tests load the
 * default data again.
 */
package com.brirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.Layout;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15–18: the home-screen widget as a launcher runs it, its poem view, service and host. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * Two lines of a poem; on the widget its line breaks show doubled, as the first test checks.
	 */
	static final String SHORT = "床前明月光，疑是地上霜。\n举头望明月，低头思故乡。";
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
	private HttpServer server;

	@After
	public void stop() {
		if (server != null) server.stop(0);
		// The server reloads only when the data path changes. Left set, the property would keep
		// the next test on this temp file's single poem.
		System.clearProperty("poemserver.data");
	}

	/** The stub server holding only poem 15774 (静夜思) with this body: every random id gets it. */
	private void serve(String body) throws Exception {
		// A fresh file for each call, removed when the JVM exits.
		File data = File.createTempFile("poem", ".tsv.gz");
		data.deleteOnExit();
		try (Writer w = new OutputStreamWriter(new GZIPOutputStream(new FileOutputStream(data)),
				StandardCharsets.UTF_8)) {
			// Newlines in the body are written as a backslash followed by n, because a raw newline
			// would end the data line. The trailing tab leaves the notes field empty.
			w.write("P\t15774\t静夜思\t" + body.replace("\n", "\\n") + "\t\n");
		}
		System.setProperty("poemserver.data", data.getPath());
		// The property must be set before startServer, because start() loads the data.
		server = TestSupport.startServer();
	}

	private int addWidget() {
		return shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widgetpoem);
	}

	private String widgetText(int id) {
		View widget = shadowOf(manager).getViewFor(id);
		// Reads whatever the provider's latest update put into the text view.
		return ((TextView) widget.findViewById(R.id.widget_textview)).getText().toString();
	}

	/** Taps the widget's text: its PendingIntent broadcasts com.android.CLICK2. */
	private void tapText(int id) {
		shadowOf(manager).getViewFor(id).findViewById(R.id.widget_textview).performClick();
		// The click broadcast is delivered through the main looper, so the looper is idled before
		// the caller checks the text.
		ShadowLooper.idleMainLooper();
	}

	/** Bytes of the views the provider last sent, as the host receives them. */
	private static int sentSize() {
		Parcel parcel = Parcel.obtain();
		// lastViews holds the provider's latest RemoteViews. Writing them to a Parcel measures the
		// bytes sent to the host, every queued action included.
		HostShadows.ProviderWidgetManager.lastViews.writeToParcel(parcel, 0);
		int size = parcel.dataSize();
		parcel.recycle();
		return size;
	}

	private Intent tapButton(int id) {
		shadowOf(manager).getViewFor(id).findViewById(R.id.button_widget_main).performClick();
		// The button's Intent is read from the application's shadow because the widget starts it
		// outside any Activity.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String shown(Intent open) {
		Activity view = Robolectric.buildActivity(WidgetPoemViewActivity.class, open).setup().get();
		return ((TextView) view.findViewById(R.id.widget_textview_max)).getText().toString();
	}

	@Test
	public void widgetFetchesAPoemOnTapAndItsButtonOpensIt() throws Exception {
		serve(SHORT);
		int id = addWidget();
		// Before any fetch, the button opens the view with a prompt to tap the widget's centre.
		assertEquals("尚未获取诗词，\n请点击桌面插件中央部分进行更新。", shown(tapButton(id)));

		tapText(id);
		assertEquals(SHORT.replace("\n", "\n\n"), widgetText(id));
		// each tap sends views of the same size: the actions of earlier taps don't pile up
		int size = sentSize();
		tapText(id);
		assertEquals(size, sentSize());
		Intent open = tapButton(id);
		assertEquals(WidgetPoemViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(SHORT, open.getStringExtra("poemstring"));
		// The id is a string extra: the part after the bar in the server's answer.
		assertEquals("15774", open.getStringExtra("poemid"));
	}

	@Test
	public void longPoemIsCutAndOfflineOrFailedFetchShowsTheFixedText() throws Exception {
		String[] lines = new String[10];
		// Ten short lines, 第1句， through 第10句，.
		for (int i = 0; i < lines.length; i++) lines[i] = "第" + (i + 1) + "句，";
		serve(String.join("\n", lines));
		int id = addWidget();
		tapText(id);
		// The first seven lines are kept. The eighth, 第8句，, becomes 第8句... with its last character
		// replaced, and the rest is dropped. Unlike the short poem, these breaks are not doubled.
		assertEquals(String.join("\n", Arrays.copyOf(lines, 7)) + "\n第8句...", widgetText(id));

		// The fixed resource text, with its breaks doubled as the widget shows them.
		String fixed = app.getString(R.string.poemwidget_set_sting).replace("\n", "\n\n");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no network the widget falls back to the fixed text, and the button's Intent then
		// carries no poem id.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		tapText(id);
		assertEquals(fixed, widgetText(id));
		Intent open = tapButton(id);
		assertNull(open.getStringExtra("poemid"));
		assertEquals("未获取到诗词...", shown(open));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Back online but with nothing listening: the fixed text stays and a toast reports the
		// failed connection.
		server.stop(0);
		server = null;
		tapText(id);
		assertEquals(fixed, widgetText(id));
		assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void poemViewShowsThePoemSelectsZoomsAndBookmarks() throws Exception {
		// The bookmark step writes to the local poem database, so the database must exist before
		// the view opens. No server is needed.
		new PoemDatabase(app).createDatabaseIfMissing();
		Intent open = new Intent(app, WidgetPoemViewActivity.class)
				.putExtra("poemstring", SHORT).putExtra("poemid", "15774");
		WidgetPoemViewActivity view = Robolectric.buildActivity(WidgetPoemViewActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper();
		EditText text = view.findViewById(R.id.widget_textview_max);
		assertEquals("静夜思\n\n唐代  李白\n\n" + SHORT, text.getText().toString());
		// The title, the first three characters, is drawn 1.2 times larger.
		assertEquals(1.2f, text.getText().getSpans(0, 3, RelativeSizeSpan.class)[0].getSizeChange(), 0f);

		// long press at the start of the last line, drag to its end: the selection menu opens
		Layout layout = text.getLayout();
		// One pixel below the top of the last line falls inside that line. The drag to width - 1
		// ends at its last character, so the whole last line is selected.
		float y = layout.getLineTop(layout.getLineCount() - 1) + 1;
		touch(text, MotionEvent.ACTION_DOWN, 0, y);
		// Advancing the clock one second with the finger still down turns the touch into a long
		// press.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		touch(text, MotionEvent.ACTION_MOVE, text.getWidth() - 1, y);
		touch(text, MotionEvent.ACTION_UP, text.getWidth() - 1, y);
		assertTrue(view.menuPopup.isShowing());
		GridView grid = view.menuPopup.getContentView().findViewById(R.id.gridview);
		// the open menu's grid keeps only the menu key: the others go on (volume, arrows)
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// The listener returns false for volume up, so that key passes on.
		assertFalse(new WidgetPoemViewKeyListener(view).onKey(grid, volume.getKeyCode(), volume));
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("复制所选", ((Map<?, ?>) grid.getAdapter().getItem(1)).get("itemText"));
		// Copy puts the selected last line on the clipboard and closes the popup.
		grid.performItemClick(null, 1, 1);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("举头望明月，低头思故乡。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(view.menuPopup.isShowing());

		ViewGroup zoom = view.findViewById(R.id.zoomcontrols);
		// Child 1 grows the text and child 0 shrinks it. The test expects 30 after eight growth
		// taps and 10 after twelve shrink taps, in the pixels getTextSize reports.
		for (int i = 0; i < 8; i++) zoom.getChildAt(1).performClick();
		assertEquals(30f, text.getTextSize(), 0f);
		for (int i = 0; i < 12; i++) zoom.getChildAt(0).performClick();
		assertEquals(10f, text.getTextSize(), 0f);

		// Menu item 1 toggles the bookmark. The first click stores poem 15774 in the local
		// database, and the second removes it.
		shadowOf(view).clickMenuItem(1);
		assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
		PoemDatabase db = new PoemDatabase(app).open();
		Cursor marked = db.getFavoritePoems();
		assertTrue(marked.moveToFirst());
		assertEquals(15774, marked.getInt(0));
		marked.close();
		db.close();
		shadowOf(view).clickMenuItem(1);
		assertEquals("删除书签成功", ShadowToast.getTextOfLatestToast());

		shadowOf(view).clickMenuItem(2);
		// Share starts a chooser, so the share Intent is read from the chooser's EXTRA_INTENT.
		Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("诗词分享：《静夜思》", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is exactly what the view shows, including the title and author lines.
		assertEquals(text.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void serviceShowsTheFixedVerseThenThePoemItFetchedBefore() throws Exception {
		serve(SHORT);
		int id = addWidget();
		// Delivers the first start with flags 0 and start id 1.
		ServiceController<WidgetGetPoemService> controller =
				Robolectric.buildService(WidgetGetPoemService.class).create().startCommand(0, 1);
		WidgetGetPoemService service = controller.get();
		// Until its first fetch completes, the service puts a fixed verse on the widget.
		assertEquals("远看山有色，\n近听水无声。\n春去花还在，\n人来鸟不惊。", widgetText(id));
		// poemBody is set from a background thread. startsWith means anything after the body does
		// not matter.
		TestSupport.waitFor(() -> service.poemBody.startsWith(SHORT));

		String fetched = service.poemBody;
		// The second start shows the poem the first start fetched, at once, and begins another
		// fetch.
		controller.startCommand(0, 2);
		assertTrue(widgetText(id).startsWith(SHORT));
		// the fetch this start began (a new answer) comes back before the server stops
		TestSupport.waitFor(() -> service.poemBody != fetched);
	}

	@Test
	public void hostPicksAWidgetConfiguresItIfAskedAndAddsIt() throws Exception {
		WidgetMain host = Robolectric.buildActivity(WidgetMain.class).setup().get();
		shadowOf(host.appWidgetHost).setAppWidgetIdToAllocate(7); // the system never hands out 0 (invalid)
		host.findViewById(R.id.widget_textview).performClick();
		// The id the host allocated from its AppWidgetHost travels in the pick Intent.
		IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
		int picked = pick.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		assertEquals(7, picked);

		// the picker binds the chosen provider to the id it was given and hands the id back
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app, WidgetProvider.class);
		info.providerInfo = app.getPackageManager().getReceiverInfo(info.provider, 0);
		info.minWidth = 294;
		info.minHeight = 146;
		info.initialLayout = R.layout.widgetpoem;
		shadowOf(manager).addInstalledProvider(info);
		shadowOf(manager).bindAppWidgetId(picked, info.provider);
		// A RESULT_OK carrying the bound id makes the host create a view for it and append that
		// view as the screen's last child.
		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, picked));
		ViewGroup screen = (ViewGroup) host.findViewById(R.id.widget_textview).getParent();
		View added = screen.getChildAt(screen.getChildCount() - 1);
		assertEquals(picked, ((AppWidgetHostView) added).getAppWidgetId());

		// another app's widget that has a configure activity: configured first, then added
		AppWidgetProviderInfo other = info.clone();
		other.configure = new ComponentName("org.example", "org.example.Configure");
		// addBoundWidget binds id 5 to the other provider in one step, without going through the
		// picker.
		shadowOf(manager).addBoundWidget(5, other);
		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
		// Because this provider names a configure activity, the host starts it for a result
		// instead of adding the widget at once.
		IntentForResult configure = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(other.configure, configure.intent.getComponent());
		assertEquals(5, configure.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		int before = screen.getChildCount();
		// Only the configure result adds the view, which lands at the old child count, at the end
		// of the screen.
		shadowOf(host).receiveResult(configure.intent, Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
		assertEquals(before + 1, screen.getChildCount());
		assertEquals(5, ((AppWidgetHostView) screen.getChildAt(before)).getAppWidgetId());
	}
}
