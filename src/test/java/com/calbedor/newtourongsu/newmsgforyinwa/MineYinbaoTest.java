package com.calbedor.newtourongsu.newmsgforyinwa;

import static com.calbedor.newtourongsu.LooperUntil.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.mineyinwo.Less3000;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MineFixtures;
import server.StubServer;

/** The mine tab shows what the user holds and opens the asset, transfer, password and reward screens. */
@RunWith(RobolectricTestRunner.class)
public class MineYinbaoTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Test
	public void showsTheHoldingsAndOpensItsScreens() throws Exception {
		StubServer.reset();
		String id = MineFixtures.addUser("13800000021");
		MineFixtures.addPurchase(id, 1000);
		MineFixtures.addPurchase(id, 2500);
		RuntimeEnvironment.getApplication().getSharedPreferences("personal", Context.MODE_PRIVATE).edit()
				.putString("loginId", id).commit();
		final MineYinbao a = Robolectric.buildActivity(MineYinbao.class).setup().get();
		until(() -> "3500.00".equals(((TextView) a.findViewById(R.id.amountSum)).getText().toString()));

		a.findViewById(R.id.zichang).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(zichanmingxi.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("loginId"));
		a.findViewById(R.id.zhuanrang).performClick();
		assertEquals(zhuanrang.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.setmiao).performClick();
		assertEquals(SetzheCheckmima.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.allmoney).performClick();
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Less3000.class.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("log"));
		assertEquals("350000", i.getStringExtra("money"));
	}
}
