/*
 * Checks that the rows of MoreActivity start the right screens, with no server involved. The laws
 * row's intent is replayed into a real MoreWebViewBase, so the test checks what the intent
 * carries: the page title and the URL loaded into the web view.
 */
package com.calbedor.newtourongsu.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calbedor.newtourongsu.MoreActivity;
import com.calbedor.newtourongsu.R;
import com.util.WebProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The more menu opens its pages in MoreWebViewBase, and feedback and about. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void rowsOpenTheirPages() {
		MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		a.findViewById(R.id.laws).performClick();
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(MoreWebViewBase.class.getName(), page.getComponent().getClassName());
		// Building the page from the captured intent checks its extras, not just the class it
		// names.
		MoreWebViewBase web = Robolectric.buildActivity(MoreWebViewBase.class, page).setup().get();
		assertEquals("法律法规", ((TextView) web.findViewById(R.id.more_sub_title)).getText().toString());
		// The shadow WebView records the last loadUrl, which must be WebProperty.lawUrl.
		assertEquals(WebProperty.lawUrl, shadowOf((WebView) web.findViewById(R.id.more_webview)).getLastLoadedUrl());

		// Feedback and about open their own activities, not the shared web page.
		a.findViewById(R.id.feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.more_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
