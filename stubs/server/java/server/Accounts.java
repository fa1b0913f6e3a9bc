/* Stand-in for the app's web service (not available): account methods. */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Login, registration, SMS codes, passwords and push tokens (WebProperty.registerUrl): loginUser, registerUser,
 * sendMobileCode, changePwd, addThirdPartyUser, setDeviceToken.
 * <p>
 * Users are kept in Store.users (keys as sysUser names them; passwordForLogin is the upper-case
 * MD5 hex the app sends). Text messages "sent" to a phone are kept in Store.sms (see
 * StubServer.sms).
 */
final class Accounts {

	private static final Random RANDOM = new Random();

	private Accounts() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		// user (phone number or user name), password (MD5, upper case) -> sysUser JSON, or "false".
		m.put("loginUser", p -> {
			Map<String, Object> u = byPhone(p.get("user"));
			if (u == null) {
				u = byField("name", p.get("user"));
			}
			if (u == null || p.get("password") == null || !p.get("password").equals(u.get("passwordForLogin"))) {
				return "false";
			}
			u.put("lastLogintime", System.currentTimeMillis());
			return Store.json(u);
		});

		// phone, userid (0 before login), devicetoken: kept for that user and put in its record -> "true".
		m.put("setDeviceToken", p -> {
			Store.pushTokens.put(p.get("userid"), p.get("devicetoken"));
			Map<String, Object> u = Store.users.get(p.get("userid"));
			if (u != null) {
				u.put("devicetoken", p.get("devicetoken"));
			}
			return "true";
		});

		// phoneNumber -> "PhoneRepeat" if registered, else a new 6-digit code is texted to it: "true".
		m.put("sendMobileCode", p -> {
			String phone = p.get("phoneNumber");
			if (phone == null || phone.isEmpty()) {
				return "false";
			}
			if (byPhone(phone) != null) {
				return "PhoneRepeat";
			}
			String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
			Store.mobileCodes.put(phone, code);
			text(phone, "您的注册验证码是" + code + "，请勿告诉他人。");
			return "true";
		});

		// sysUserVO (sysUser JSON with name, passwordForLogin, phonenum, mobileCode, gender, channel)
		// -> "PhoneRepeat", "false" (not the code texted to that phone), or the new user as sysUser JSON.
		m.put("registerUser", p -> {
			Map<String, Object> vo = Store.JSON.readValue(p.get("sysUserVO"),
					new TypeReference<LinkedHashMap<String, Object>>() {
					});
			String phone = (String) vo.get("phonenum");
			if (phone == null || phone.isEmpty()) {
				return "false";
			}
			if (byPhone(phone) != null) {
				return "PhoneRepeat";
			}
			String code = Store.mobileCodes.get(phone);
			if (code == null || !code.equals(vo.get("mobileCode"))) {
				return "false";
			}
			Store.mobileCodes.remove(phone);
			Map<String, Object> u = newUser();
			u.put("name", vo.get("name"));
			u.put("phonenum", phone);
			u.put("passwordForLogin", vo.get("passwordForLogin"));
			u.put("gender", vo.get("gender"));
			u.put("mobileCode", code);
			u.put("channel", vo.get("channel"));
			return Store.json(u);
		});

		// type 0, phoneNum: a new password is texted to the user -> the user as plain JSON, or "false".
		// type 1, phoneNum, password, newPassword (MD5, upper case) -> the user as sysUser JSON, or "false".
		m.put("changePwd", p -> {
			Map<String, Object> u = byPhone(p.get("phoneNum"));
			if (u == null) {
				return "false";
			}
			if ("0".equals(p.get("type"))) {
				String pw = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
				u.put("passwordForLogin", md5Upper(pw));
				u.put("updatetime", System.currentTimeMillis());
				text((String) u.get("phonenum"), "您的新密码是" + pw + "，请登录后及时修改。");
				return Store.json(plain(u, false));
			}
			if (!"1".equals(p.get("type")) || p.get("newPassword") == null
					|| !u.get("passwordForLogin").equals(p.get("password"))) {
				return "false";
			}
			u.put("passwordForLogin", p.get("newPassword"));
			u.put("updatetime", System.currentTimeMillis());
			return Store.json(u);
		});

		// userToken ("QQ:<uid>" ...), userPhotoPath, userName -> the user of that token (made on
		// its first login) as plain JSON with the push switches, or "false".
		m.put("addThirdPartyUser", p -> {
			String token = p.get("userToken");
			if (token == null || token.isEmpty()) {
				return "false";
			}
			Map<String, Object> u = byField("accesstoken", token);
			if (u == null) {
				u = newUser();
				u.put("accesstoken", token);
				u.put("ptokenSwitch", "0");
				u.put("atokenSwitch", "0");
				u.put("ntokenSwitch", "0");
			}
			u.put("name", p.get("userName"));
			u.put("photopath", p.get("userPhotoPath"));
			u.put("lastLogintime", System.currentTimeMillis());
			return Store.json(plain(u, true));
		});
	}

	private static Map<String, Object> newUser() {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		String id = String.valueOf(Store.nextId());
		u.put("id", id);
		u.put("identitytype", 0);
		u.put("regtime", System.currentTimeMillis());
		Store.users.put(id, u);
		return u;
	}

	private static Map<String, Object> byPhone(String phone) {
		return phone == null || phone.isEmpty() ? null : byField("phonenum", phone);
	}

	private static Map<String, Object> byField(String key, String value) {
		if (value == null) {
			return null;
		}
		for (Map<String, Object> u : Store.users.values()) {
			if (value.equals(u.get(key))) {
				return u;
			}
		}
		return null;
	}

	/**
	 * The user in the plain form ForgetCiperActivity and LoginDialog read key by key and keep as
	 * preferences, where "" means not set (e.g. no photopath: the default icon).
	 */
	private static Map<String, Object> plain(Map<String, Object> u, boolean switches) {
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("uid", u.get("id"));
		o.put("password", u.get("passwordForLogin"));
		for (String k : new String[] { "name", "phonenum", "email", "gender", "contactphone", "qqnum", "address",
				"photopath", "accesstoken", "regtime", "lastLogintime", "devicetoken", "mobileCode" }) {
			o.put(k, u.get(k));
		}
		if (switches) {
			for (String k : new String[] { "ptokenSwitch", "atokenSwitch", "ntokenSwitch" }) {
				o.put(k, u.get(k));
			}
		}
		for (Map.Entry<String, Object> e : o.entrySet()) {
			if (e.getValue() == null) {
				e.setValue("");
			}
		}
		return o;
	}

	private static void text(String phone, String message) {
		List<String> inbox = Store.sms.get(phone);
		if (inbox == null) {
			inbox = new ArrayList<String>();
			Store.sms.put(phone, inbox);
		}
		inbox.add(message);
	}

	static String md5Upper(String s) throws Exception {
		byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder b = new StringBuilder();
		for (byte x : d) {
			b.append(String.format(Locale.ROOT, "%02X", x & 0xff));
		}
		return b.toString();
	}
}
