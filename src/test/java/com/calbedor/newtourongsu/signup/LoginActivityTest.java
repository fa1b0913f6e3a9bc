/*
 * Tests LoginActivity against the stub server. Each test resets the server and registers an
 * account itself, and tearDown clears the third-party account set on UMSocialService, since that
 * setting is static. The checks cover the preferences a login leaves, a login started from the
 * mine tab inside FinanceGroupActivity and the logout after it, refusals, and logging in through
 * QQ and Sina.
 */
package com.calbedor.newtourongsu.signup;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;
import com.umeng.socialize.controller.UMSocialService;
import com.util.Encrypt;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private static final String PHONE = "13800000001";

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
	}

	@After
	public void tearDown() {
		// The authorised account is static, so it is cleared here or it would reach the next test.
		UMSocialService.setAuthorisedAccount(null, null);
	}

	private Activity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Builds a fresh login screen, fills both fields and taps login; the answer is usually handled
	 * later.
	 */
	private Activity typeAndLogin(String phone, String password) {
		Activity a = open();
		((EditText) a.findViewById(R.id.username)).setText(phone);
		((EditText) a.findViewById(R.id.usercode)).setText(password);
		a.findViewById(R.id.loginbtn).performClick();
		return a;
	}

	private SharedPreferences personal(Activity a) {
		return a.getApplicationContext().getSharedPreferences("personal", Context.MODE_PRIVATE);
	}

	@Test
	public void loginLeavesTheUserKnownToEveryScreenAndRestoresHisGesture() throws Exception {
		TestAccounts.register("小王", PHONE, "secret1");
		// the record SetPasswordActivity writes (println) for this phone
		FileOutputStream out = org.robolectric.RuntimeEnvironment.getApplication()
				.openFileOutput("yinwa", Context.MODE_APPEND);
		// Appends two gesture records, each a phone then '#' and the gesture; login has to choose
		// the one for PHONE, so the stored gesture is "0,3,6,7" and not the first record's.
		out.write(("12345678901#0,1,2,5,8\n;" + PHONE + "#0,3,6,7\n").getBytes("UTF-8"));
		out.close();

		Activity a = typeAndLogin(PHONE, "secret1");
		until(a::isFinishing);
		// The screen finishes with RESULT_OK so a caller that started it for a result is told.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		SharedPreferences sp = personal(a);
		assertTrue(sp.getBoolean("isLogin", false));
		assertFalse(sp.getString("uid", "").isEmpty());
		assertEquals(sp.getString("loginId", ""), sp.getString("uid", ""));
		assertEquals("小王", sp.getString("name", ""));
		assertEquals("0,3,6,7", sp.getString("passwordForLoginLook", ""));
		// The password is kept as its uppercase MD5 hex.
		assertEquals(Encrypt.md5("secret1").toUpperCase(), sp.getString("passWordForYinWa", ""));
	}

	@Test
	public void aLoginFromTheMineTabShowsTheUserAndTheLogoutRowInTheSideMenu() throws Exception {
		TestAccounts.register("小王", PHONE, "secret1");
		ActivityController<FinanceGroupActivity> controller = Robolectric.buildActivity(FinanceGroupActivity.class).setup();
		FinanceGroupActivity host = controller.get();
		((RadioButton) host.findViewById(R.id.finance_radio)).setChecked(true);
		// Picking the mine tab while logged out starts LoginActivity; the host is paused as it
		// would be behind it.
		Intent request = shadowOf(host).getNextStartedActivity();
		controller.pause();
		assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
		Activity login = typeAndLogin(PHONE, "secret1");
		until(login::isFinishing);
		// The login result reaches the host before it resumes, and the drawer is refreshed from
		// that.
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
		controller.resume();

		assertEquals("小王", ((TextView) host.findViewById(R.id.bankfinancial_drawer_login)).getText().toString());
		assertEquals(View.VISIBLE, host.findViewById(R.id.bankfinancial_drawer_logout).getVisibility());
		host.findViewById(R.id.bankfinancial_drawer_logout).performClick();
		// The negative button is the one that logs out; idling runs what it posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(personal(host).getBoolean("isLogin", true));
		// The name is set to "" and not removed, since the default of null would otherwise be
		// returned.
		assertEquals("", personal(host).getString("name", null));
	}

	@Test
	public void wrongPasswordOrEmptyFieldsAreRefused() throws Exception {
		TestAccounts.register("小王", PHONE, "secret1");
		Activity a = typeAndLogin(PHONE, "");
		// An empty field is refused at once with a toast, with no server call and no wait.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

		a = typeAndLogin(PHONE, "wrong1");
		// A wrong password is refused only when the server's answer comes back, so the test waits
		// for the toast.
		until(() -> "登陆不成功,请检查手机号与密码是否输入正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(personal(a).getBoolean("isLogin", false));
	}

	@Test
	public void thirdPartyLogin() throws Exception {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("screen_name", "QQ小李");
		info.put("profile_image_url", "http://app.example:8080/head.png");
		// Makes the next third-party authorisation succeed with uid "778899" and this profile.
		UMSocialService.setAuthorisedAccount("778899", info);

		Activity a = open();
		a.findViewById(R.id.otherbtn).performClick();
		// The platform is picked in the dialog that the other-login button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.qq).performClick();
		until(a::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences sp = personal(a);
		assertTrue(sp.getBoolean("isLogin", false) && sp.getBoolean("isthree", false));
		assertEquals("QQ小李", sp.getString("name", ""));
		assertFalse(sp.getString("uid", "").isEmpty());
		assertEquals("0", sp.getString("ptokenSwitch", ""));

		// the same uid on Sina is another account
		String qq = sp.getString("uid", "");
		Activity b = open();
		b.findViewById(R.id.otherbtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sina).performClick();
		until(b::isFinishing);
		// The token is the platform name, then ':', then the platform's uid.
		assertEquals("Sina:778899", sp.getString("accesstoken", ""));
		// The app's uid differs from the QQ one, so the same platform uid on two platforms makes
		// two accounts.
		assertFalse(qq.equals(sp.getString("uid", "")));
	}
}
