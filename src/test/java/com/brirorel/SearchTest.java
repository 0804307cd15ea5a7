/*
 * Drives the search screens under Robolectric. Each test builds an Activity, fills a box through
 * search(), then checks the count header and, through tap(), the Intent that a result row starts.
 * Keyword searches go over HTTP to the server from TestSupport.startServer(), so those tests poll
 * with TestSupport.waitFor(); poet searches answer before performClick returns. ActivityMain is
 * started before every test, and the @After hook stops whatever server a test left in the field.
 */
package com.brirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 11 and 12: the two-tab search screen and the single-page poem and poet searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Set only by tests that need the HTTP server and null otherwise, which is why stopServer
	 * checks it.
	 */
	private HttpServer server;

	/** The app's first start copies the poem database the searches read. */
	@Before
	public void startApp() {
		Robolectric.buildActivity(ActivityMain.class).setup();
	}

	@After
	public void stopServer() {
		// stop(0) does not wait for exchanges still running, so the next test can bind the same
		// fixed port at once.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Types into a finder page's box and taps the search button beside it. */
	private static void search(EditText input, String text) {
		// The button is looked up in the input's own parent, so this helper serves any page or
		// screen whose findbutton sits beside its box.
		input.setText(text);
		((View) input.getParent()).findViewById(R.id.findbutton).performClick();
	}

	/** Taps a result row (row 0 is the count header) and returns the Activity it started. */
	private static Intent tap(Activity activity, ListView list, int position) {
		// No row view is passed; the id comes from the adapter, so the listener gets the same
		// position and id that a real tap would give.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
		// getNextStartedActivity gives null if the tap started nothing, and the assertions on the
		// Intent then throw.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	private static void assertOpensPoem(Intent intent, long id) {
		// The poem id travels inside a bundle extra named PoemList, not as a top-level extra.
		assertEquals(PoemViewTabsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getBundleExtra("PoemList").getLong("POEM_ID"));
	}

	private static void assertOpensPoetInSearchMode(Intent intent, long id) {
		assertEquals(PoemListTabsActivity.class.getName(), intent.getComponent().getClassName());
		Bundle poet = intent.getBundleExtra("AuthorList");
		assertEquals(id, poet.getLong("AUTHOR_ID"));
		// IFSEARCH marks the poet page as opened from a search, and the hidden-menu checks in the
		// second test depend on it.
		assertTrue(poet.getBoolean("IFSEARCH"));
	}

	@Test
	public void tabsPoemPageSendsFilteredKeywordToServerAndOpensPoem() throws Exception {
		// The server must run before the search because the keyword reaches it over HTTP. The
		// keyword holds * and ' yet must match exactly one poem, so the screen has to drop those
		// characters before sending.
		server = TestSupport.startServer();
		FindTabsActivity find = Robolectric.buildActivity(FindTabsActivity.class).setup().get();
		search(find.keywordInput, "静夜*思'");
		// The header changes only after the answer is posted back to the main looper, so the test
		// polls instead of asserting at once.
		TestSupport.waitFor(() -> text(find.poemCountText).equals("查到诗词 1首"));
		// Row 1 is the first poem because row 0 is the count header.
		assertOpensPoem(tap(find, find.poemList, 1), 15774);
	}

	@Test
	public void tabsPoetPageSearchesDatabaseWithWildcardAndTabsSwitchPages() {
		FindTabsActivity find = Robolectric.buildActivity(FindTabsActivity.class).setup().get();
		int selected = find.getResources().getColor(R.color.color_tabtext_selected);
		int normal = find.getResources().getColor(R.color.color_tabtext_normal);
		find.authorTab.performClick();
		// Page 1 is the poet page and page 0 the keyword page, as the switch back at the end
		// checks.
		assertEquals(1, find.pager.getCurrentItem());
		assertEquals(selected, find.authorTab.getCurrentTextColor());
		assertEquals(normal, find.keywordTab.getCurrentTextColor());

		// No server is started: the poet search is answered from the local database, and % acts as
		// a wildcard between the two characters.
		search(find.authorInput, "寇%准");
		assertEquals("查到诗人 1 个", text(find.authorCountText));
		Intent poet = tap(find, find.authorList, 1);
		assertOpensPoetInSearchMode(poet, 4);
		// The poet page opened from a search hides its search and bookmark items.
		PoemListTabsActivity page = Robolectric.buildActivity(PoemListTabsActivity.class, poet)
				.setup().get();
		// The menu is created and then prepared, in the framework's order, so items hidden in
		// either step show as hidden here.
		Menu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		page.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(Menu.FIRST).isVisible());
		assertFalse(menu.findItem(Menu.FIRST + 1).isVisible());

		find.keywordTab.performClick();
		assertEquals(0, find.pager.getCurrentItem());
		assertEquals(selected, find.keywordTab.getCurrentTextColor());
		assertEquals(normal, find.authorTab.getCurrentTextColor());
	}

	@Test
	public void blankKeywordOnlyToastsAndFailuresShowInPoemHeader() throws Exception {
		FindTabsActivity find = Robolectric.buildActivity(FindTabsActivity.class).setup().get();
		// Spaces and an empty string both count as blank. Each gives the same toast instead of a
		// search, so there are two toasts, no dialog, and both headers keep their zero counts.
		search(find.keywordInput, "  ");
		search(find.authorInput, "");
		assertEquals("请输入查询关键字。", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("查到诗词 0首", text(find.poemCountText));
		assertEquals("查找到符合条件的记录 0 条", text(find.authorCountText));

		// The server is not running.
		search(find.keywordInput, "明月");
		// With nothing listening the connection fails, and the failure text takes the place of the
		// poem count in the header.
		TestSupport.waitFor(() -> text(find.poemCountText).equals("网络连接失败，请稍后再试。"));
		// A null active network makes the app see no connection. Its message is set before any
		// request is made, so no wait follows.
		shadowOf(find.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		search(find.keywordInput, "明月");
		assertEquals("网络不可用，请检查网络设置。", text(find.poemCountText));
	}

	@Test
	public void poemSearchScreenAsksServerAndOpensPoem() throws Exception {
		// The server is not running yet: the error shows, and a later success replaces it.
		FindPoem find = Robolectric.buildActivity(FindPoem.class).setup().get();
		search(find.keywordInput, "静夜思");
		// This screen's failure text differs from the tabbed page's, so each screen is checked
		// against its own exact string.
		TestSupport.waitFor(() -> text(find.statusView).equals("未获取数据，请检查网络设置。"));
		server = TestSupport.startServer();
		search(find.keywordInput, "静夜思");
		TestSupport.waitFor(() -> text(find.statusView).equals("查到诗词 1首"));
		assertOpensPoem(tap(find, find.listView, 1), 15774);
	}

	@Test
	public void poetSearchScreenSearchesDatabaseAndOpensPoet() {
		FindAuthor find = Robolectric.buildActivity(FindAuthor.class).setup().get();
		// This screen needs neither a server nor a wait: the count is already shown when
		// performClick returns.
		search(find.keywordInput, "寇%准");
		assertEquals("查到诗人 1 个", text(find.statusView));
		assertOpensPoetInSearchMode(tap(find, find.listView, 1), 4);
	}
}
