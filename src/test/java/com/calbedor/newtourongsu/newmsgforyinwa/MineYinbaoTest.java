/*
 * Exercises the mine tab end to end against the stub server, which holds users and their
 * purchases. Each test resets the server, seeds a user and purchases, and stores that user's id in
 * the "personal" preferences before the screen is built, because the tab reads who is logged in
 * from there. It then waits for the summed holdings to appear. The first test drives MineYinbao on
 * its own and checks which screen each row starts and with which extras. The second hosts the tab
 * inside FinanceGroupActivity and shows the total following a finished purchase, then a logout and
 * a login as someone else.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.mineyinwo.Less3000;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.MineFixtures;
import server.StubServer;

/** The mine tab shows what the user holds and opens the asset, transfer, password and reward screens. */
@RunWith(RobolectricTestRunner.class)
public class MineYinbaoTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class; each test calls reset so users and purchases never carry
		// over.
		StubServer.start();
	}

	@Test
	public void showsTheHoldingsAndOpensItsScreens() throws Exception {
		StubServer.reset();
		String id = MineFixtures.addUser("13800000021");
		MineFixtures.addPurchase(id, 1000);
		MineFixtures.addPurchase(id, 2500);
		// Written before the activity is built, since the tab picks the login id up while it is
		// being set up.
		RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE).edit()
				.putString("loginId", id).commit();
		final MineYinbao a = Robolectric.buildActivity(MineYinbao.class).setup().get();
		// The answer arrives off the main thread, so this polls until the total is shown: 1000 +
		// 2500 = 3500, written with two decimals as "3500.00".
		until(() -> "3500.00".equals(((TextView) a.findViewById(R.id.amountSum)).getText().toString()));

		a.findViewById(R.id.zichang).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(zichanmingxi.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("loginId"));
		a.findViewById(R.id.zhuanrang).performClick();
		assertEquals(zhuanrang.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.setmiao).performClick();
		assertEquals(SetzheCheckmima.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.allmoney).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Less3000.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("log"));
		// The reward screen gets the total as a plain string that equals 3500 × 100, not the
		// "3500.00" shown on the tab.
		assertEquals("350000", i.getStringExtra("money"));
	}

	/**
	 * The tab's views live in the embedded child activity, not in the host's own view tree, so
	 * they are looked up through the current activity of the host's LocalActivityManager.
	 */
	private static String text(FinanceGroupActivity host, int id) {
		return ((TextView) host.getLocalActivityManager().getCurrentActivity().findViewById(id)).getText().toString();
	}

	@Test
	public void theTabFollowsPurchasesAndTheUserLoggedIn() throws Exception {
		StubServer.reset();
		String first = MineFixtures.addUser("13800000031");
		MineFixtures.addPurchase(first, 800);
		SharedPreferences personal = RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE);
		personal.edit().putBoolean("isLogin", true).putString("loginId", first).putString("phonenum", "13800000031").commit();
		ActivityController<FinanceGroupActivity> c = Robolectric.buildActivity(FinanceGroupActivity.class).setup();
		FinanceGroupActivity host = c.get();
		((RadioButton) host.findViewById(R.id.finance_radio)).setChecked(true);
		until(() -> "800.00".equals(text(host, R.id.amountSum)));

		// a purchase ends with "hadfinish" and the host shown again
		MineFixtures.addPurchase(first, 2000);
		personal.edit().putBoolean("hadfinish", true).commit();
		c.pause().resume();
		// Setting "hadfinish" and cycling pause and resume is what makes the tab reload; the total
		// becomes 800 + 2000 = 2800.
		until(() -> "2800.00".equals(text(host, R.id.amountSum)));

		host.findViewById(R.id.bankfinancial_drawer_logout).performClick();
		// In this dialog the negative button confirms the logout; the idle then runs what that
		// click posted to the main looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String second = MineFixtures.addUser("13800000032");
		MineFixtures.addPurchase(second, 150);
		host.findViewById(R.id.bankfinancial_drawer_login).performClick();
		Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
		// Writes the preferences the login screen would leave, then hands the host the result for
		// the intent it started.
		personal.edit().putBoolean("isLogin", true).putString("loginId", second).putString("phonenum", "13800000032").commit();
		shadowOf(host).receiveResult(login, Activity.RESULT_OK, null);
		((RadioButton) host.findViewById(R.id.finance_radio)).setChecked(true);
		until(() -> "150.00".equals(text(host, R.id.amountSum)));
		// The name row shows the new user's phone number.
		assertEquals("13800000032", text(host, R.id.name));
	}
}
