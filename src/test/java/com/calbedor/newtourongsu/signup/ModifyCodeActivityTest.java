/*
 * Tests ModifyCodeActivity against the stub server with one account registered as "old123" before
 * each test. The change helper stores the account's phone in "personal", fills the old and new
 * password fields, and taps the button. The tests then check the toast and whether the stub takes
 * the new password, the old one, or both.
 */
package com.calbedor.newtourongsu.signup;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.calbedor.newtourongsu.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyCodeActivityTest {
	private static final String PHONE = "13700000003";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
		TestAccounts.register("小赵", PHONE, "old123");
	}

	private ModifyCodeActivity change(String old, String now) {
		RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE).edit()
				.putString("phonenum", PHONE).commit();
		ModifyCodeActivity a = Robolectric.buildActivity(ModifyCodeActivity.class).setup().get();
		((EditText) a.findViewById(R.id.old_password)).setText(old);
		((EditText) a.findViewById(R.id.new_password)).setText(now);
		((EditText) a.findViewById(R.id.renew_password)).setText(now);
		a.findViewById(R.id.loginbtn).performClick();
		return a;
	}

	@Test
	public void changePassword() throws Exception {
		ModifyCodeActivity a = change("old123", "new456");
		until(a::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TestAccounts.login(PHONE, "new456").contains(PHONE));
		// The old password is refused after the change; the stub answers "false".
		assertEquals("false", TestAccounts.login(PHONE, "old123"));
	}

	@Test
	public void changePasswordRefusesAWrongOldPassword() throws Exception {
		ModifyCodeActivity a = change("nope99", "new456");
		// A wrong old password is refused only when the server answers, and the screen stays open.
		until(() -> "密码更改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertTrue(TestAccounts.login(PHONE, "old123").contains(PHONE));
	}

	@Test
	public void changePasswordRefusesANewPasswordUnderSixCharacters() throws Exception {
		ModifyCodeActivity a = change("old123", "qc1");
		// The sleep and idle give any request time to come back, so a missing toast shows that
		// nothing was sent.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// "qc1" has three characters; the error is set on the repeat field instead of a toast, and
		// the password is left as it was.
		assertEquals("密码长度必须大于6位", ((EditText) a.findViewById(R.id.renew_password)).getError().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertTrue(TestAccounts.login(PHONE, "old123").contains(PHONE));
	}
}
