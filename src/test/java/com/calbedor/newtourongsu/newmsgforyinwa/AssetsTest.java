/*
 * Tests the asset screens for a user from loggedInUser whose purchases are set up on the stub
 * server through the YinwaTests helpers. The list screens fill in asynchronously, so firstRow
 * waits for an adapter, has the shadow ListView create its rows, and returns the first one. The
 * details row leads to a protocol page naming the product and amount. The transfer screen starts
 * its request screen only after a row has been picked.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import static com.calbedor.newtourongsu.newmsgforyinwa.YinwaTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.calbedor.newtourongsu.R;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	private String userid;

	@Before
	public void setUp() throws Exception {
		startServer();
		// A fresh user is registered before each test, so only the purchases a test makes itself
		// exist.
		userid = loggedInUser("13800000004");
	}

	private static View firstRow(ListView list) throws InterruptedException {
		// The screen sets its adapter only after the server's answer, so the wait must come first.
		waitFor(() -> list.getAdapter() != null);
		// Robolectric runs no layout pass, so the rows are created explicitly and getChildAt has a
		// row to return.
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	@Test
	public void assetDetailsListThePurchasesAndTheirProtocol() throws Exception {
		// Buys 1000 of product "101" on the server for this user.
		buy(userid, "101", 1000);
		Intent intent = new Intent().putExtra("loginId", userid);
		zichanmingxi a = Robolectric.buildActivity(zichanmingxi.class, intent).setup().get();
		View row = firstRow((ListView) a.findViewById(R.id.listzichang));
		assertEquals("银娃宝1号", ((TextView) row.findViewById(R.id.title123)).getText().toString());
		assertEquals("1000元", ((TextView) row.findViewById(R.id.hadbuy)).getText().toString());
		row.findViewById(R.id.check).performClick();
		// The protocol page is built from the intent the check button started and names the
		// product in 《》 with the amount.
		zichanMsg m = Robolectric.buildActivity(zichanMsg.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertTrue(text(m, R.id.textView8).contains("《银娃宝1号》1000元"));
	}

	@Test
	public void noPurchasesIsSaid() throws Exception {
		Intent intent = new Intent().putExtra("loginId", userid);
		Robolectric.buildActivity(zichanmingxi.class, intent).setup();
		// A user with no purchases is told so by a toast, and the list stays empty.
		waitFor(() -> "您尚未购买该产品".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void transferAPickedProduct() throws Exception {
		buy(userid, "101", 1000);
		Intent intent = new Intent().putExtra("loginId", userid);
		zhuanrang a = Robolectric.buildActivity(zhuanrang.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.zrlist);
		View row = firstRow(list);
		// With no row picked, the transfer button starts nothing.
		a.findViewById(R.id.forzr).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Selects the first row (position 0, id 0), which the transfer button then needs.
		list.performItemClick(row, 0, 0);
		a.findViewById(R.id.forzr).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(shenqingActivity.class.getName(), next.getComponent().getClassName());
		shenqingActivity s = Robolectric.buildActivity(shenqingActivity.class, next).setup().get();
		// OK on the request screen finishes it.
		s.findViewById(R.id.ok).performClick();
		assertTrue(s.isFinishing());
	}
}
