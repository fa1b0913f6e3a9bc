/*
 * Drives the two photo viewers through their intents alone. PhotoActivity pages through a
 * comment's image URLs, starts at the given index and closes on a long press. CommentPhotoActivity
 * pages through local picture paths, can drop the shown one, and hands the remaining list back as
 * its result.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentPhotoTest {

	@Test
	public void showsACommentsPhotosFromTheTappedOneAndALongPressCloses() {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList("http://app.example:8080/upload/a.jpg",
				"http://app.example:8080/upload/b.jpg"));
		// The "index" value 1 selects the second of the two URLs, so the pager must open on item 1
		// rather than on 0.
		Intent intent = new Intent().putStringArrayListExtra("imgArr", urls).putExtra("index", 1);
		PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Only the first child is long-pressed, so the test relies on a long press on any page
		// finishing the activity.
		pager.getChildAt(0).performLongClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void deletingAPictureToBeSentHandsBackTheShorterList() {
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList("/sd/trsimg/1.jpg", "/sd/trsimg/2.jpg"));
		Intent intent = new Intent().putStringArrayListExtra("list", paths).putExtra("ID", 1);
		CommentPhotoActivity a = Robolectric.buildActivity(CommentPhotoActivity.class, intent).setup().get();
		// With "ID" 1 the second path is the one shown and deleted, which is why only the first
		// path is expected back.
		a.findViewById(R.id.photo_bt_del).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
		a.findViewById(R.id.photo_bt_enter).performClick();
		// The caller reads result code 1 and the "comlist" extra: two paths minus one delete
		// leaves one.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals(Arrays.asList("/sd/trsimg/1.jpg"), shadowOf(a).getResultIntent().getStringArrayListExtra("comlist"));
	}
}
