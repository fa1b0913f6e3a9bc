/*
 * Checks that InvestDetailActivity takes its title and body text from the "activity" extra, for
 * example "law" or "rate", and that the back view finishes it.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestDetailActivityTest {
	private InvestDetailActivity open(String page) {
		Intent intent = new Intent().putExtra("activity", page);
		return Robolectric.buildActivity(InvestDetailActivity.class, intent).setup().get();
	}

	@Test
	public void eachPageShowsItsTitleAndText() {
		// "law" sets both the title and the content; for "rate" only the content is checked.
		InvestDetailActivity a = open("law");
		assertEquals(a.getString(R.string.law), ((TextView) a.findViewById(R.id.titleview)).getText().toString());
		assertEquals(a.getString(R.string.law_text), ((TextView) a.findViewById(R.id.content)).getText().toString());
		a = open("rate");
		assertEquals(a.getString(R.string.rate_text), ((TextView) a.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void backFinishes() {
		InvestDetailActivity a = open("use");
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}
}
