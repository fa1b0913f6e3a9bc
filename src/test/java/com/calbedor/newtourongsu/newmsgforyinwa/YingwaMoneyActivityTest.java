/*
 * Covers the home tab, YingwaMoneyActivity, which fills its product cards from the stub server's
 * home product list. Each test starts and resets the server first, then waits on the main looper
 * for the answer. The tests check which cards show, hide cards whose products are missing, follow
 * the banner thread to the screen's end and pull down to reload.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import static com.calbedor.newtourongsu.newmsgforyinwa.YinwaTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.Product_WinwowVO;
import com.calbedor.view.RefreshableView;

import server.YinwaFixtures;

@RunWith(RobolectricTestRunner.class)
public class YingwaMoneyActivityTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		// Each test starts with "newFirsts" already stored as false.
		personal().edit().putBoolean("newFirsts", false).commit();
	}

	@Test
	public void homeTabShowsTheServersCardsAndOpensTheBlueProduct() throws Exception {
		YingwaMoneyActivity a = Robolectric.buildActivity(YingwaMoneyActivity.class).setup().get();
		// Polls, since the product list comes back on another thread and is applied through the
		// main looper.
		waitFor(() -> text(a, R.id.title111).equals("银娃宝1号"));
		assertEquals("夺标专场", text(a, R.id.titel2));
		assertEquals("稳盈2期", text(a, R.id.title3));
		assertEquals("稳盈1期", text(a, R.id.title4));
		assertEquals("100元起", text(a, R.id.buyprice));
		// the version check keeps the service's switch
		assertTrue(personal().getBoolean("switch", false));

		a.findViewById(R.id.lansexinxi).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ManagementForMoney.class.getName(), next.getComponent().getClassName());
		// The blue card starts ManagementForMoney with the whole product, whose id here is "101",
		// as the "lanseMessage" extra.
		assertEquals("101", ((Product_WinwowVO) next.getSerializableExtra("lanseMessage")).getid());
	}

	@Test
	public void cardsWithoutTheirProductsAreHidden() throws Exception {
		// Only product "104" is left on the home list, so the card of "稳盈1期" is filled and the
		// other three cards are gone.
		YinwaFixtures.keepHomeProducts("104");
		YingwaMoneyActivity a = Robolectric.buildActivity(YingwaMoneyActivity.class).setup().get();
		waitFor(() -> text(a, R.id.title3).equals("稳盈1期"));
		assertEquals(View.GONE, a.findViewById(R.id.blues).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.hongseduobiao).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.huisejieshu2).getVisibility());
	}

	@Test
	public void theBannerThreadEndsWithTheScreen() throws Exception {
		// Threads alive before the screen is built are left out, so only one the screen starts can
		// be picked.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<YingwaMoneyActivity> c = Robolectric.buildActivity(YingwaMoneyActivity.class).setup();
		// A one-element array, so the lambda can assign the found thread.
		Thread[] banner = new Thread[1];
		waitFor(() -> {
			Thread.getAllStackTraces().forEach((t, stack) -> {
				// The banner thread is known by a frame of a method named atomicOption on its
				// stack.
				if (!before.contains(t) && Arrays.stream(stack).anyMatch(e -> e.getMethodName().equals("atomicOption"))) {
					banner[0] = t;
				}
			});
			return banner[0] != null;
		});
		c.pause().stop().destroy();
		// The thread must stop once the activity is destroyed.
		waitFor(() -> !banner[0].isAlive());
	}

	@Test
	public void pullingTheHomeTabDownReloadsIt() throws Exception {
		YingwaMoneyActivity a = Robolectric.buildActivity(YingwaMoneyActivity.class).setup().get();
		waitFor(() -> text(a, R.id.title111).equals("银娃宝1号"));
		RefreshableView view = (RefreshableView) a.findViewById(R.id.refresh_root1);
		long t = SystemClock.uptimeMillis();
		// All four events share one timestamp; the finger goes from y 10 to y 400, a 390 pixel
		// pull that crosses the refresh threshold.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
		// Two seconds of looper time let the reload finish and post its toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("已刷新", ShadowToast.getTextOfLatestToast());
	}
}
