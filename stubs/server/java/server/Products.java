/* Stand-in for the app's web service (not available): product methods. */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Product lists, search and shake: FindTopNumberProducts, FindTopNumberProductsByBuyPrice, fuzzySearch, shake, doCollection.
 */
final class Products {

	private Products() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		// Parameters phone, bankProduct "power;banks;amount;term;city", netBaoBao "power;sort",
		// bankBaoBao "power;banks;sort" (TouYiTouActivity, from TouYiTouSettings). Answer: a JSON
		// array of products (ProductVO), bank products (kind 1) first, then bank babies (kind 2),
		// then internet babies (kind 4); "false" when none matches.
		m.put("shake", Products::shake);
	}

	/** Bank groups the bank picker offers, with the banks of data.json in each. */
	static final Map<String, List<String>> BANK_GROUPS = new LinkedHashMap<String, List<String>>();
	static {
		BANK_GROUPS.put("国有银行", Arrays.asList("中国银行", "中国工商银行", "中国建设银行", "中国农业银行", "交通银行"));
		BANK_GROUPS.put("商业银行", Arrays.asList("招商银行", "浦发银行", "兴业银行"));
		BANK_GROUPS.put("外资银行", Arrays.<String>asList());
		BANK_GROUPS.put("地方银行", Arrays.<String>asList());
	}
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
			Set<String> banks = banks(bank[1]);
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

	/**
	 * The banks named by a bank setting: an optional leading "X", then group names (run together)
	 * and bank names each followed by ","; null for 全部银行.
	 */
	private static Set<String> banks(String value) {
		String rest = value.startsWith("X") ? value.substring(1) : value;
		if (rest.contains("全部银行")) {
			return null;
		}
		Set<String> banks = new HashSet<String>();
		for (Map.Entry<String, List<String>> group : BANK_GROUPS.entrySet()) {
			if (rest.contains(group.getKey())) {
				banks.addAll(group.getValue());
				rest = rest.replace(group.getKey(), "");
			}
		}
		for (String name : rest.split(",")) {
			if (!name.isEmpty()) {
				banks.add(name);
			}
		}
		return banks;
	}

	/** Products of this kind whose bank is in banks (any bank when banks is null). */
	private static List<Map<String, Object>> ofKind(int kind, Set<String> banks) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> product : Store.products) {
			if (((Number) product.get("productkind")).intValue() == kind
					&& (banks == null || banks.contains(product.get("bankName")))) {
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
}
