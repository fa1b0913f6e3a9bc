/* Stand-in for the app's web service (not available): its state and its data file. */
package server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Everything the stand-in knows. The data (products, banks, version) comes from
 * stubs/server/data.json; the state starts empty and is changed by the handlers. Handlers run
 * one at a time (StubServer holds the Store lock), so plain collections do. Records are maps
 * whose keys are the field names of the app's models, so that json() writes them in the form the
 * app reads.
 */
final class Store {

	/** stubs/server, seen from the project root (override with -Dstubserver.dir=...). */
	static final File DIR = new File(System.getProperty("stubserver.dir", "stubs/server"));
	static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);

	// ---- data, from data.json (read again by reset) ----
	/** Products; keys as ProductVO / FinanceModel name them (uid is the product id). */
	static List<Map<String, Object>> products;
	/** Banks: bankID, bankName, bankTel. */
	static List<Map<String, Object>> banks;
	/** The version answer: number ("1.0"), info (text), switch ("YES" or "NO"). */
	static Map<String, Object> version;
	/** Home-tab products; keys as Product_WinwowVO names them (id is the product id). */
	static List<Map<String, Object>> winwow;

	// ---- state ----
	/** Registered users by id (String); keys as sysUser names them. */
	static final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
	/** Comments (trends), newest last; keys as CommentModel names them. */
	static final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	/** Replies to comments; keys as ReplyModel names them. */
	static final List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
	/** trendid -> ids of the users who like it, in the order they liked it. */
	static final Map<Long, Set<String>> likes = new LinkedHashMap<Long, Set<String>>();
	/** Pictures sent with comments and bills: path (/upload/...) -> JPEG bytes, served by GET. */
	static final Map<String, byte[]> photos = new LinkedHashMap<String, byte[]>();
	/** Show-bill posts (晒单); keys as ShowBillModel names them. */
	static final List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();
	/** user id -> the bank card bound to that user. */
	static final Map<String, Map<String, Object>> cards = new LinkedHashMap<String, Map<String, Object>>();
	/** requestid -> the parameters of a card binding waiting for its SMS code. */
	static final Map<String, Map<String, String>> bindRequests = new LinkedHashMap<String, Map<String, String>>();
	/** Purchases: userid, pid, amount, time. */
	static final List<Map<String, Object>> purchases = new ArrayList<Map<String, Object>>();
	/** user id -> money held, in yuan. */
	static final Map<String, Long> balances = new LinkedHashMap<String, Long>();
	/** Feedback received; keys as FeedBackModel names them. */
	static final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
	/** user id -> push device token. */
	static final Map<String, String> pushTokens = new LinkedHashMap<String, String>();

	/** phone number -> the registration code last texted to it (sendMobileCode), until used. */
	static final Map<String, String> mobileCodes = new LinkedHashMap<String, String>();
	/** phone number -> the text messages sent to it, oldest first. */
	static final Map<String, List<String>> sms = new LinkedHashMap<String, List<String>>();
	/** user id -> the red packets it has had ("register", "licai"). */
	static final Map<String, List<String>> hongbao = new LinkedHashMap<String, List<String>>();
	/** user id -> where to send the reward: expressName, expressAddress, expressPhone. */
	static final Map<String, Map<String, Object>> express = new LinkedHashMap<String, Map<String, Object>>();
	/** "userid@date" -> game rounds started that day. */
	static final Map<String, Integer> gamePlays = new LinkedHashMap<String, Integer>();
	/** robber's user id -> the user to rob in the round that is running. */
	static final Map<String, String> gameRounds = new LinkedHashMap<String, String>();
	/** Game rounds ended: robberUserId, robbedUserId, amount (BigDecimal), time. */
	static final List<Map<String, Object>> robs = new ArrayList<Map<String, Object>>();

	private static long lastId;

	static {
		reset();
	}

	private Store() {
	}

	/** Empties the state and reads the data file again. */
	static void reset() {
		users.clear();
		comments.clear();
		replies.clear();
		likes.clear();
		photos.clear();
		bills.clear();
		cards.clear();
		bindRequests.clear();
		purchases.clear();
		balances.clear();
		feedback.clear();
		pushTokens.clear();
		mobileCodes.clear();
		sms.clear();
		hongbao.clear();
		express.clear();
		gamePlays.clear();
		gameRounds.clear();
		robs.clear();
		lastId = 1000;
		load();
	}

	/** A new id, unique for this run (users, comments, replies, requests ...). */
	static long nextId() {
		return ++lastId;
	}

	/** obj as JSON text, as the app reads it. */
	static String json(Object obj) {
		try {
			return JSON.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The product with this uid, or null. */
	static Map<String, Object> product(long uid) {
		for (Map<String, Object> p : products) {
			if (((Number) p.get("uid")).longValue() == uid) {
				return p;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void load() {
		File file = new File(DIR, "data.json");
		Map<String, Object> data;
		try {
			data = JSON.readValue(file, new TypeReference<LinkedHashMap<String, Object>>() {
			});
		} catch (IOException e) {
			throw new IllegalStateException("can't read " + file.getAbsolutePath() + ": " + e.getMessage(), e);
		}
		products = (List<Map<String, Object>>) data.get("products");
		banks = (List<Map<String, Object>>) data.get("banks");
		version = (Map<String, Object>) data.get("version");
		winwow = (List<Map<String, Object>>) data.get("winwow");
	}
}
