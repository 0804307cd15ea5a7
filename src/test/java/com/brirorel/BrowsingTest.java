/*
 * Drives the browsing screens through Robolectric against the poem.db that the launcher copies.
 * Helpers start a screen the way a button would, read each list row's text (row 0 is the header)
 * and tap rows, then check the extras of the activity each tap starts. The tests cover the dynasty
 * radios with their letter index, the poet page's tabs and zoom, the menu changes in search mode,
 * the annotated list, and the redraw of the random list.
 */
package com.brirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 2-5: poets by dynasty, the poet page, annotated poems, random poems. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	/**
	 * Reads the next started activity from the application's shadow, so a launch from any activity
	 * or tab child shows up here.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the launcher (it copies the database on first start), taps a button, starts what it opens. */
	private static <T extends Activity> T fromMain(Class<T> screen, int button) {
		// The launcher is built first because it copies the database on its first start.
		Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		main.findViewById(button).performClick();
		return Robolectric.buildActivity(screen, nextStarted()).setup().get();
	}

	/** What the list shows: its header, then each row's text in the view with the given id. */
	private static List<String> shown(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Passing null as the convertView makes the adapter build a fresh row view each time.
			View row = list.getAdapter().getView(i, null, list);
			// The header at position 0 is itself a TextView, while rows hold their text in the
			// child with the given id.
			out.add(((TextView) (i == 0 ? row : row.findViewById(id))).getText().toString());
		}
		return out;
	}

	/** Taps a row and returns the "PoemList" bundle of the poem view it opens. */
	private static Bundle tapPoem(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Intent poem = nextStarted();
		assertEquals(PoemViewTabsActivity.class.getName(), poem.getComponent().getClassName());
		return poem.getBundleExtra("PoemList");
	}

	@Test
	public void dynastyRadioShowsItsPoetsByLetterAndTapOpensPoet() {
		AuthorListTabsActivity tabs = fromMain(AuthorListTabsActivity.class, R.id.ImageButton01);
		// Indexed by radio number minus one: for example, radio 6 (index 5) expects 5 poets and
		// radio 7 (index 6) expects 1274.
		int[] poets = { 1, 2, 1, 1, 0, 5, 1274, 0, 0, 1, 1, 2, 0, 0 };
		ListView list = null;
		for (int i = 14; i >= 1; i--) { // each radio shows its own dynasty's poets
			// The radio ids are looked up by name ("radio_button1" to "radio_button14") so the
			// loop can build them from i.
			tabs.findViewById(tabs.getResources().getIdentifier("radio_button" + i, "id", tabs.getPackageName()))
					.performClick();
			assertEquals("TAB_" + i, tabs.getTabHost().getCurrentTabTag());
			// Each tab runs its own child activity, so the list is found in the current activity
			// of the local activity manager.
			list = tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
			TextView header = (TextView) list.getAdapter().getView(0, null, list);
			assertEquals("共有诗人 " + poets[i - 1] + " 个", header.getText().toString());
		}
		tabs.findViewById(R.id.radio_button6).performClick();
		list = tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.list);
		assertEquals(Arrays.asList("共有诗人 5 个", "杜甫", "李白", "孟浩然"),
				shown(list, R.id.list_authorname).subList(0, 4));
		// The header wrapper is removed to reach the adapter that implements SectionIndexer.
		SectionIndexer letters = (SectionIndexer) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Sections run from A, so index 3 is "D".
		assertEquals("D", letters.getSections()[3]);
		// The wrapped adapter has no header row, so 杜甫 is at 0 and 李白 at 1. Section 'L' - 'A' = 11
		// therefore maps to 1, and 'W' maps to 3, the first row after 孟浩然.
		assertEquals(1, letters.getPositionForSection('L' - 'A'));
		assertEquals(3, letters.getPositionForSection('W' - 'A'));

		// Position 2 is 李白, because the header takes position 0; his row id 1275 must arrive as
		// AUTHOR_ID.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Intent poet = nextStarted();
		assertEquals(PoemListTabsActivity.class.getName(), poet.getComponent().getClassName());
		Bundle b = poet.getBundleExtra("AuthorList");
		assertEquals(1275L, b.getLong("AUTHOR_ID"));
		assertEquals("李白", b.getString("AUTHOR_NAME"));
		assertEquals("唐代", b.getString("DYNASTY_NAME"));
	}

	/** The poet page as the dynasty list (search false) or the poet search (true) opens it. */
	private static PoemListTabsActivity poetPage(long id, String name, boolean search) {
		// The launcher is built only so that it copies the database before the poet page queries
		// it.
		Robolectric.buildActivity(ActivityMain.class).setup();
		Bundle b = new Bundle();
		b.putLong("AUTHOR_ID", id);
		b.putString("AUTHOR_NAME", name);
		b.putString("DYNASTY_NAME", "唐代");
		b.putBoolean("IFSEARCH", search);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoemListTabsActivity.class)
				.putExtra("AuthorList", b);
		return Robolectric.buildActivity(PoemListTabsActivity.class, intent).setup().get();
	}

	@Test
	public void poetPageListsPoemsShowsIntroWithTimedZoomAndOpensPoem() throws Exception {
		PoemListTabsActivity page = poetPage(1275, "李白", false);
		ListView list = page.findViewById(R.id.list);
		assertEquals(Arrays.asList("李白诗词  2 首", "静夜思", "早发白帝城"), shown(list, R.id.list_title));
		// A poet who has an intro gets the normal colour on the intro tab; it changes to the
		// selected colour only when that tab is chosen.
		assertEquals(page.getColor(R.color.color_tabtext_normal), page.authorTab.getCurrentTextColor());

		page.authorTab.performClick();
		assertEquals(1, page.pager.getCurrentItem());
		assertEquals(page.getColor(R.color.color_tabtext_selected), page.authorTab.getCurrentTextColor());
		TextView intro = page.findViewById(R.id.anno);
		assertTrue(intro.getText().toString().startsWith("李白（701－762），字太白"));
		ZoomControls zoom = page.findViewById(R.id.zoomcontrols);
		assertFalse(zoom.isShown());
		long t = SystemClock.uptimeMillis();
		intro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(zoom.isShown());
		// Zoom sizes are in sp, so a size of n is expected as n times scaledDensity pixels.
		float sp = page.getResources().getDisplayMetrics().scaledDensity;
		// Fifteen steps would go past the upper limit, so the size must stop at 30; the 25 steps
		// below must likewise stop at 10.
		for (int i = 0; i < 15; i++) {
			zoom.getChildAt(1).performClick(); // zoom in, stops at 30
		}
		assertEquals(30 * sp, intro.getTextSize(), 0.01);
		for (int i = 0; i < 25; i++) {
			zoom.getChildAt(0).performClick(); // zoom out, stops at 10
		}
		assertEquals(10 * sp, intro.getTextSize(), 0.01);
		TestSupport.waitFor(() -> !zoom.isShown()); // hidden again after 5 s

		page.poemTab.performClick();
		assertEquals(0, page.pager.getCurrentItem());
		// Row 2 is the second poem, 早发白帝城, so its id 15775 must come through as POEM_ID.
		Bundle poem = tapPoem(list, 2);
		assertEquals(15775L, poem.getLong("POEM_ID"));
		assertEquals("早发白帝城", poem.getString("POEM_TITLE"));
		assertEquals("李白", poem.getString("AUTHOR_NAME"));

		// Menu.FIRST opens the search screen, and Menu.FIRST + 1 opens the favorites screen.
		page.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals(FindTabsActivity.class.getName(), nextStarted().getComponent().getClassName());
		page.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		assertEquals(FavoritesActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void poetWithoutIntroKeepsTabGreyAndSearchHidesSearchAndBookmarks() {
		// Poet 1280 has no intro, and the page is opened as from a search.
		PoemListTabsActivity page = poetPage(1280, "佚名", true);
		int grey = page.getColor(R.color.color_tabtext_visibled);
		assertEquals(grey, page.authorTab.getCurrentTextColor());
		page.authorTab.performClick();
		page.poemTab.performClick();
		// Switching tabs never gives the intro tab another colour while there is no intro.
		assertEquals(grey, page.authorTab.getCurrentTextColor());

		RoboMenu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		page.onPrepareOptionsMenu(menu);
		// Opened from a search, the page hides the search and bookmark items and shows only the
		// home item.
		assertFalse(menu.findItem(Menu.FIRST).isVisible());
		assertFalse(menu.findItem(Menu.FIRST + 1).isVisible());
		assertTrue(menu.findItem(Menu.FIRST + 2).isVisible());
		page.onOptionsItemSelected(menu.findItem(Menu.FIRST + 2));
		Intent home = nextStarted();
		assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
		// The home intent must carry FLAG_ACTIVITY_CLEAR_TOP, and the page must finish itself.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(page.isFinishing());
	}

	@Test
	public void annotatedPoemsListAndTapOpensPoem() {
		AnnoPoemActivity anno = fromMain(AnnoPoemActivity.class, R.id.ImageButton02);
		ListView list = anno.findViewById(R.id.list);
		assertEquals(Arrays.asList("赏析千首", "静夜思", "春望", "登鹳雀楼", "江南", "饮酒・其五", "天净沙・秋思", "长相思"),
				shown(list, R.id.list_title));
		assertEquals("杜甫", shown(list, R.id.list_author).get(2));
		// Position 6 counts the header at 0, so it is 天净沙・秋思, a Yuan poem by 马致远.
		Bundle poem = tapPoem(list, 6);
		assertEquals(15785L, poem.getLong("POEM_ID"));
		assertEquals("天净沙・秋思", poem.getString("POEM_TITLE"));
		assertEquals("马致远", poem.getString("AUTHOR_NAME"));
		assertEquals("元代", poem.getString("DYNASTY_NAME"));
	}

	private static List<Long> ids(ListView list) {
		List<Long> out = new ArrayList<>();
		// Starts at 1 to skip the header row, so the list holds only poem ids.
		for (int i = 1; i < list.getCount(); i++) {
			out.add(list.getItemIdAtPosition(i));
		}
		return out;
	}

	@Test
	public void randomPoemsOpenAndRefreshDrawsAnew() {
		RandomPoemActivity random = fromMain(RandomPoemActivity.class, R.id.ImageButton03);
		ListView list = random.findViewById(R.id.list);
		assertEquals("随机百首", shown(list, R.id.list_title).get(0));
		List<Long> first = ids(list);
		// The random list holds at least one poem and at most a hundred.
		assertTrue(first.size() > 0 && first.size() <= 100);
		Bundle poem = tapPoem(list, 1);
		// The first element of ids is list position 1, the row that was tapped.
		assertEquals((long) first.get(0), poem.getLong("POEM_ID"));
		assertEquals(shown(list, R.id.list_title).get(1), poem.getString("POEM_TITLE"));

		// Menu item 1 redraws the list, so the ids from before must differ.
		random.onOptionsItemSelected(new RoboMenuItem(1));
		assertNotEquals(first, ids(list));
	}
}
