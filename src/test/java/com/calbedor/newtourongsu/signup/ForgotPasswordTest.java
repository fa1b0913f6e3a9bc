/*
 * Runs the forgotten-password flow against the stub server with a user registered before each
 * test. BingdingActivity checks the typed phone and, if it accepts it, starts ForgetCiperActivity
 * with it. That screen has the server reset the password and text the new one. The tests check the
 * texted password logs in and the old one doesn't, and that bad or unknown phones are refused.
 */
package com.calbedor.newtourongsu.signup;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.ForgetCiperActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Forgotten password: BingdingActivity takes the phone, ForgetCiperActivity has a new password texted to it. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
	private static final String PHONE = "13700000003";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
		// Every test starts from this one account with "old123" as its password.
		TestAccounts.register("小赵", PHONE, "old123");
	}

	/** Enters phone on the forgot-password screen; returns the screen it opens, or null. */
	private Intent forgot(String phone) {
		Activity a = Robolectric.buildActivity(BingdingActivity.class).setup().get();
		((EditText) a.findViewById(R.id.renew_password)).setText(phone);
		a.findViewById(R.id.loginbtn).performClick();
		// Null when the first screen refuses the phone and starts nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void forgottenPasswordIsResetAndTexted() throws Exception {
		Intent next = forgot(PHONE);
		assertEquals(ForgetCiperActivity.class.getName(), next.getComponent().getClassName());
		// Built from the intent the first screen started, so it gets the phone that was typed.
		Activity f = Robolectric.buildActivity(ForgetCiperActivity.class, next).setup().get();
		until(() -> "短信已经发往到您手机中，请耐心等待 ".equals(ShadowToast.getTextOfLatestToast()));
		String texted = TestAccounts.lastSmsNumber(PHONE);
		assertTrue(TestAccounts.login(PHONE, texted).contains(PHONE));
		// The stub answers a failed login with the string "false".
		assertEquals("false", TestAccounts.login(PHONE, "old123"));
		assertEquals(PHONE, f.getSharedPreferences("personal", Context.MODE_PRIVATE).getString("phonenum", ""));

		// "resend" during the countdown sends nothing
		int texts = StubServer.sms(PHONE).size();
		f.findViewById(R.id.send).performClick();
		// Gives a resend running in the background time to reach the server before the texts are
		// counted again.
		Thread.sleep(300);
		assertEquals(texts, StubServer.sms(PHONE).size());
	}

	@Test
	public void forgotPasswordRefusesBadOrUnknownPhones() throws Exception {
		assertNull(forgot(""));
		// Both an empty phone and a seven-digit phone are refused before any screen starts.
		assertNull(forgot("1370000"));
		// A well-formed phone that is not registered passes the first screen, and the second one
		// reports that the user does not exist.
		Intent next = forgot("13600000009");
		Robolectric.buildActivity(ForgetCiperActivity.class, next).setup();
		until(() -> "该用户不存在，不能重置用户信息 ".equals(ShadowToast.getTextOfLatestToast()));
	}
}
