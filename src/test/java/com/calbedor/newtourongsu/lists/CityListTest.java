/*
 * Checks how CityListActivity, opened with caller "custom", returns a city: a list tap or the
 * current-city view finishes it with result code 3 and a city extra, and a touch on the letter bar
 * selects the first row of that letter's block.
 */
package com.calbedor.newtourongsu.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calbedor.newtourongsu.CityListActivity;
import com.calbedor.newtourongsu.R;

/** Choosing a city (CityListActivity with its letter bar). */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

	private CityListActivity open() {
		return Robolectric.buildActivity(CityListActivity.class, new Intent().putExtra("activity", "custom")).setup()
				.visible().get();
	}

	@Test
	public void tappedCityGoesBackWithResultCode3() {
		CityListActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.mainlist);
		// Clicking position 1 sets result code 3 and finishes the activity, so the next check
		// opens a fresh one.
		list.performItemClick(null, 1, 1);
		assertEquals(3, shadowOf(a).getResultCode());
		assertEquals("上海", shadowOf(a).getResultIntent().getStringExtra("city"));
		assertTrue(a.isFinishing());

		a = open();
		a.findViewById(R.id.city).performClick();
		assertEquals("杭州", shadowOf(a).getResultIntent().getStringExtra("city"));
	}

	@Test
	public void letterBarJumpsToItsBlock() {
		CityListActivity a = open();
		View bar = a.findViewById(R.id.myview);
		long t = SystemClock.uptimeMillis();
		// "B", the third of the 23 letters
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 23, 0));
		ListView list = (ListView) a.findViewById(R.id.mainlist);
		// The selection comes from the letter bar moving the list, and the item at that position
		// is the city name string itself.
		assertEquals("北京", list.getItemAtPosition(list.getSelectedItemPosition()));
		assertEquals(38, list.getSelectedItemPosition()); // 30 hot cities, 8 under A
	}
}
