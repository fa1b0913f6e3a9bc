/* Stand-in for the app's web service (not available): purchase methods. */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Home cards, buying, bank cards and assets: findTopNumberProduct, getCanBuyBalance, getCardsRecord, doBindCardRequest, doConfirmBinkCard, doPayByBindCard, getMyProduct.
 * <p>
 * A product's sold amount is its saleNow from the data plus what was bought here; a user may buy
 * up to the product's buylimit in all and no more than is left of its salePool. Binding a card
 * takes a request (which "sends" a 6-digit code by SMS to the card's phone) and its confirmation
 * with that code; paying needs the bound card's bindId.
 */
final class Purchases {

	private static final Random RANDOM = new Random();

	private Purchases() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		// phone, num: the first num home products (saleNow counting the sales here), JSON array.
		m.put("findTopNumberProduct", p -> {
			int num = Integer.parseInt(p.get("num"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> product : Store.winwow) {
				if (list.size() == num) {
					break;
				}
				Map<String, Object> copy = new LinkedHashMap<String, Object>(product);
				copy.put("saleNow", saleNow(product));
				list.add(copy);
			}
			return list.isEmpty() ? "false" : Store.json(list);
		});
		// userid, pid: how much the user can still buy of the product, in whole yuan.
		m.put("getCanBuyBalance", p -> {
			Map<String, Object> product = product(p.get("pid"));
			if (!Store.users.containsKey(p.get("userid")) || product == null) {
				return "false";
			}
			return String.valueOf(canBuy(p.get("userid"), product));
		});
		// userid: "bindId;card" for the bound card, "false" for none.
		m.put("getCardsRecord", p -> {
			Map<String, Object> card = Store.cards.get(p.get("userid"));
			if (!Store.users.containsKey(p.get("userid")) || card == null) {
				return "false";
			}
			return card.get("bindId") + ";" + card.get("cardMsg");
		});
		// userid, pid, cardno, ..., idcardno, username, phone, ...: a new binding request; sends its
		// code to phone and answers the requestid ("false" for an unknown user or a bad card or
		// phone). A new request of a user replaces the older ones.
		m.put("doBindCardRequest", p -> {
			String cardno = p.get("cardno");
			String phone = p.get("phone");
			if (!Store.users.containsKey(p.get("userid")) || cardno == null || !cardno.matches("[0-9]{16,19}")
					|| phone == null || !phone.matches("[0-9]{11}") || empty(p.get("idcardno"))
					|| empty(p.get("username"))) {
				return "false";
			}
			for (Iterator<Map<String, String>> it = Store.bindRequests.values().iterator(); it.hasNext();) {
				if (it.next().get("userid").equals(p.get("userid"))) {
					it.remove();
				}
			}
			String requestid = "R" + Store.nextId();
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			Map<String, String> request = new LinkedHashMap<String, String>(p);
			request.put("code", code);
			Store.bindRequests.put(requestid, request);
			List<String> inbox = Store.sms.get(phone);
			if (inbox == null) {
				inbox = new ArrayList<String>();
				Store.sms.put(phone, inbox);
			}
			inbox.add("您正在绑定银行卡，验证码" + code + "，请勿告诉他人。");
			return requestid;
		});
		// requestid, validatecode, userid, pid, buyPrice: binds the card of the request. "false" for
		// an unknown request or another user's; "验证码错误" for a wrong code.
		m.put("doConfirmBinkCard", p -> {
			Map<String, String> request = Store.bindRequests.get(p.get("requestid"));
			if (request == null || !request.get("userid").equals(p.get("userid"))) {
				return "false";
			}
			if (!request.get("code").equals(p.get("validatecode"))) {
				return "验证码错误，请重新输入";
			}
			Store.bindRequests.remove(p.get("requestid"));
			String cardno = request.get("cardno");
			Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("bindId", "B" + Store.nextId());
			card.put("cardno", cardno);
			card.put("cardMsg", cardno.substring(0, 4) + " **** **** " + cardno.substring(cardno.length() - 4));
			card.put("phone", request.get("phone"));
			card.put("username", request.get("username"));
			card.put("idcardno", request.get("idcardno"));
			Store.cards.put(request.get("userid"), card);
			return "绑卡成功";
		});
		// bindId, userid, pid, buyPrice: buys with the bound card. "success"; "false" when the card
		// is not the user's; otherwise the reason the amount is refused.
		m.put("doPayByBindCard", p -> {
			Map<String, Object> card = Store.cards.get(p.get("userid"));
			Map<String, Object> product = product(p.get("pid"));
			if (card == null || !card.get("bindId").equals(p.get("bindId")) || product == null) {
				return "false";
			}
			long amount = Long.parseLong(p.get("buyPrice"));
			if (amount <= 0 || amount % 100 != 0) {
				return "购买金额必须是100的倍数";
			}
			if (amount > canBuy(p.get("userid"), product)) {
				return "购买金额超过可购买余额" + canBuy(p.get("userid"), product) + "元";
			}
			Map<String, Object> purchase = new LinkedHashMap<String, Object>();
			purchase.put("userid", p.get("userid"));
			purchase.put("pid", product.get("id"));
			purchase.put("amount", amount);
			purchase.put("time", System.currentTimeMillis());
			Store.purchases.add(purchase);
			return "success";
		});
		// phone, userid: the user's purchases as AssectListModel rows, "false" for none.
		m.put("getMyProduct", p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> purchase : Store.purchases) {
				if (!purchase.get("userid").equals(p.get("userid"))) {
					continue;
				}
				Map<String, Object> product = product((String) purchase.get("pid"));
				int days = ((Number) product.get("deadline")).intValue();
				long time = (Long) purchase.get("time");
				int run = (int) ((System.currentTimeMillis() - time) / 86400000L);
				String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("title", product.get("titel"));
				row.put("amount", purchase.get("amount") + "元");
				row.put("pro", product.get("pro_Product") + "%");
				row.put("state", run < days ? "执行中" : "已到期");
				row.put("dayNum", Math.min(run, days));
				row.put("dayNumSum", days);
				row.put("buyProtocol", "购买协议：用户" + p.get("userid") + "于" + date + "购买《" + product.get("titel")
						+ "》" + purchase.get("amount") + "元，期限" + days + "天，预期年化收益率" + product.get("pro_Product")
						+ "%，购买后第二个自然日开始起息，到期自动到帐。");
				rows.add(row);
			}
			return rows.isEmpty() ? "false" : Store.json(rows);
		});
	}

	private static Map<String, Object> product(String id) {
		for (Map<String, Object> product : Store.winwow) {
			if (product.get("id").equals(id)) {
				return product;
			}
		}
		return null;
	}

	private static long bought(String userid, Object pid) {
		long sum = 0;
		for (Map<String, Object> purchase : Store.purchases) {
			if (purchase.get("pid").equals(pid) && (userid == null || purchase.get("userid").equals(userid))) {
				sum += (Long) purchase.get("amount");
			}
		}
		return sum;
	}

	private static double saleNow(Map<String, Object> product) {
		return ((Number) product.get("saleNow")).doubleValue() + bought(null, product.get("id"));
	}

	private static long canBuy(String userid, Map<String, Object> product) {
		long left = (long) (((Number) product.get("salePool")).doubleValue() - saleNow(product));
		long limit = (long) ((Number) product.get("buylimit")).doubleValue() - bought(userid, product.get("id"));
		return Math.max(0, Math.min(left, limit));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
