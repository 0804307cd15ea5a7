/*
 * Checks the screens whose text comes from the HTTP server: the about and registration tabs, the
 * poet intro and the poem notes. Each test opens an Activity, mostly through open() with one
 * bundle extra, and waits with TestSupport.waitFor() until the fetched text is posted to the main
 * looper. It then drives the options menu through menu() and select(). Tests that expect answers
 * start the server first and the @After hook stops it. Tests of failures leave it down, so their
 * requests fail to connect.
 */
package com.brirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8, 13 and 14: about and registration, the poet intro and the poem annotation screens. */
@RunWith(RobolectricTestRunner.class)
public class ServerTextTest {
	/**
	 * Null in tests that check failures; only a started server is stopped.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Opens a screen the way its caller does: one bundle extra. */
	private static <T extends Activity> T open(Class<T> screen, String extra, Bundle bundle) {
		// The Intent names the class directly, so no intent filter is involved. The extra's key
		// differs per screen, as the calls below show.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra(extra, bundle);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Menu menu(Activity activity) {
		// Created then prepared, in the framework's order, so visibility set in either step is
		// what the test reads.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	/** Selects a menu item and returns the name of the Activity it started. */
	private static String select(Activity activity, Menu menu, int id) {
		// Each call consumes one started Intent. If the item starts nothing,
		// getNextStartedActivity gives null and the chained call throws.
		activity.onOptionsItemSelected(menu.findItem(id));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(EditText view) {
		return view.getText().toString();
	}

	@Test
	public void aboutShowsHelpThenFetchesRegistrationOnceAndPayOpensPaymentPage() throws Exception {
		// The server starts first because the payment tab fetches registration data over HTTP when
		// opened.
		server = TestSupport.startServer();
		AboutAndRegActivity about = Robolectric.buildActivity(AboutAndRegActivity.class).setup().get();
		// The help text is local and is shown before any tab is touched.
		assertTrue(text(about.findViewById(R.id.about)).startsWith("《中华古典诗词大观》"));

		about.paymentTab.performClick();
		// The pay button turns visible only after a successful answer is handled; the failure test
		// below shows it staying gone.
		TestSupport.waitFor(() -> about.payButton.getVisibility() == View.VISIBLE);
		// The number shown is the device UUID the app sent. The server's </BR> separators arrive
		// here as newlines.
		assertTrue(about.regInfoText.getText().toString().startsWith(
				"注册号：" + about.app.getDeviceUuid() + "\n注册状态：未注册\n"));
		assertEquals(View.VISIBLE, about.regInfoText2.getVisibility());

		// Back to tab 1 and, by a page change, to tab 2 again: no second fetch.
		Dialog fetching = ShadowDialog.getLatestDialog();
		about.softwareTab.performClick();
		// The page is set directly rather than by tapping the tab, so the once-only rule is
		// checked however tab 2 is reached.
		about.viewPager.setCurrentItem(1);
		assertSame(fetching, ShadowDialog.getLatestDialog());

		about.payButton.performClick();
		Intent pay = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		// Pay hands the link to the system as an ACTION_VIEW Intent, with the link as its data.
		assertEquals("http://me.alipay.com/example", pay.getDataString());
	}

	@Test
	public void aboutOfflineFetchesNothingAndFailedFetchShowsError() throws Exception {
		AboutAndRegActivity about = Robolectric.buildActivity(AboutAndRegActivity.class).setup().get();
		ConnectivityManager manager = about.getSystemService(ConnectivityManager.class);
		// The current network is saved before it is cleared, so it can be restored later in the
		// test.
		NetworkInfo online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		about.paymentTab.performClick();
		// Offline, the message is shown at once and no fetching dialog appears, so there is no
		// wait.
		assertEquals("网络不可用，无法获取注册数据。", about.regInfoText.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());

		// Online again, the next visit fetches; the server is not running.
		shadowOf(manager).setActiveNetworkInfo(online);
		// Leaving the tab and coming back starts a fetch, so the offline visit does not count as
		// the one fetch.
		about.softwareTab.performClick();
		about.paymentTab.performClick();
		TestSupport.waitFor(() -> about.regInfoText.getText().toString().endsWith("未获取注册数据，请稍后再试。"));
		// After a failed fetch the pay button stays hidden.
		assertEquals(View.GONE, about.payButton.getVisibility());
	}

	@Test
	public void authorInfoShowsIntroOnEveryOpenAndMenuOpensScreens() throws Exception {
		server = TestSupport.startServer();
		Bundle poet = new Bundle();
		// In the server's data poet 1275 has an intro and 1280 has none, which gives the two
		// outcomes below.
		poet.putLong("AUTHOR_ID", 1275);
		// PoemListTabs is the extra name the intro screen reads its bundle from.
		AuthorInfoActivity info = open(AuthorInfoActivity.class, "PoemListTabs", poet);
		String intro = "李白（701－762），字太白，号青莲居士，唐代大诗人，被誉为“诗仙”。";
		TestSupport.waitFor(() -> text(info.annoText).equals(intro));
		Menu menu = menu(info);
		// The three items start the search, bookmarks and pinyin screens in that order; each
		// select takes the next started Intent.
		assertEquals(FindTabsActivity.class.getName(), select(info, menu, Menu.FIRST));
		assertEquals(FavoritesActivity.class.getName(), select(info, menu, Menu.FIRST + 1));
		assertEquals(PinyinActivity.class.getName(), select(info, menu, Menu.FIRST + 2));

		// Opened again, from a search: the intro still comes, search and bookmarks are hidden.
		poet.putBoolean("IFSEARCH", true);
		// The same bundle is reused with IFSEARCH added, and the intro must still arrive on this
		// second open.
		AuthorInfoActivity again = open(AuthorInfoActivity.class, "PoemListTabs", poet);
		TestSupport.waitFor(() -> text(again.annoText).equals(intro));
		menu = menu(again);
		assertFalse(menu.findItem(Menu.FIRST).isVisible());
		assertFalse(menu.findItem(Menu.FIRST + 1).isVisible());

		// A poet the server has no intro for gets the error text.
		poet.putLong("AUTHOR_ID", 1280);
		AuthorInfoActivity none = open(AuthorInfoActivity.class, "PoemListTabs", poet);
		// For an unknown id the server answers 404, and the screen shows its fault text.
		TestSupport.waitFor(() -> text(none.annoText).equals("网络故障，未获取数据。"));
		// The failed fetch leaves the shared client free: the next open shows the intro again.
		poet.putLong("AUTHOR_ID", 1275);
		// If the client were still held after the failure, this wait would run its full ten
		// seconds and fail.
		AuthorInfoActivity after = open(AuthorInfoActivity.class, "PoemListTabs", poet);
		TestSupport.waitFor(() -> text(after.annoText).equals(intro));
	}

	@Test
	public void annotationShowsServerTextAndAboutOpensPinyin() throws Exception {
		server = TestSupport.startServer();
		Bundle poem = new Bundle();
		poem.putLong("POEM_ID", 15776);
		poem.putInt("POEM_FAVORITES", 0);
		PoemAnnotationActivity anno = open(PoemAnnotationActivity.class, "PoemViewTabs", poem);
		// The line break in the notes survives: the data file stores it escaped, and the server
		// unescapes it before sending.
		TestSupport.waitFor(() -> text(anno.annoText).equals(
				"国破：指国都长安被叛军攻陷。\n浑欲不胜簪：简直连簪子都插不住了。"));
		Menu menu = menu(anno);
		// Item 1 is hidden on this screen, so only the pinyin and exit items are selected.
		assertFalse(menu.findItem(1).isVisible());
		assertEquals(PinyinActivity.class.getName(), select(anno, menu, 2));
		// Exit starts the main screen and also finishes this one.
		assertEquals(ActivityMain.class.getName(), select(anno, menu, 3)); // 退出
		assertTrue(anno.isFinishing());
	}
}
