/*
 * Tests the main host, which holds its tabs as child activities in a LocalActivityManager and
 * switches them with radio buttons. Login state comes from the "personal" preferences, so tests
 * write them before building or clicking. Tabs that need a login start LoginActivity, and the
 * result fed back decides which tab ends up checked. Started activities are only recorded, so
 * results are returned with receiveResult. StubServer is started once and reset before each test.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.newtourongsu.locus.loginLookWordActivity;
import com.calbedor.newtourongsu.mineyinwo.YinHome;
import com.calbedor.newtourongsu.more.FeedBackActivity;
import com.calbedor.newtourongsu.newmsgforyinwa.MineYinbao;
import com.calbedor.newtourongsu.newmsgforyinwa.YingwaMoneyActivity;
import com.calbedor.newtourongsu.signup.LoginActivity;
import com.calbedor.newtourongsu.signup.ModifyCodeActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.MineFixtures;
import server.StubServer;

/** The main host: tabs with and without login, the gesture check at start, the side menu, logout. */
@RunWith(RobolectricTestRunner.class)
public class FinanceGroupActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void reset() {
		StubServer.reset();
	}

	private static SharedPreferences personal() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE);
	}

	private static FinanceGroupActivity open() {
		return Robolectric.buildActivity(FinanceGroupActivity.class).setup().get();
	}

	private static void check(Activity a, int radio) {
		((RadioButton) a.findViewById(radio)).setChecked(true);
	}

	private static Class<?> tab(FinanceGroupActivity a) {
		// The current tab is whichever child activity the LocalActivityManager holds.
		return a.getLocalActivityManager().getCurrentActivity().getClass();
	}

	private static Intent started(Activity a, Class<?> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertNotNull(i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void tabsWithoutLoginAskToLogIn() {
		FinanceGroupActivity a = open();
		assertEquals(YingwaMoneyActivity.class, tab(a));
		check(a, R.id.finance_radio);
		Intent login = started(a, LoginActivity.class);
		// A cancelled login falls back to the touyitou tab.
		shadowOf(a).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(((RadioButton) a.findViewById(R.id.touyitou_radio)).isChecked());
		check(a, R.id.bankt);
		assertEquals("您尚未登录，请先登入", ShadowToast.getTextOfLatestToast());
		started(a, LoginActivity.class);
	}

	@Test
	public void loginChecksTheGestureAndTheMineTabThenOpens() {
		FinanceGroupActivity a = open();
		check(a, R.id.finance_radio);
		Intent login = started(a, LoginActivity.class);
		// A login is simulated by writing the preferences before the OK result; the host then
		// starts loginLookWordActivity and opens MineYinbao.
		personal().edit().putBoolean("isLogin", true).putString("loginId", "1001").commit();
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		started(a, loginLookWordActivity.class);
		assertTrue(((RadioButton) a.findViewById(R.id.finance_radio)).isChecked());
		assertEquals(MineYinbao.class, tab(a));
	}

	@Test
	public void aRegisteredUsersMineTabOpensOnceNotOnEveryReturn() {
		personal().edit().putBoolean("isLogin", true).putString("loginId", "1001").commit();
		// "yesRegister" opens the Mine tab at creation; after the user switches tabs, a stop and
		// restart cycle must not open it again.
		ActivityController<FinanceGroupActivity> c = Robolectric.buildActivity(FinanceGroupActivity.class,
				new Intent().putExtra("yesRegister", true)).setup();
		assertEquals(MineYinbao.class, tab(c.get()));
		check(c.get(), R.id.touyitou_radio);
		c.pause().stop().restart().start().resume();
		assertEquals(YingwaMoneyActivity.class, tab(c.get()));
	}

	@Test
	public void loggedInStartChecksTheGestureAndOpensTheTabs() {
		// With a stored gesture password, start launches loginLookWordActivity with "nofinish"
		// true and the stored password passed on.
		personal().edit().putBoolean("isLogin", true).putString("loginId", "1001")
				.putString("passwordForLoginLook", "0125").commit();
		FinanceGroupActivity a = open();
		Intent lock = started(a, loginLookWordActivity.class);
		assertTrue(lock.getBooleanExtra("nofinish", false));
		assertEquals("0125", lock.getStringExtra("passwordForLoginLook"));
		check(a, R.id.finance_radio);
		assertEquals(MineYinbao.class, tab(a));
		check(a, R.id.bankt);
		Intent home = started(a, YinHome.class);
		// Result code 1 from YinHome returns the host to the touyitou tab.
		shadowOf(a).receiveResult(home, 1, null);
		assertTrue(((RadioButton) a.findViewById(R.id.touyitou_radio)).isChecked());
		assertEquals(YingwaMoneyActivity.class, tab(a));
	}

	@Test
	public void sideMenuRowsOpenTheirScreens() {
		FinanceGroupActivity a = open();
		// mDrawer is a static field read through the class, so this checks that setup assigned it.
		assertNotNull(FinanceGroupActivity.mDrawer);
		a.findViewById(R.id.bankfinancial_drawer_callback).performClick();
		started(a, FeedBackActivity.class);
		// The menu is opened again before the next row is tapped.
		FinanceGroupActivity.mDrawer.openMenu(false);
		a.findViewById(R.id.bankfinancial_drawer_custom_channel).performClick();
		// Two seconds of looper time let delayed work run: the tab switches and the menu closes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(TouYiTouActivity.class, tab(a));
		assertFalse(FinanceGroupActivity.mDrawer.isMenuVisible());
		a.findViewById(R.id.bankfinancial_drawer_login).performClick();
		started(a, LoginActivity.class);
		// The login row reads isLogin on each click: LoginActivity before the change,
		// ModifyCodeActivity after it.
		personal().edit().putBoolean("isLogin", true).commit();
		a.findViewById(R.id.bankfinancial_drawer_login).performClick();
		started(a, ModifyCodeActivity.class);
	}

	@Test
	public void logoutClearsTheUser() {
		personal().edit().putBoolean("isLogin", true).putString("name", "张三").putString("uid", "7").commit();
		FinanceGroupActivity a = open();
		TextView login = (TextView) a.findViewById(R.id.bankfinancial_drawer_login);
		assertEquals("张三", login.getText().toString());
		a.findViewById(R.id.bankfinancial_drawer_logout).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button confirms logout here. Afterwards isLogin is false, name and uid are
		// empty strings, the row shows its default text and the logout row is invisible.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(personal().getBoolean("isLogin", true));
		assertEquals("", personal().getString("name", null));
		assertEquals("", personal().getString("uid", null));
		assertEquals("登陆", login.getText().toString());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.bankfinancial_drawer_logout).getVisibility());
	}

	@Test
	public void aHostStartedAfterALoginSendsTheUsersDeviceToken() throws Exception {
		String id = MineFixtures.addUser("13800000041");
		personal().edit().putBoolean("isLogin", true).putString("uid", id).commit();
		// The device id is set on the TelephonyManager shadow. The host sends it as the user's
		// push token in the background, so the test polls StubServer through LooperUntil.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000041");
		open();
		LooperUntil.until(() -> "860000000000041".equals(MineFixtures.pushToken(id)));
	}
}
