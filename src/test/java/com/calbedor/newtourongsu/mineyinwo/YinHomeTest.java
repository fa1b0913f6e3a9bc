/*
 * Checks navigation from the YinHome tab page and the three-page first-start guide, with no server
 * involved. Each click's started activity is taken from the shadow's queue, so every
 * getNextStartedActivity consumes the intent the click just before it launched. YinHome reads the
 * login id from the "personal" preferences and forwards it to the game as the "loginid" extra.
 */
package com.calbedor.newtourongsu.mineyinwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.calbedor.newtourongsu.MoreActivity;
import com.calbedor.newtourongsu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The third tab's page opens the red packets, the game (with the user's id) and the more menu. */
@RunWith(RobolectricTestRunner.class)
public class YinHomeTest {

	@Test
	public void rowsOpenTheirScreens() {
		// The id must be in the preferences before setup, since YinHome reads it from there.
		RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE).edit()
				.putString("loginId", "1001").commit();
		YinHome a = Robolectric.buildActivity(YinHome.class).setup().get();
		a.findViewById(R.id.button1).performClick();
		assertEquals(ExclusiveHongbao.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.button2).performClick();
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The id from the preferences is passed on unchanged under the lower-case "loginid" key.
		assertEquals("1001", game.getStringExtra("loginid"));
		a.findViewById(R.id.button3).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Back finishes the tab page itself instead of starting another screen.
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void firstStartGuideShowsThreePagesThenCloses() {
		FirstStartNew a = Robolectric.buildActivity(FirstStartNew.class).setup().get();
		// Two clicks move the guide to its third page, where the second page's view is gone.
		a.findViewById(R.id.button9).performClick();
		a.findViewById(R.id.button9).performClick();
		assertEquals(android.view.View.GONE, a.findViewById(R.id.ww2).getVisibility());
		// A click on the last page closes the guide.
		a.findViewById(R.id.button9).performClick();
		assertTrue(a.isFinishing());
	}
}
