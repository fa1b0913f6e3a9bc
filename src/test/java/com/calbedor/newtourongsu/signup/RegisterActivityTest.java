/*
 * Tests RegisterActivity against the stub server, which keeps the texts it sends so the tests can
 * read the code. The register helper asks for a code, waits for the toast that says it was sent,
 * reads the code from the stub inbox, then fills the form and taps register. The tests check a
 * good registration logs the user in, a wrong code is refused, and bad phones are refused before
 * anything is sent.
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
import android.content.SharedPreferences;
import android.widget.EditText;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.util.Encrypt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private static final String PHONE = "13900000002";
	/**
	 * The toast shown once the code request has been made.
	 */
	private static final String SENT = "验证码正发往您的手机,请耐心等待";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
	}

	private Activity open() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for a code, then fills the form with the given code and taps register. */
	private Activity register(String code) throws Exception {
		Activity a = open();
		type(a, R.id.phone, PHONE);
		a.findViewById(R.id.get_identify).performClick();
		// The code is sent off the main thread, so the helper waits for this toast before reading
		// the inbox.
		until(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		String sent = TestAccounts.lastSmsNumber(PHONE);
		type(a, R.id.userid, "小张");
		type(a, R.id.usercode, "abc123");
		type(a, R.id.uscode, "abc123");
		type(a, R.id.email, "zhang@example.com");
		// Null means use the code that was really texted; any other string is typed as given.
		type(a, R.id.identify, code == null ? sent : code);
		a.findViewById(R.id.yes).performClick();
		return a;
	}

	private SharedPreferences personal(Activity a) {
		return a.getApplicationContext().getSharedPreferences("personal", Context.MODE_PRIVATE);
	}

	@Test
	public void registerWithTheTextedCode() throws Exception {
		Activity a = register(null);
		// the tap returns at once; the server's answer is taken when it comes
		assertFalse(a.isFinishing());
		until(a::isFinishing);
		SharedPreferences sp = personal(a);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FinanceGroupActivity.class.getName(), next.getComponent().getClassName());
		// The main screen is started with "yesRegister" set to true.
		assertTrue(next.getBooleanExtra("yesRegister", false));
		assertTrue(sp.getBoolean("isLogin", false));
		// Registration logs the user in, with "uid" and "loginId" holding the same id.
		assertEquals(sp.getString("uid", ""), sp.getString("loginId", ""));
		assertEquals("小张", sp.getString("name", ""));
		assertEquals(Encrypt.md5("abc123").toUpperCase(), sp.getString("passWordForYinWa", ""));
		// The stub takes the new phone and password for a login.
		assertTrue(TestAccounts.login(PHONE, "abc123").contains(PHONE));
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		// A seven-digit code that was never sent.
		Activity a = register("0000000");
		until(() -> "请检查验证码是否正确".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(personal(a).getBoolean("isLogin", false));
		// Nothing is registered, so the stub still refuses this login.
		assertEquals("false", TestAccounts.login(PHONE, "abc123"));
	}

	@Test
	public void emptyOrMalformedPhoneIsRefusedBeforeAnyCall() throws Exception {
		// An empty phone, one of only seven digits and one with a '/' in it.
		for (String phone : new String[] { "", "1390000", "139/0000000" }) {
			Activity a = open();
			type(a, R.id.phone, phone);
			a.findViewById(R.id.get_identify).performClick();
			// The toast comes at once, and no text is ever sent to the phone.
			assertEquals("请确保手机号和用户名已经输入，并且按照正确格式输入", ShadowToast.getTextOfLatestToast());
			assertTrue(StubServer.sms(phone).isEmpty());
		}
	}
}
