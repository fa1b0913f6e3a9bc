/*
 * Lets tests change Store directly, by adding users and purchases and setting the version number.
 * It also lets them read back push tokens, game rounds, feedback and reward addresses the app
 * sent. Every method holds the Store class lock. The list readers return copies, so a test can
 * iterate over them after the lock is released.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Test access to the stand-in's state for the mine, red-packet, game and more screens. */
public final class MineFixtures {

	private MineFixtures() {
	}

	/** A registered user with this phone number; returns its id (the app's loginId). */
	public static String addUser(String phonenum) {
		synchronized (Store.class) {
			String id = String.valueOf(Store.nextId());
			Map<String, Object> u = new LinkedHashMap<String, Object>();
			u.put("id", id);
			u.put("phonenum", phonenum);
			u.put("name", phonenum);
			Store.users.put(id, u);
			return id;
		}
	}

	/** Records a purchase of the first home-tab product by this user. */
	public static void addPurchase(String userid, long amount) {
		synchronized (Store.class) {
			Map<String, Object> p = new LinkedHashMap<String, Object>();
			p.put("userid", userid);
			// The purchase points at the first entry of Store.winwow, so that list must not be
			// empty. After keepHomeProducts it is the first product kept.
			p.put("pid", Store.winwow.get(0).get("id"));
			p.put("amount", amount);
			p.put("time", System.currentTimeMillis());
			Store.purchases.add(p);
		}
	}

	/** The push device token kept for this user, or null. */
	public static String pushToken(String userid) {
		synchronized (Store.class) {
			return Store.pushTokens.get(userid);
		}
	}

	/** Game rounds ended so far (robberUserId, robbedUserId, amount). */
	public static List<Map<String, Object>> robs() {
		synchronized (Store.class) {
			// A copy taken under the lock: later rounds do not appear in it, and changing it
			// leaves Store unchanged.
			return new ArrayList<Map<String, Object>>(Store.robs);
		}
	}

	/** Feedback received so far. */
	public static List<Map<String, Object>> feedback() {
		synchronized (Store.class) {
			return new ArrayList<Map<String, Object>>(Store.feedback);
		}
	}

	/** The reward address saved for this user, or null. */
	public static Object expressAddress(String userid) {
		synchronized (Store.class) {
			Map<String, Object> e = Store.express.get(userid);
			// null both when the user has no record and when the record has no expressAddress.
			return e == null ? null : e.get("expressAddress");
		}
	}

	/** Makes the served version this one (e.g. "9.9" to offer an update). */
	public static void setVersion(String number) {
		synchronized (Store.class) {
			Store.version.put("number", number);
		}
	}
}
