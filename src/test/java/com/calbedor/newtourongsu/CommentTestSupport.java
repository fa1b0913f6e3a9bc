/*
 * Shared helpers for the comment tests. login writes the "personal" preferences the screens read.
 * postComment and comments call the trend web service at TRENDS directly through WSDL2Str, so a
 * test can seed or inspect comments without going through a screen. until pumps the main looper
 * while the screens' background requests finish. A typical test logs in, seeds or acts, then polls
 * with until before it reads comments back.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calbedor.newtourongsu.models.CommentModel;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.Model2Json;
import com.util.Str2Model;
import com.util.WSDL2Str;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the comment tests share: the login the screens read, comments on the stand-in, waiting. */
final class CommentTestSupport {
	static final String TRENDS = "http://service.example:8080/TouRongSu/services/TrendWebService";

	private CommentTestSupport() {
	}

	/** The logged-in user, under the preference keys the comment screens read. */
	static void login(String uid, String name) {
		// commit writes synchronously, so the values are already stored when the activity under
		// test is built and reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE).edit()
				.putBoolean("isLogin", true).putString("uid", uid).putString("name", name).commit();
	}

	/** Posts a comment as WriteCommentActivity does. */
	static void postComment(String uid, long pid, String text) {
		CommentModel m = new CommentModel();
		m.userid = Long.valueOf(uid);
		m.pid = pid;
		m.contents = text;
		m.phototype = "Android";
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("trendVOs", Model2Json.model2Json(m));
		// Only the literal reply "true" counts as stored; any other reply, null included, fails
		// the test.
		if (!"true".equals(WSDL2Str.getRemoteInfo("addTrend", TRENDS, p, 0))) {
			fail("comment not stored");
		}
	}

	/** The product's comments as the stand-in lists them now. */
	static List<CommentModel> comments(long pid) throws Exception {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("phone", "Android");
		p.put("pid", pid);
		String result = WSDL2Str.getRemoteInfo("findAllTrendVOsByPid", TRENDS, p, 0);
		// The service answers "NoTrends" for a product without comments, and that reply becomes an
		// empty list. Any other reply is parsed as an object whose "list" array holds the
		// comments.
		if (result.equals("NoTrends")) {
			return new java.util.ArrayList<CommentModel>();
		}
		return Str2Model.str2CommentModel(new JSONObject(result).getJSONArray("list").toString());
	}

	/** Product 1 of the data file, as the detail screens hand it on. */
	static FinanceModel product1() {
		FinanceModel f = new FinanceModel();
		f.setUid(1L);
		f.bankName = "中国银行";
		return f;
	}

	/** Runs the main looper until cond holds (the screens' requests run on background threads). */
	static void until(BooleanSupplier cond) throws InterruptedException {
		// The deadline is wall-clock time, 15 seconds from the first call, because the awaited
		// work runs on real threads.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling before the check lets callbacks that are already posted run first, so a
			// condition that already holds returns without sleeping.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// The short sleep gives background threads time to post their results between passes.
			Thread.sleep(20);
		}
	}
}
