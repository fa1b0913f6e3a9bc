/* Stand-in for the app's web service (not available): comment methods. */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Comments (trends), likes and replies: findAllTrendVOsByPid, findAllTrendVOsByUserId, addTrend, dolikeTrend, doUnlikeTrend, findTopNumberReplyByTrendid, addSysReply, addCommentVO.
 * <p>
 * Only registered users (Store.users) may write, like or reply. Pictures come as Base64 text and
 * are kept in Store.photos; the lists give their addresses. Likes are a set of user ids per
 * comment, so each user counts once; a listed comment carries likenum, likes (user ids) and
 * likesName (their names), comma-separated, or null when nobody likes it.
 */
final class Comments {

	/** Where the stored pictures are fetched (any host of stubs/hosts reaches this server). */
	static final String PHOTO_BASE = "http://app.example:8080";
	private static final String[] TREND_PHOTOS = { "photopath", "photopath2", "photopath3", "photopath4",
			"photopath5", "photopath6", "photopath7", "photopath8", "photopath9" };
	private static final String[] BILL_PHOTOS = { "photopath1", "photopath2", "photopath3", "photopath4",
			"photopath5", "photopath6", "photopath7", "photopath8", "photopath9" };

	private Comments() {
	}

	static void register(Map<String, StubServer.Handler> m) {
		// phone, pid -> "NoTrends" or {"list":[comment...]}, newest first
		m.put("findAllTrendVOsByPid", p -> {
			long pid = Long.parseLong(p.get("pid").trim());
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = Store.comments.size() - 1; i >= 0; i--) {
				Map<String, Object> c = Store.comments.get(i);
				if (num(c.get("pid")) == pid) {
					list.add(listed(c));
				}
			}
			if (list.isEmpty()) {
				return "NoTrends";
			}
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("list", list);
			return Store.json(answer);
		});
		// phone, uid -> "false" (no such user), "NoTrends" or {"productList":[...],"trendList":[...]},
		// productList[i] being the product of trendList[i]
		m.put("findAllTrendVOsByUserId", p -> {
			String uid = p.get("uid");
			if (user(uid) == null) {
				return "false";
			}
			List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> trends = new ArrayList<Map<String, Object>>();
			for (int i = Store.comments.size() - 1; i >= 0; i--) {
				Map<String, Object> c = Store.comments.get(i);
				if (String.valueOf(c.get("userid")).equals(uid.trim())) {
					products.add(Store.product(num(c.get("pid"))));
					trends.add(listed(c));
				}
			}
			if (trends.isEmpty()) {
				return "NoTrends";
			}
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("productList", products);
			answer.put("trendList", trends);
			return Store.json(answer);
		});
		// trendVOs: a CommentModel -> "true", or "false" (unknown user or product, nothing to say)
		m.put("addTrend", p -> {
			Map<String, Object> in = read(p.get("trendVOs"));
			String userid = String.valueOf(num(in.get("userid")));
			long pid = num(in.get("pid"));
			if (user(userid) == null || Store.product(pid) == null) {
				return "false";
			}
			long trendid = Store.nextId();
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("trendid", trendid);
			c.put("pid", pid);
			c.put("userid", num(in.get("userid")));
			c.put("contents", in.get("contents") == null ? "" : String.valueOf(in.get("contents")).trim());
			c.put("addtime", now());
			boolean photo = savePhotos(in, c, TREND_PHOTOS, "trend" + trendid);
			if (!photo && ((String) c.get("contents")).isEmpty()) {
				return "false";
			}
			c.put("phototype", in.get("phototype"));
			c.put("userName", user(userid).get("name"));
			c.put("userPhotoPath", in.get("userPhotoPath"));
			Store.comments.add(c);
			Store.likes.put(trendid, new LinkedHashSet<String>());
			int held = 0;
			for (Map<String, Object> other : Store.comments) {
				held += num(other.get("pid")) == pid ? 1 : 0;
			}
			Store.product(pid).put("commentNum", held);
			return "true";
		});
		// userid, trendid -> "true" (the user likes it, counted once) or "false"
		m.put("dolikeTrend", p -> {
			Set<String> likers = likers(p);
			if (likers == null) {
				return "false";
			}
			likers.add(p.get("userid").trim());
			return "true";
		});
		m.put("doUnlikeTrend", p -> {
			Set<String> likers = likers(p);
			if (likers == null) {
				return "false";
			}
			likers.remove(p.get("userid").trim());
			return "true";
		});
		// phone, trendid, number -> the newest `number` replies of the comment (a JSON array of
		// ReplyModel), or "false" when it has none
		m.put("findTopNumberReplyByTrendid", p -> {
			long trendid = Long.parseLong(p.get("trendid").trim());
			int number = Integer.parseInt(p.get("number").trim());
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (int i = Store.replies.size() - 1; i >= 0 && list.size() < number; i--) {
				if (num(Store.replies.get(i).get("trendid")) == trendid) {
					list.add(Store.replies.get(i));
				}
			}
			return list.isEmpty() ? "false" : Store.json(list);
		});
		// sysReplyVOs: a ReplyModel (userid, acceptuserid, contents), trendid -> "true" or "false"
		m.put("addSysReply", p -> {
			Map<String, Object> in = read(p.get("sysReplyVOs"));
			long trendid = Long.parseLong(p.get("trendid").trim());
			Map<String, Object> from = user(String.valueOf(num(in.get("userid"))));
			String contents = in.get("contents") == null ? "" : String.valueOf(in.get("contents")).trim();
			if (from == null || trend(trendid) == null || contents.isEmpty()) {
				return "false";
			}
			Map<String, Object> to = user(String.valueOf(num(in.get("acceptuserid"))));
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("rid", Store.nextId());
			r.put("trendid", trendid);
			r.put("userid", num(in.get("userid")));
			r.put("acceptuserid", num(in.get("acceptuserid")));
			r.put("contents", contents);
			r.put("addtime", now());
			r.put("userNameString", from.get("name"));
			r.put("acceptuserName", to == null ? null : to.get("name"));
			r.put("photoPath", from.get("photopath"));
			r.put("deleted", 0);
			Store.replies.add(r);
			return "true";
		});
		// commentVO: a ShowBillModel (晒单) -> "true", or "false" (unknown user, no picture)
		m.put("addCommentVO", p -> {
			Map<String, Object> in = read(p.get("commentVO"));
			if (user(String.valueOf(num(in.get("userId")))) == null) {
				return "false";
			}
			long uid = Store.nextId();
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("uid", uid);
			b.put("userId", num(in.get("userId")));
			b.put("contents", in.get("contents"));
			b.put("createtime", now());
			if (!savePhotos(in, b, BILL_PHOTOS, "bill" + uid)) {
				return "false";
			}
			Store.bills.add(b);
			return "true";
		});
	}

	/** The registered user with this id, or null. */
	private static Map<String, Object> user(String id) {
		return id == null ? null : Store.users.get(id.trim());
	}

	private static Map<String, Object> trend(long trendid) {
		for (Map<String, Object> c : Store.comments) {
			if (num(c.get("trendid")) == trendid) {
				return c;
			}
		}
		return null;
	}

	/** The likers of the comment named by p's trendid, if p's userid is a user; else null. */
	private static Set<String> likers(Map<String, String> p) {
		if (user(p.get("userid")) == null || trend(Long.parseLong(p.get("trendid").trim())) == null) {
			return null;
		}
		return Store.likes.get(Long.parseLong(p.get("trendid").trim()));
	}

	/** A copy of comment c with its likes as the app reads them. */
	private static Map<String, Object> listed(Map<String, Object> c) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(c);
		Set<String> likers = Store.likes.get(num(c.get("trendid")));
		List<String> names = new ArrayList<String>();
		for (String id : likers) {
			Map<String, Object> u = user(id);
			names.add(u == null ? id : String.valueOf(u.get("name")));
		}
		out.put("likenum", likers.size());
		out.put("likes", likers.isEmpty() ? null : String.join(",", likers));
		out.put("likesName", likers.isEmpty() ? null : String.join(",", names));
		return out;
	}

	/**
	 * Keeps each Base64 picture of in (under the given keys) in Store.photos and puts its address
	 * under the same key into out; an empty key gives null. Returns whether there was any.
	 */
	private static boolean savePhotos(Map<String, Object> in, Map<String, Object> out, String[] keys, String name) {
		boolean any = false;
		for (int i = 0; i < keys.length; i++) {
			Object data = in.get(keys[i]);
			if (data == null || String.valueOf(data).trim().isEmpty()) {
				out.put(keys[i], null);
				continue;
			}
			String path = "/upload/" + name + "_" + (i + 1) + ".jpg";
			Store.photos.put(path, Base64.getMimeDecoder().decode(String.valueOf(data)));
			out.put(keys[i], PHOTO_BASE + path);
			any = true;
		}
		return any;
	}

	private static Map<String, Object> read(String json) throws Exception {
		return Store.JSON.readValue(json, new TypeReference<LinkedHashMap<String, Object>>() {
		});
	}

	private static long num(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
