/*
 * Creates and logs in accounts on StubServer through the same WSDL2Str SOAP calls the app makes.
 * register asks for a mobile code, reads it back from StubServer's text messages with
 * lastSmsNumber, and sends it with the user record. login sends the phone and the uppercased MD5
 * of the password, so both must hash it the same way.
 */
package com.calbedor.newtourongsu.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calbedor.newtourongsu.models.sysUser;
import com.util.Encrypt;
import com.util.Model2Json;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** What the account tests share: the SMS inbox, a registered user. */
final class TestAccounts {

	private TestAccounts() {
	}

	/** The digits of the last text message sent to phone. */
	static String lastSmsNumber(String phone) {
		List<String> inbox = StubServer.sms(phone);
		if (inbox.isEmpty()) {
			fail("no text message to " + phone);
		}
		// Every digit of the newest message is kept, so other digits in the text join the code: a
		// message reading code 4821, valid 5 min gives 48215.
		return inbox.get(inbox.size() - 1).replaceAll("[^0-9]", "");
	}

	/** Registers a user on the server as the register screen does. */
	static void register(String name, String phone, String password) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("phoneNumber", phone);
		// The code must be requested first, since lastSmsNumber fails the test when this phone has
		// no message.
		assertEquals("true", WSDL2Str.getRemoteInfo("sendMobileCode", WebProperty.registerUrl, p, 1));
		sysUser u = new sysUser();
		u.setName(name);
		u.setPhonenum(phone);
		u.setPasswordForLogin(Encrypt.md5(password).toUpperCase());
		u.setMobileCode(lastSmsNumber(phone));
		p = new LinkedHashMap<String, Object>();
		p.put("sysUserVO", Model2Json.model2Json(u));
		// The answer to registerUser is not checked, so a refused registration only shows when a
		// later login fails.
		WSDL2Str.getRemoteInfo("registerUser", WebProperty.registerUrl, p, 1);
	}

	/** The server's answer to loginUser. */
	static String login(String phone, String password) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("user", phone);
		p.put("password", Encrypt.md5(password).toUpperCase());
		return WSDL2Str.getRemoteInfo("loginUser", WebProperty.registerUrl, p, 1);
	}
}
