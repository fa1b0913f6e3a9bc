/*
 * Holds the static helpers the home, buy and card tests share. They call the stub server's
 * services the way the app does, through WSDL2Str, so a test can register a user, read the code
 * texted to a phone, bind a card and buy, or list the home products, all without driving any
 * screen. Register and buy read SMS codes that the earlier call in the same helper caused to be
 * sent, so the order of those calls matters. waitFor is the loop every asynchronous check goes
 * through.
 */
package com.calbedor.newtourongsu.newmsgforyinwa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import com.calbedor.newtourongsu.models.Product_WinwowVO;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import server.StubServer;

/** What the home, buy and card tests share: the stand-in, a registered user, waiting for tasks. */
final class YinwaTests {

	/**
	 * Static helpers only, never instantiated.
	 */
	private YinwaTests() {
	}

	static void startServer() throws Exception {
		StubServer.start();
		// Reset right after start, so every caller begins with an empty server even if it was
		// already running.
		StubServer.reset();
	}

	/**
	 * Reads pairs: even slots are keys cast to String, odd slots their values; props("a", 1, "b",
	 * 2) gives {a=1, b=2} in that order. An odd count throws ArrayIndexOutOfBoundsException, and a
	 * repeated key keeps the last value.
	 */
	static Map<String, Object> props(Object... kv) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put((String) kv[i], kv[i + 1]);
		}
		return p;
	}

	/** The last 6-digit code texted to phone. */
	static String code(String phone) {
		List<String> inbox = StubServer.sms(phone);
		// Only the newest message is read, and its first run of six digits is taken; an empty
		// inbox throws IndexOutOfBoundsException.
		Matcher m = Pattern.compile("[0-9]{6}").matcher(inbox.get(inbox.size() - 1));
		assertTrue(m.find());
		return m.group();
	}

	/** Registers a user through the service and logs the app in as that user; gives the user id. */
	static String loggedInUser(String phone) {
		// The code has to be sent first, so code(phone) below finds it in the inbox.
		WSDL2Str.getRemoteInfo("sendMobileCode", WebProperty.registerUrl, props("phoneNumber", phone), 1);
		String json = "{\"name\":\"u" + phone + "\",\"phonenum\":\"" + phone
				+ "\",\"passwordForLogin\":\"E10ADC3949BA59ABBE56E057F20F883E\",\"mobileCode\":\"" + code(phone) + "\"}";
		String id = Str2Model.strForRegistResult(
				WSDL2Str.getRemoteInfo("registerUser", WebProperty.registerUrl, props("sysUserVO", json), 1)).getid();
		// Marks the app as logged in as the new user, just as the login screen leaves it.
		personal().edit().putBoolean("isLogin", true).putString("loginId", id).commit();
		return id;
	}

	/** Binds a card for the user through the service and buys amount of product pid with it. */
	static void buy(String userid, String pid, int amount) {
		// The bank texts its confirmation code to this fixed phone, and that is where code(phone)
		// reads it.
		String phone = "13900000000";
		String requestid = WSDL2Str.getRemoteInfo("doBindCardRequest", WebProperty.yinwaBank, props("userid", userid,
				"pid", pid, "cardno", "6222020000000000000", "idcardno", "110101199003071233", "username", "张三",
				"phone", phone, "buyPrice", amount), 1);
		WSDL2Str.getRemoteInfo("doConfirmBinkCard", WebProperty.bankMsg,
				props("requestid", requestid, "validatecode", code(phone), "userid", userid), 1);
		String bindId = WSDL2Str.getRemoteInfo("getCardsRecord", WebProperty.yinwaBank, props("userid", userid), 1)
				.split(";")[0];
		WSDL2Str.getRemoteInfo("doPayByBindCard", WebProperty.yinwaBank,
				props("bindId", bindId, "userid", userid, "pid", pid, "buyPrice", amount), 1);
	}

	/** The home products as the service lists them. */
	static Product_WinwowVO product(int index) {
		// Asks for the top 5 home products; an index past the list throws.
		return Str2Model.strForYinwaList(WSDL2Str.getRemoteInfo("findTopNumberProduct", WebProperty.firstWinwow,
				props("phone", "Android", "num", 5), 1)).get(index);
	}

	static SharedPreferences personal() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE);
	}

	static SharedPreferences payMoney() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("payMoney", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (server answers come on other threads). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds with a 20 ms sleep, about ten seconds plus the time spent idling, then
		// it fails with "timed out".
		for (int i = 0; i < 500; i++) {
			// Idling first runs anything the background threads posted, so the condition sees
			// their effect.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Waits for the activity to start another one and gives its intent. */
	static Intent waitForStart(Activity a) throws InterruptedException {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so it is kept in the array as the
		// poll finds it.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
