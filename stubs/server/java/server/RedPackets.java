/* Stand-in for the app's web service (not available): red packet and game methods. */
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Red packets and the game: freshmanRigisterHongbao, freshmanLicaiHongbao, saveExpressInfo, getRemainTimesTTQHB, nextAvailableRobbedUser, doRobTTQHB.
 * Every answer is the JSON object Str2Model.newResultDto reads: result ("success", "error" for a
 * request that can't be served, "failed" for one already served), errorMsg and data.
 */
final class RedPackets {

	/** Rounds of the game a user may start per day. */
	static final int PLAYS_PER_DAY = 3;
	/** The most one round can win (five levels: 0.01 + 0.02 + 0.03 + 0.04 + 0.05). */
	static final BigDecimal MAX_WIN = new BigDecimal("0.15");

	private RedPackets() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		// userid. The registration packet, once per user.
		m.put("freshmanRigisterHongbao", p -> claim(p.get("userid"), "register"));
		// userid. The wealth-management packet, once per user who has bought a product.
		m.put("freshmanLicaiHongbao", p -> {
			String user = p.get("userid");
			if (Store.users.containsKey(user) && !bought(user)) {
				return answer("error", "购买理财产品后才能领取该红包", null);
			}
			return claim(user, "licai");
		});
		// userid, expressName, expressAddress, expressPhone: where to send the reward.
		m.put("saveExpressInfo", p -> {
			String user = p.get("userid");
			if (!Store.users.containsKey(user)) {
				return answer("error", "用户不存在，请先登录", null);
			}
			String address = p.get("expressAddress");
			if (address == null || address.trim().isEmpty()) {
				return answer("error", "请填写快递信息", null);
			}
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			e.put("expressName", p.get("expressName"));
			e.put("expressAddress", address);
			e.put("expressPhone", p.get("expressPhone"));
			Store.express.put(user, e);
			return answer("success", null, null);
		});
		// userid. data.remainTimes: rounds left today.
		m.put("getRemainTimesTTQHB", p -> {
			String user = p.get("userid");
			if (!Store.users.containsKey(user)) {
				return answer("error", "用户不存在，请先登录", null);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("remainTimes", PLAYS_PER_DAY - plays(user));
			return answer("success", null, data);
		});
		// robberUserId. Starts a round (one of today's plays): the user to rob is the other user
		// robbed least so far. data.nextRobbedUserName, data.nextRobbedUserId.
		m.put("nextAvailableRobbedUser", p -> {
			String robber = p.get("robberUserId");
			if (!Store.users.containsKey(robber)) {
				return answer("error", "用户不存在，请先登录", null);
			}
			if (plays(robber) >= PLAYS_PER_DAY) {
				return answer("failed", "今天次数已用完，明天再来吧", null);
			}
			String robbed = null;
			int least = Integer.MAX_VALUE;
			for (String id : Store.users.keySet()) {
				int n = timesRobbed(id);
				if (!id.equals(robber) && n < least) {
					robbed = id;
					least = n;
				}
			}
			if (robbed == null) {
				return answer("error", "暂时没有可抢的用户", null);
			}
			Store.gamePlays.put(today(robber), plays(robber) + 1);
			Store.gameRounds.put(robber, robbed);
			Map<String, Object> u = Store.users.get(robbed);
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("nextRobbedUserName", String.valueOf(u.get("name") != null ? u.get("name") : u.get("phonenum")));
			data.put("nextRobbedUserId", robbed);
			return answer("success", null, data);
		});
		// robberUserId, robbedUserId (null if the app has not had the answer yet), amount. Ends
		// the round started by nextAvailableRobbedUser and records what it won, once.
		m.put("doRobTTQHB", p -> {
			String robber = p.get("robberUserId");
			if (!Store.users.containsKey(robber)) {
				return answer("error", "用户不存在，请先登录", null);
			}
			String robbed = Store.gameRounds.get(robber);
			if (robbed == null) {
				return answer("failed", "本轮红包已经领取过了", null);
			}
			if (p.get("robbedUserId") != null && !p.get("robbedUserId").equals(robbed)) {
				return answer("error", "被抢用户不符", null);
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(p.get("amount"));
			} catch (RuntimeException e) {
				return answer("error", "金额有误", null);
			}
			if (amount.signum() < 0 || amount.compareTo(MAX_WIN) > 0) {
				return answer("error", "金额有误", null);
			}
			Store.gameRounds.remove(robber);
			Map<String, Object> rob = new LinkedHashMap<String, Object>();
			rob.put("robberUserId", robber);
			rob.put("robbedUserId", robbed);
			rob.put("amount", amount);
			rob.put("time", LocalDate.now().toString());
			Store.robs.add(rob);
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, Object> r : Store.robs) {
				if (robber.equals(r.get("robberUserId"))) {
					total = total.add((BigDecimal) r.get("amount"));
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("amount", amount.toPlainString());
			data.put("totalAmount", total.toPlainString());
			return answer("success", null, data);
		});
	}

	/** Gives packet `name` to the user once: "failed" when it was had already. */
	private static String claim(String user, String name) {
		if (!Store.users.containsKey(user)) {
			return answer("error", "用户不存在，请先登录", null);
		}
		List<String> had = Store.hongbao.get(user);
		if (had == null) {
			had = new ArrayList<String>();
			Store.hongbao.put(user, had);
		}
		if (had.contains(name)) {
			return answer("failed", "您已经领取过该红包", null);
		}
		had.add(name);
		return answer("success", null, null);
	}

	private static boolean bought(String user) {
		for (Map<String, Object> purchase : Store.purchases) {
			if (user.equals(String.valueOf(purchase.get("userid")))) {
				return true;
			}
		}
		return false;
	}

	private static String today(String user) {
		return user + "@" + LocalDate.now();
	}

	private static int plays(String user) {
		Integer n = Store.gamePlays.get(today(user));
		return n == null ? 0 : n;
	}

	private static int timesRobbed(String user) {
		int n = 0;
		for (Map<String, Object> r : Store.robs) {
			if (user.equals(r.get("robbedUserId"))) {
				n++;
			}
		}
		return n;
	}

	private static String answer(String result, String errorMsg, Map<String, Object> data) {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("result", result);
		a.put("errorMsg", errorMsg);
		a.put("data", data);
		return Store.json(a);
	}
}
