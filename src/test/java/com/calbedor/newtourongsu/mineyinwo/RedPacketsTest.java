/*
 * Tests the new-user red packets and the reward-address flow against the stub server, which is
 * reset before each test. ExclusiveHongbao reads the login id from the "personal" shared
 * preferences, while Less3000 takes its id and amount as intent extras. toast waits for an exact
 * toast text and then clears Robolectric's toast record, so the next wait can only match a toast
 * shown after it. A packet can be claimed once: the second click gets "already claimed". The
 * wealth packet is refused until the server holds a purchase for the user.
 */
package com.calbedor.newtourongsu.mineyinwo;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.calbedor.newtourongsu.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MineFixtures;
import server.StubServer;

/** The new-user red packets (ExclusiveHongbao) and the reward address (Less3000, InAddressMsg). */
@RunWith(RobolectricTestRunner.class)
public class RedPacketsTest {

	/**
	 * The server is started once for the class; reset() clears its users and records before each
	 * test.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void reset() {
		StubServer.reset();
	}

	/**
	 * The same preferences file the screens read for the login id and the claimed flag.
	 */
	private static SharedPreferences personal() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE);
	}

	/**
	 * Without the reset, a second wait for the same text would pass at once on the earlier toast.
	 */
	private static void toast(final String text) throws Exception {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void registrationPacketIsHadOnce() throws Exception {
		// The user is registered on the server and their id is stored where ExclusiveHongbao looks
		// for it before the activity is built.
		personal().edit().putString("loginId", MineFixtures.addUser("13800000001")).commit();
		ExclusiveHongbao a = Robolectric.buildActivity(ExclusiveHongbao.class).setup().get();
		a.findViewById(R.id.newzhuce).performClick();
		toast("成功领取奖励，达到10个元宝就可以提现哦！");
		// A successful claim also sets hadgetzhemoney locally.
		assertTrue(personal().getBoolean("hadgetzhemoney", false));
		a.findViewById(R.id.newzhuce).performClick();
		toast("您已经领取过该红包");
	}

	@Test
	public void wealthPacketNeedsAPurchaseAndIsHadOnce() throws Exception {
		String id = MineFixtures.addUser("13800000002");
		personal().edit().putString("loginId", id).commit();
		ExclusiveHongbao a = Robolectric.buildActivity(ExclusiveHongbao.class).setup().get();
		a.findViewById(R.id.licai_hongbao).performClick();
		toast("购买理财产品后才能领取该红包");
		// A refused claim leaves the packet clickable, unlike the claimed one at the end.
		assertTrue(a.findViewById(R.id.licai_hongbao).isClickable());
		// A 1000 purchase on the server is enough to satisfy the wealth packet's check.
		MineFixtures.addPurchase(id, 1000);
		a.findViewById(R.id.licai_hongbao).performClick();
		toast("成功领取奖励，达到10个元宝就可以提现哦！");
		a.findViewById(R.id.licai_hongbao).performClick();
		toast("您已经领取过该红包");
		assertFalse(a.findViewById(R.id.licai_hongbao).isClickable());
	}

	@Test
	public void anUnknownUserIsToldTheServersMessage() throws Exception {
		// This id was never registered, so the server's own message is shown and the claimed flag
		// stays false.
		personal().edit().putString("loginId", "424242").commit();
		ExclusiveHongbao a = Robolectric.buildActivity(ExclusiveHongbao.class).setup().get();
		a.findViewById(R.id.newzhuce).performClick();
		toast("用户不存在，请先登录");
		assertFalse(personal().getBoolean("hadgetzhemoney", false));
	}

	@Test
	public void rewardAddressIsSentFrom3000Up() throws Exception {
		String id = MineFixtures.addUser("13800000003");
		// 0.50 元 held (the mine tab sends fen), then 2999 元
		Intent less = new Intent().putExtra("log", id).putExtra("money", "50");
		Less3000 a = Robolectric.buildActivity(Less3000.class, less).setup().get();
		a.findViewById(R.id.getjin).performClick();
		toast("金额未满，娃娃请加油");
		// putExtra overwrites "money" on the same intent; 299900 fen is 2999 元, still one 元 short.
		a = Robolectric.buildActivity(Less3000.class, less.putExtra("money", "299900")).setup().get();
		a.findViewById(R.id.getjin).performClick();
		// The refusal comes synchronously from the click, so no wait is needed, and no address
		// dialog opens.
		assertEquals("金额未满，娃娃请加油", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// 300000 fen is exactly 3000 元, the lowest amount that opens the address dialog.
		a = Robolectric.buildActivity(Less3000.class, less.putExtra("money", "300000")).setup().get();
		a.findViewById(R.id.getjin).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof InAddressMsg);
		String address = "张三 13800000003 杭州市西湖区文三路1号";
		((EditText) d.findViewById(R.id.inaddress)).setText(address);
		// The server stores the typed address for this user, which the last assert reads back.
		d.findViewById(R.id.ok).performClick();
		toast("已成功提交信息");
		assertEquals(address, MineFixtures.expressAddress(id));
	}
}
