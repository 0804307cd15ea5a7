/*
 * Tests the bookmark list against the copied database. mark sets the favorites flag for a
 * comma-separated list of ids, and header reads the count row once queued work on the main looper
 * has run. The tests cover the in-place reload after a bookmark is removed in the poem view, the
 * export and import of the comma-separated backup file on external storage, and the toasts shown
 * when there is no card or no backup.
 */
package com.brirorel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private Application app;
	private PoemDatabase db;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		db = new PoemDatabase(app);
		// The database must exist before mark opens it.
		db.createDatabaseIfMissing();
	}

	private void mark(String ids, int favorite) {
		db.open();
		for (String id : ids.split(",")) {
			db.setFavorite(Long.parseLong(id), favorite);
		}
		db.close();
	}

	private static String header(FavoritesActivity a) {
		// Lets queued reloads on the main looper run first, so the header reflects the latest
		// data.
		ShadowLooper.idleMainLooper();
		return ((TextView) a.listView.getAdapter().getView(0, null, a.listView)).getText().toString();
	}

	@Test
	public void listsBookmarksAndReloadsInPlaceWhenThePoemViewChangesOne() {
		// Builds 15774 followed by 1 to 39, which makes 40 bookmarks.
		StringBuilder ids = new StringBuilder("15774");
		for (int id = 1; id < 40; id++) {
			ids.append(',').append(id);
		}
		mark(ids.toString(), 1);
		FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		assertEquals("书签  40 首", header(a));

		// a tap opens the poem; there (offline) the user removes the bookmark and goes back
		int row = 30;
		// A null view is enough for the click, because the listener uses the position and id.
		a.listView.performItemClick(null, row, a.listView.getItemIdAtPosition(row));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(PoemViewTabsActivity.class.getName(), open.getComponent().getClassName());
		// With no active network, the poem view fetches nothing, and only the local bookmark
		// toggle matters.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PoemViewTabsActivity view = Robolectric.buildActivity(PoemViewTabsActivity.class, open).setup().get();
		// Menu item 1 toggles the bookmark; the poem was bookmarked, so this removes it.
		shadowOf(view).clickMenuItem(1);
		view.onKeyDown(KeyEvent.KEYCODE_BACK, null); // broadcasts "ChangeFavorites"

		assertEquals("书签  39 首", header(a));
		// After the reload, the list must still start at row 30 and not jump back to the top.
		assertEquals(row, a.listView.getFirstVisiblePosition());
	}

	@Test
	public void exportWritesIdsToCardAndImportMarksThemAgain() throws Exception {
		mark("15774,15776", 1);
		FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(a).clickMenuItem(Menu.FIRST);
		assertEquals("导出书签列表成功", ShadowToast.getTextOfLatestToast());
		File file = new File(Environment.getExternalStorageDirectory(), "BriroRel/Favorite.fav");
		// The -1 limit keeps any trailing empty entries, so a stray trailing comma would break the
		// equality.
		String[] written = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split(",", -1);
		// The ids are sorted because the export order is not checked.
		Arrays.sort(written);
		assertArrayEquals(new String[] { "15774", "15776" }, written);

		// The bookmarks are cleared first, so a count of 2 afterwards can only come from the
		// import.
		mark("15774,15776", 0);
		shadowOf(a).clickMenuItem(Menu.FIRST + 1);
		assertEquals("导入书签列表成功", ShadowToast.getTextOfLatestToast());
		assertEquals("书签  2 首", header(a));
	}

	@Test
	public void withoutCardOrBackupFileOnlyToasts() {
		mark("15774", 1);
		FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		shadowOf(a).clickMenuItem(Menu.FIRST);
		assertEquals("未检测到SD卡，无法导出书签列表", ShadowToast.getTextOfLatestToast());
		shadowOf(a).clickMenuItem(Menu.FIRST + 1);
		assertEquals("未检测到SD卡，无法导入", ShadowToast.getTextOfLatestToast());

		// The card is present now, but no backup file has been written in this test, so the import
		// must refuse and leave the count at 1.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(a).clickMenuItem(Menu.FIRST + 1);
		assertEquals("未备份书签，无法导入", ShadowToast.getTextOfLatestToast());
		assertEquals("书签  1 首", header(a));
	}
}
