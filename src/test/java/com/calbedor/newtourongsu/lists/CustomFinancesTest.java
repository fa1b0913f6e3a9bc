/*
 * Drives CustomFinances, the saved custom filter, from start to finish against StubServer. Each
 * field opens either a picker activity or a popup, and the test hands the picker's result back
 * with receiveResult, as the platform would. Saving with finishbtn writes the choices to
 * SearchFinanceModel.getCustomInstance() and, after a "changeset" broadcast, narrows
 * InternetBanking's bank list. The push test writes a user directly into a private static map of
 * server.Store by reflection, then checks the switch both in preferences and on the server.
 */
package com.calbedor.newtourongsu.lists;

import static com.calbedor.newtourongsu.lists.ListTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.trinea.android.common.view.PullToRefreshListView;

import com.calbedor.newtourongsu.BankSortActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.internet.InternetBanking;
import com.calbedor.newtourongsu.models.SearchFinanceModel;
import com.calbedor.newtourongsu.slidingmenu.CustomFinances;
import com.calbedor.newtourongsu.slidingmenu.FinanceSelectActivity;

/** The custom filter (CustomFinances with FinanceSelectActivity, CustomPopup and PushPopuView). */
@RunWith(RobolectricTestRunner.class)
public class CustomFinancesTest {

	@Before
	public void server() throws Exception {
		startServer();
	}

	private static String text(CustomFinances a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void savedChoicesBecomeTheSearchModel() {
		CustomFinances a = Robolectric.buildActivity(CustomFinances.class).setup().get();
		a.findViewById(R.id.saleamount).performClick();
		// Consumes the request the amount field started; FinanceSelectActivity is then built from
		// that same intent, so it sees the same extras.
		ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1, request.intent.getIntExtra("activity", 0));
		FinanceSelectActivity select = Robolectric.buildActivity(FinanceSelectActivity.class, request.intent).setup()
				.get();
		((ListView) select.findViewById(R.id.listview)).performItemClick(null, 2, 2);
		// Feeds the result code and intent of the select screen back to CustomFinances, as if the
		// picker had returned.
		shadowOf(a).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("10万内", text(a, R.id.custom_start_money));

		a.findViewById(R.id.preservation).performClick();
		popup().findViewById(R.id.photo).performClick(); // 保本
		assertEquals("保本", text(a, R.id.custom_earn_money));

		a.findViewById(R.id.bank_select_layout).performClick();
		request = shadowOf(a).getNextStartedActivityForResult();
		BankSortActivity banks = Robolectric.buildActivity(BankSortActivity.class, request.intent).setup().get();
		BankSortTest.tick(banks, "招商银行");
		banks.findViewById(R.id.yes).performClick();
		shadowOf(a).receiveResult(request.intent, 2, shadowOf(banks).getResultIntent());
		// One ticked bank gives exactly one grid cell.
		assertEquals(1, ((GridView) a.findViewById(R.id.gridview)).getAdapter().getCount());

		a.findViewById(R.id.finishbtn).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		SearchFinanceModel model = SearchFinanceModel.getCustomInstance();
		// The third amount entry, picked at position 2, is stored as buyPrice 2.
		assertEquals(2, model.buyPrice);
		assertEquals("保本", model.guarantee);
		assertEquals("招商银行", model.bank[0]);
	}

	@Test
	public void savedRuleFiltersTheBankList() throws Exception {
		// Built without visible(); the list still loads its first 15 rows from the server.
		InternetBanking host = Robolectric.buildActivity(InternetBanking.class).setup().get();
		ListView list = ((PullToRefreshListView) host.findViewById(R.id.finance_listview)).getRefreshableView();
		waitForRows(list, 15);
		CustomFinances a = Robolectric.buildActivity(CustomFinances.class).setup().get();
		((SeekBar) a.findViewById(R.id.seekbar)).setProgress(3); // 排行前3
		a.findViewById(R.id.finishbtn).performClick();
		// The broadcast makes the host reload with the saved top-3 rule, so the list shrinks to
		// three rows, the first with profit rate 5.9.
		host.sendBroadcast(new Intent("changeset"));
		waitForRows(list, 3);
		assertEquals(5.9, row(list, 0).profitrate, 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pushSwitchIsSentAndKept() throws Exception {
		// The server's users map, read through reflection from a static field of server.Store.
		Map<String, Map<String, Object>> users = (Map<String, Map<String, Object>>) field("users");
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("ptokenSwitch", "0");
		// The server's threads also use this map, so the put is made under the monitor of the
		// Store class.
		synchronized (Class.forName("server.Store")) {
			users.put("77", user);
		}
		SharedPreferences personal = RuntimeEnvironment.getApplication().getSharedPreferences("personal",
				Context.MODE_PRIVATE);
		// Seeds a uid that matches the server user, together with the switch value the screen
		// starts from.
		personal.edit().putString("uid", "77").putString("ptokenSwitch", "0").commit();
		CustomFinances a = Robolectric.buildActivity(CustomFinances.class).setup().get();
		a.findViewById(R.id.push_layout).performClick();
		popup().findViewById(R.id.photo).performClick(); // 开启 while on: stays on
		a.findViewById(R.id.push_layout).performClick();
		popup().findViewById(R.id.camera).performClick(); // 关闭
		assertEquals("关闭", text(a, R.id.custom_push_money));
		// Preferences hold "1" after choosing off, while the seed "0" counted as on, so here 0
		// means on and 1 means off.
		assertEquals("1", personal.getString("ptokenSwitch", ""));
		// The server's copy changes asynchronously, so it is polled instead of asserted once.
		waitFor(() -> "1".equals(user.get("ptokenSwitch")));
	}

	private static Object field(String name) throws Exception {
		// setAccessible opens the private field, and f.get(null) works because the field is
		// static.
		java.lang.reflect.Field f = Class.forName("server.Store").getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
