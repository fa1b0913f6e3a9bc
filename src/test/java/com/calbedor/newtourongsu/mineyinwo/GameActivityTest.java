/*
 * Robolectric tests drive GameActivity against a stub server that is started once per class and
 * reset before each test, with two users registered so that one can rob the other. open launches
 * the game for the first user and polls until the plays-left label shows the expected count. call
 * posts straight to the game service through the app's own WSDL client, so a test can spend plays
 * or try a rob without the UI. The tests depend on server state: each successful
 * nextAvailableRobbedUser uses one of three daily plays, and a second rob between the same pair is
 * answered "failed".
 */
package com.calbedor.newtourongsu.mineyinwo;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.util.Str2Model;
import com.util.WSDL2Str;
import com.util.WebProperty;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MineFixtures;
import server.StubServer;

/** The red-packet game: plays left per day, and a win robbed from another user once. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Id of the user who plays and robs, fresh for each test.
	 */
	private String me;
	/**
	 * Id of the second user, who is the only one there to be robbed.
	 */
	private String other;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void users() {
		// Clearing the server first means the plays and robs counted by the tests start from
		// nothing.
		StubServer.reset();
		me = MineFixtures.addUser("13800000011");
		other = MineFixtures.addUser("13800000012");
	}

	/**
	 * The plays count reaches the label only after the server answers, so callers get an activity
	 * whose first fetch has finished.
	 */
	private GameActivity open(final String plays) throws Exception {
		final GameActivity a = Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("loginid", me)).setup().get();
		// The label is the prefix, a space and the count, e.g. "今日可抢次数 3" when nothing has been
		// spent.
		until(() -> ("今日可抢次数 " + plays).equals(((TextView) a.findViewById(R.id.canplayt)).getText().toString()));
		return a;
	}

	/**
	 * kv holds alternating keys and values, so it must have an even length or kv[i + 1] throws;
	 * LinkedHashMap keeps the parameters in the order given.
	 */
	private String call(String method, String... kv) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		// The raw reply is parsed into a result object, and only its result string, "success" or
		// "failed", is returned.
		return Str2Model.newResultDto(WSDL2Str.getRemoteInfo(method, WebProperty.gameMsg, p, 1)).getResult();
	}

	@Test
	public void noPlaysLeftIsRefused() throws Exception {
		// Three successful draws use up the day's plays, so the fourth is refused and the screen
		// opens with 0.
		for (int i = 0; i < 3; i++) {
			assertEquals("success", call("nextAvailableRobbedUser", "robberUserId", me));
		}
		assertEquals("failed", call("nextAvailableRobbedUser", "robberUserId", me));
		GameActivity a = open("0");
		a.findViewById(R.id.rstart).performClick();
		assertEquals("今天次数已用完，明天再来吧", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rstart).getVisibility());
	}

	@Test
	public void startWithThePlaysUnknownAsksWithoutWaiting() throws Exception {
		// The id is kept because the reset below empties the server while the activity still holds
		// this id.
		String id = me;
		StubServer.reset();
		final GameActivity a = Robolectric.buildActivity(GameActivity.class,
				new Intent().putExtra("loginid", id)).setup().get();
		// With the user gone, the first fetch fails and the plays count stays unknown.
		until(() -> "用户不存在，请先登录".equals(ShadowToast.getTextOfLatestToast()));
		users();
		assertEquals(id, me); // the same id registered again
		a.findViewById(R.id.rstart).performClick();
		// Start is still visible straight after the click, so the click does not block on the
		// server; it hides later, once the answer arrives.
		assertEquals(View.VISIBLE, a.findViewById(R.id.rstart).getVisibility()); // not waited for
		until(() -> a.findViewById(R.id.rstart).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void aWinIsRecordedOnce() throws Exception {
		final GameActivity a = open("3");
		a.findViewById(R.id.rstart).performClick();
		// One of these nine packet views becomes visible after start; the poll keeps the last one
		// found visible.
		final int[] gw = { R.id.gw1, R.id.gw2, R.id.gw3, R.id.gw4, R.id.gw5, R.id.gw6, R.id.gw7, R.id.gw8, R.id.gw9 };
		// A one-element array lets the lambda record the view, since captured locals must be
		// effectively final.
		final View[] shown = new View[1];
		until(() -> {
			for (int id : gw) {
				if (a.findViewById(id).getVisibility() == View.VISIBLE) {
					shown[0] = a.findViewById(id);
				}
			}
			return shown[0] != null;
		});
		shown[0].performClick();
		until(() -> ShadowDialog.getLatestDialog() instanceof DialogForGameSuccess
				&& ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		// The rob is written by the server after OK, so the test waits for exactly one record:
		// 0.01 taken from the other user.
		until(() -> MineFixtures.robs().size() == 1);
		assertEquals(new BigDecimal("0.01"), MineFixtures.robs().get(0).get("amount"));
		assertEquals(other, MineFixtures.robs().get(0).get("robbedUserId"));
		assertEquals("0.01", ((TextView) a.findViewById(R.id.getscore)).getText().toString());

		// A second direct rob of the same user is refused and leaves the record count at 1.
		assertEquals("failed", call("doRobTTQHB", "robberUserId", me, "robbedUserId", other, "amount", "0.01"));
		assertEquals(1, MineFixtures.robs().size());
		// The recorded win has used one play, so the label now reads 2.
		open("2");
	}
}
