/*
 * Exercises the bank list of BankSortActivity and its result intent, opening the activity with an
 * "activity" extra that names the caller. tick() finds a row by its SortModel name and clicks it,
 * and other test classes reuse it to answer the picker. The tests check the pinyin order of the
 * letter groups, that PinyinComparator keeps entries with equal letters in place, and which result
 * code and extras each caller gets after the yes button.
 */
package com.calbedor.newtourongsu.lists;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.calbedor.newtourongsu.BankSortActivity;
import com.calbedor.newtourongsu.R;
import com.util.PinyinComparator;
import com.util.SortModel;

/** Choosing banks (BankSortActivity). */
@RunWith(RobolectricTestRunner.class)
public class BankSortTest {

	/** Taps the row that shows name. */
	static void tick(BankSortActivity a, String name) {
		ListView list = (ListView) a.findViewById(R.id.banklist);
		// Scans every adapter position and casts each item to SortModel, so a row of another type
		// would throw ClassCastException.
		for (int i = 0; i < list.getCount(); i++) {
			if (((SortModel) list.getItemAtPosition(i)).getName().equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Fails the test at the tick itself, instead of at a later and less clear assertion.
		throw new AssertionError(name + " not listed");
	}

	private BankSortActivity open(String caller) {
		return Robolectric.buildActivity(BankSortActivity.class, new Intent().putExtra("activity", caller)).setup()
				.get();
	}

	@Test
	public void banksFollowTheGroupsSortedByPinyin() {
		ListView list = (ListView) open("dingzhi").findViewById(R.id.banklist);
		assertEquals("全部银行", ((SortModel) list.getItemAtPosition(0)).getName());
		// Seeded with A, so the first letter checked may be any capital letter.
		String last = "A";
		// Starts at position 5, so the first five rows are not checked; from there each sort
		// letter must be a single capital that never goes backwards (B after A passes, A after B
		// fails).
		for (int i = 5; i < list.getCount(); i++) {
			String letter = ((SortModel) list.getItemAtPosition(i)).getSortLetters();
			assertTrue(letter.matches("[A-Z]") && letter.compareTo(last) >= 0);
			last = letter;
		}
		assertEquals("Z", last); // 中国… / 招商银行
	}

	@Test
	public void banksWithoutALetterKeepTheirOrder() {
		SortModel a = new SortModel(), b = new SortModel();
		a.setSortLetters("#");
		b.setSortLetters("#");
		List<SortModel> list = new ArrayList<SortModel>(Arrays.asList(a, b));
		// Collections.sort is a stable merge sort, so a staying first shows that the comparator
		// returns 0 for two "#" entries.
		Collections.sort(list, new PinyinComparator());
		assertSame(a, list.get(0));
	}

	@Test
	public void answersTheTickedBanksToEachCaller() {
		BankSortActivity a = open("settings_licai");
		tick(a, "国有银行");
		tick(a, "招商银行");
		tick(a, "华夏银行");
		// A second tap on the same row clears its tick, so only the two remaining banks come back,
		// in the order they were ticked.
		tick(a, "华夏银行"); // untick
		a.findViewById(R.id.yes).performClick();
		// Result code 2 is also the code the other tests pass to receiveResult for this picker.
		assertEquals(2, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertArrayEquals(new String[] { "国有银行", "招商银行" }, result.getStringArrayExtra("bankArry"));
		assertEquals("licai", result.getStringExtra("bank"));
		assertFalse(result.getBooleanExtra("array", true));

		// A second activity, opened with caller "Array", must set the array extra to true.
		a = open("Array");
		tick(a, "招商银行");
		tick(a, "全部银行"); // stands alone
		a.findViewById(R.id.yes).performClick();
		result = shadowOf(a).getResultIntent();
		// Ticking the all-banks row after another bank leaves only the all-banks row in the array.
		assertArrayEquals(new String[] { "全部银行" }, result.getStringArrayExtra("bankArry"));
		assertTrue(result.getBooleanExtra("array", false));
	}
}
