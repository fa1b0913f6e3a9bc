/* Stand-in for the app's web service (not available): product methods. */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Product lists, search and shake: FindTopNumberProducts, FindTopNumberProductsByBuyPrice, fuzzySearch, shake, doCollection.
 * Also setTokenSwitch (the push switch of a user).
 */
final class Products {

	/** Upper bounds (万元, as kind-1 buyprice) of the amount bands the app sends as buyPrice 1..5; 6 is above the last one. */
	private static final double[] LIST_AMOUNT_MAX = { 0, 5, 10, 20, 50, 100 };
	/** Term bands (days) the app sends as deadLine 1..6: from, to (inclusive). */
	private static final long[][] LIST_TERM = { {}, { 1, 31 }, { 32, 60 }, { 61, 90 }, { 91, 180 }, { 181, 365 },
			{ 366, Long.MAX_VALUE } };
	/** The bank groups the app sends as "X" + group name. */
	private static final List<String> STATE_BANKS = Arrays.asList("中国银行", "中国工商银行", "中国建设银行", "中国农业银行",
			"交通银行", "中国邮政储蓄银行");
	private static final List<String> COMMERCIAL_BANKS = Arrays.asList("招商银行", "浦发银行", "兴业银行", "中信银行",
			"中国光大银行", "中国民生银行", "华夏银行", "广发银行", "平安银行");
	private static final List<String> FOREIGN_BANKS = Arrays.asList("汇丰银行", "渣打银行", "花旗银行", "东亚银行");

	private Products() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		// phone, number, productkind: the first `number` products of that kind; "false" if none.
		m.put("FindTopNumberProducts", p -> {
			int kind = Integer.parseInt(p.get("productkind"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> pr : Store.products) {
				if (num(pr, "productkind") == kind) {
					out.add(pr);
				}
			}
			return answer(out, Integer.parseInt(p.get("number")));
		});
		// The bank finance list (productkind 1) filtered by every parameter; see matches().
		m.put("FindTopNumberProductsByBuyPrice", p -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> pr : Store.products) {
				if (num(pr, "productkind") == 1 && matches(pr, p)) {
					out.add(pr);
				}
			}
			int number = Integer.parseInt(p.get("number"));
			String rate = p.get("profitrate");
			Comparator<Map<String, Object>> byRate = Comparator.comparingDouble(pr -> num(pr, "profitrate"));
			if ("升序".equals(rate)) {
				out.sort(byRate);
			} else if ("降序".equals(rate)) {
				out.sort(byRate.reversed());
			} else if (rate != null && rate.startsWith("前")) {
				// "前N": the N best rates
				out.sort(byRate.reversed());
				number = Math.min(number, Integer.parseInt(rate.substring(1)));
			}
			return answer(out, number);
		});
		// phone, condition: every product whose title, bank, publisher or contents holds the words; "[]" if none.
		m.put("fuzzySearch", p -> {
			String word = p.get("condition") == null ? "" : p.get("condition").trim();
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> pr : Store.products) {
				for (String key : new String[] { "title", "bankName", "publisher", "contents" }) {
					if (!word.isEmpty() && pr.get(key) != null && pr.get(key).toString().contains(word)) {
						out.add(pr);
						break;
					}
				}
			}
			return Store.json(out);
		});
		// userid, ptokenSwitch: sets the user's push switch ("0" on, "1" off) and answers the new value; "false" for no such user.
		m.put("setTokenSwitch", p -> {
			Map<String, Object> user = Store.users.get(p.get("userid"));
			if (user == null) {
				return "false";
			}
			String now = p.get("ptokenSwitch");
			user.put("ptokenSwitch", now);
			return now;
		});
		// Parameters phone, bankProduct "power;banks;amount;term;city", netBaoBao "power;sort",
		// bankBaoBao "power;banks;sort" (TouYiTouActivity, from TouYiTouSettings). Answer: a JSON
		// array of products (ProductVO), bank products (kind 1) first, then bank babies (kind 2),
		// then internet babies (kind 4); "false" when none matches.
		m.put("shake", Products::shake);
	}

	/** The group names of the bank picker; TouYiTouSettingActivity runs them together without a ",". */
	private static final List<String> BANK_GROUPS = Arrays.asList("全部银行", "国有银行", "商业银行", "外资银行", "地方银行");
	/** Upper bounds (万元) of the amount choices 全部金额, 5万内 .. 100万内, 100万以上. */
	private static final double[] AMOUNT_MAX = { Double.MAX_VALUE, 5, 10, 20, 50, 100, Double.MAX_VALUE };
	private static final double[] AMOUNT_MIN = { 0, 0, 0, 0, 0, 0, 100 };
	/** Day ranges of the term choices 全部期限, 1-31天, 31-60天, 61-90天, 91-180天, 181-365天, 365天以上. */
	private static final long[] TERM_MIN = { 0, 1, 31, 61, 91, 181, 366 };
	private static final long[] TERM_MAX = { Long.MAX_VALUE, 31, 60, 90, 180, 365, Long.MAX_VALUE };

	private static String shake(Map<String, String> p) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		String[] bank = fields(p.get("bankProduct"), 5);
		if ("1".equals(bank[0])) {
			String banks = banks(bank[1]);
			int amount = Integer.parseInt(bank[2]);
			int term = Integer.parseInt(bank[3]);
			List<Map<String, Object>> kind1 = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> product : ofKind(1, banks)) {
				double price = ((Number) product.get("buyprice")).doubleValue();
				long days = ((Number) product.get("deadline")).longValue();
				String area = (String) product.get("salearea");
				if (price >= AMOUNT_MIN[amount] && price <= AMOUNT_MAX[amount] && days >= TERM_MIN[term]
						&& days <= TERM_MAX[term] && area != null && (area.contains(bank[4]) || area.equals("全国"))) {
					kind1.add(product);
				}
			}
			found.addAll(sorted(kind1, "按收益率排序"));
		}
		String[] bankBaby = fields(p.get("bankBaoBao"), 3);
		if ("1".equals(bankBaby[0])) {
			found.addAll(sorted(ofKind(2, banks(bankBaby[1])), bankBaby[2]));
		}
		String[] netBaby = fields(p.get("netBaoBao"), 2);
		if ("1".equals(netBaby[0])) {
			found.addAll(sorted(ofKind(4, null), netBaby[1]));
		}
		return found.isEmpty() ? "false" : Store.json(found);
	}

	/** The ';' fields of a setting, n of them (missing ones ""). */
	private static String[] fields(String value, int n) {
		String[] f = Arrays.copyOf((value == null ? "" : value).split(";", -1), n);
		for (int i = 0; i < n; i++) {
			f[i] = f[i] == null ? "" : f[i];
		}
		return f;
	}

	/** A shake bank setting in the form bank() reads: each group name followed by ",". */
	private static String banks(String value) {
		for (String group : BANK_GROUPS) {
			value = value.replace(group, group + ",");
		}
		return value;
	}

	/** Products of this kind whose bank the bank setting names (any bank when it is null). */
	private static List<Map<String, Object>> ofKind(int kind, String banks) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> product : Store.products) {
			if (((Number) product.get("productkind")).intValue() == kind
					&& bank(String.valueOf(product.get("bankName")), banks)) {
				list.add(product);
			}
		}
		return list;
	}

	/** Highest yield first ("按收益率排序"), or most commented first ("按热门度排序"). */
	private static List<Map<String, Object>> sorted(List<Map<String, Object>> list, String sort) {
		String key = "按热门度排序".equals(sort) ? "commentNum" : "profitrate";
		list.sort(Comparator.comparingDouble((Map<String, Object> product) -> ((Number) product.get(key)).doubleValue())
				.reversed());
		return list;
	}

	/** The filter of FindTopNumberProductsByBuyPrice; "默认" (or index 0, or a group of all banks) lets everything through. */
	private static boolean matches(Map<String, Object> pr, Map<String, String> p) {
		int amount = Integer.parseInt(p.get("buyPrice"));
		double price = num(pr, "buyprice");
		if (amount >= 1 && amount <= 5 && price > LIST_AMOUNT_MAX[amount] || amount == 6 && price <= LIST_AMOUNT_MAX[5]) {
			return false;
		}
		int term = Integer.parseInt(p.get("deadLine"));
		long days = (long) num(pr, "deadline");
		if (term >= 1 && term <= 6 && (days < LIST_TERM[term][0] || days > LIST_TERM[term][1])) {
			return false;
		}
		if (!bank(String.valueOf(pr.get("bankName")), p.get("bank"))) {
			return false;
		}
		if (!any(p.get("guarantee")) && !p.get("guarantee").equals(pr.get("guarantee"))) {
			return false;
		}
		String currency = p.get("currencykind");
		if (!any(currency) && ("外币".equals(currency) ? "人民币".equals(pr.get("currencykind"))
				: !currency.equals(pr.get("currencykind")))) {
			return false;
		}
		if (!any(p.get("activestate")) && !p.get("activestate").equals(pr.get("activestate"))) {
			return false;
		}
		String rate = p.get("profitrate");
		if (rate != null && rate.startsWith("高于") && num(pr, "profitrate") <= Double.parseDouble(rate.substring(2))) {
			return false;
		}
		String city = p.get("salearea");
		return any(city) || "全国".equals(city) || city.equals(pr.get("salearea")) || "全国".equals(pr.get("salearea"));
	}

	/** bank is "X" + a group name, or names of banks or groups joined by ",". */
	private static boolean bank(String name, String bank) {
		if (bank == null || bank.isEmpty() || bank.equals("X全部银行") || bank.equals("全部银行")) {
			return true;
		}
		for (String item : (bank.startsWith("X") ? bank.substring(1) : bank).split(",")) {
			boolean state = STATE_BANKS.contains(name);
			boolean commercial = COMMERCIAL_BANKS.contains(name);
			boolean foreign = FOREIGN_BANKS.contains(name);
			if (item.equals(name) || item.equals("全部银行") || item.equals("国有银行") && state
					|| item.equals("商业银行") && commercial || item.equals("外资银行") && foreign
					|| item.equals("地方银行") && !state && !commercial && !foreign) {
				return true;
			}
		}
		return false;
	}

	private static boolean any(String value) {
		return value == null || value.isEmpty() || value.equals("默认") || value.equals("全部");
	}

	private static double num(Map<String, Object> pr, String key) {
		Object v = pr.get(key);
		return v == null ? 0 : ((Number) v).doubleValue();
	}

	/** The first `number` products as a JSON array, or "false" when there are none. */
	private static String answer(List<Map<String, Object>> list, int number) {
		if (list.isEmpty()) {
			return "false";
		}
		return Store.json(list.subList(0, Math.min(number, list.size())));
	}
}
