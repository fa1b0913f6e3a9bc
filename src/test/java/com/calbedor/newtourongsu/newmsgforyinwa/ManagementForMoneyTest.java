/*
 * Tests the product purchase screen, opened with the Product_WinwowVO from product(0) under the
 * "lanseMessage" extra. Before each test the stub server is started and "switch" is set true in
 * the "personal" preferences. Logged-in tests first wait until the buy-limit label shows "5000元",
 * so the server's answer has arrived before buy is clicked. The tests cover the amount rules, a
 * purchase by a user with no card, a server that has stopped, a logged-out buy, the info pages and
 * the income calculator.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import static com.calbedor.newtourongsu.newmsgforyinwa.YinwaTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.models.Product_WinwowVO;
import com.calbedor.newtourongsu.signup.LoginActivity;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ManagementForMoneyTest {
	private Product_WinwowVO product;

	@Before
	public void setUp() throws Exception {
		startServer();
		personal().edit().putBoolean("switch", true).commit();
		// product(0) is the product whose 6.5% rate and guarantee text the info tests read back.
		product = product(0);
	}

	private ManagementForMoney open() {
		Intent intent = new Intent().putExtra("lanseMessage", product);
		return Robolectric.buildActivity(ManagementForMoney.class, intent).setup().get();
	}

	/**
	 * Types the amount into the field and presses buy; the result is left for the caller to check.
	 */
	private void buy(ManagementForMoney a, String amount) {
		((EditText) a.findViewById(R.id.jine)).setText(amount);
		a.findViewById(R.id.buy).performClick();
	}

	@Test
	public void buyingWithoutACardAsksForTheIdentity() throws Exception {
		loggedInUser("13800000001");
		ManagementForMoney a = open();
		waitFor(() -> text(a, R.id.buylimit).equals("5000元"));
		buy(a, "1000");
		// A user with no card is sent to the identity check first.
		assertEquals(SetPersonCheck.class.getName(), waitForStart(a).getComponent().getClassName());
		// The amount is saved under "jine" in payMoney, where the card screens later read it.
		assertEquals("1000", payMoney().getString("jine", ""));
	}

	@Test
	public void buyAmountRules() throws Exception {
		loggedInUser("13800000002");
		ManagementForMoney a = open();
		waitFor(() -> text(a, R.id.buylimit).equals("5000元"));
		// An empty field gets its own message.
		buy(a, "");
		assertEquals("请正确输入购买金额", ShadowToast.getTextOfLatestToast());
		// Non-numeric input and an 11-digit amount both get the same "incorrect amount" message.
		buy(a, "1a");
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		buy(a, "10000000000");
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		// Amounts must be whole hundreds, so 150 is refused.
		buy(a, "150");
		assertEquals("购买金额必须是100的倍数", ShadowToast.getTextOfLatestToast());
		// 12000 reports the 10000 cap rather than the 5000 balance, so the cap is checked first.
		buy(a, "12000");
		assertEquals("购买金额上限10000元", ShadowToast.getTextOfLatestToast());
		// 6000 is under the cap but over the 5000 still available to this user.
		buy(a, "6000");
		assertEquals("您当前可购买余额为5000", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedCardQueryIsANetworkError() throws Exception {
		loggedInUser("13800000004");
		ManagementForMoney a = open();
		waitFor(() -> text(a, R.id.buylimit).equals("5000元"));
		// The server stops after the limit has loaded, so the card query made by buy is the call
		// that fails.
		StubServer.stop();
		buy(a, "1000");
		waitFor(() -> "网速不给力,请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
		// The failure shows a network toast and starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void buyingLoggedOutOpensTheLogin() {
		ManagementForMoney a = open();
		buy(a, "1000");
		// With no user logged in, the click toasts and opens the login instead of checking the
		// amount.
		assertEquals("您尚未登录，请先登入", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void projectAndSafetyInfo() {
		ManagementForMoney a = open();
		a.findViewById(R.id.xiangmu).performClick();
		Intent xiangmu = shadowOf(a).getNextStartedActivity();
		XiangmuMsg x = Robolectric.buildActivity(XiangmuMsg.class, xiangmu).setup().get();
		// The project page shows the product's 6.5% rate.
		assertEquals("6.5%", text(x, R.id.daoqishouyi));
		a.findViewById(R.id.yidinganquan).performClick();
		AnquanMsg s = Robolectric.buildActivity(AnquanMsg.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("银行承兑担保", text(s, R.id.safe));
	}

	@Test
	public void calculatorCountsTheIncomeOfTheAmount() {
		ManagementForMoney a = open();
		((EditText) a.findViewById(R.id.jine)).setText("1000");
		a.findViewById(R.id.count).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// 1000 yuan at 6.5% for 30 days
		assertEquals("5.34元", ((TextView) d.findViewById(R.id.hadmoney)).getText().toString());
		// plus adds one to the amount, and count recomputes: 1001 × 0.065 × 30 / 365 = 5.347…,
		// shown as 5.35.
		d.findViewById(R.id.plus).performClick();
		d.findViewById(R.id.count).performClick();
		assertEquals("1001", ((TextView) d.findViewById(R.id.money)).getText().toString());
		assertEquals("5.35元", ((TextView) d.findViewById(R.id.hadmoney)).getText().toString());
	}
}
