/*
 * Checks the launcher screen end to end. On first start it must copy a readable poem.db, and each
 * of its six buttons must open its own screen. A first press of back must arm the exit flag and
 * show a toast without finishing, and the reset task must disarm the flag again.
 */
package com.brirorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	@Test
	public void firstStartCopiesDatabaseAndButtonsOpenTheirScreens() {
		Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		File db = main.getDatabasePath("poem.db");
		SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Reading the version proves the copied file is a valid SQLite database and not an empty
		// placeholder.
		assertEquals(1, copy.getVersion());
		copy.close();

		int[] buttons = { R.id.ImageButton01, R.id.ImageButton02, R.id.ImageButton03,
				R.id.ImageButton04, R.id.ImageButton05, R.id.ImageButton06 };
		// This array runs parallel to buttons: the button at index i must start the screen at
		// index i.
		Class<?>[] screens = { AuthorListTabsActivity.class, AnnoPoemActivity.class,
				RandomPoemActivity.class, FindTabsActivity.class, FavoritesActivity.class,
				AboutAndRegActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void firstBackArmsExitAndTimerDisarmsIt() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// exitPressed is static, so it survives across activities and tests; it is cleared here so
		// the check starts from a known state.
		ActivityMain.exitPressed = false;
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertTrue(ActivityMain.exitPressed);
		assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// The reset task is run directly instead of waiting for its timer.
		new MainFlagResetTask(main).run();
		assertFalse(ActivityMain.exitPressed);
	}
}
