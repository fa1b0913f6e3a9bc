/*
 * Covers FinanceActivity, the first tab of InternetBanking, against StubServer. @Before waits for
 * the first page of 15 rows; each test then changes a dropdown, the filter popup, the paging drag
 * or the search header, and waits for the row count the server answers with. pick() and filter()
 * work through popup(), which returns the content of the latest popup, so each must run right
 * after the click that opens its popup.
 */
package com.calbedor.newtourongsu.lists;

import static com.calbedor.newtourongsu.lists.ListTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.trinea.android.common.view.PullToRefreshListView;

import com.calbedor.newtourongsu.BankSortActivity;
import com.calbedor.newtourongsu.CityListActivity;
import com.calbedor.newtourongsu.DetailProActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.internet.InternetBanking;
import com.calbedor.newtourongsu.models.FinanceModel;

import server.StubServer;

/** The bank products list (FinanceActivity, the first tab of InternetBanking). */
@RunWith(RobolectricTestRunner.class)
public class FinanceListTest {

	/**
	 * Set in open() before every test; list is the inner ListView of ptr, whose header rows row()
	 * and tapRow() skip.
	 */
	private InternetBanking host;
	private PullToRefreshListView ptr;
	private ListView list;

	@Before
	public void open() throws Exception {
		startServer();
		host = Robolectric.buildActivity(InternetBanking.class).setup().visible().get();
		ptr = (PullToRefreshListView) host.findViewById(R.id.finance_listview);
		list = ptr.getRefreshableView();
		waitForRows(list, 15);
	}

	/** Picks entry i of the dropdown opened by the view with id. */
	private void pick(int id, int i) {
		host.findViewById(id).performClick();
		// The dropdown entries sit in the popup's R.id.listview, and i counts from its first
		// entry.
		ListView items = (ListView) popup().findViewById(R.id.listview);
		items.performItemClick(null, i, i);
	}

	/** Opens the filter popup, clicks the given buttons in it, then 确定. */
	private void filter(int... ids) {
		// tablayout opens the filter popup; the buttons are clicked in the order given, so a later
		// id can undo an earlier one.
		host.findViewById(R.id.tablayout).performClick();
		View content = popup();
		for (int id : ids) {
			content.findViewById(id).performClick();
		}
		content.findViewById(R.id.yesbtn).performClick();
	}

	@Test
	public void tapOpensTheProductDetail() throws Exception {
		tapRow(list, 0);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(DetailProActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(row(list, 0).title, ((FinanceModel) next.getSerializableExtra("model")).title);
		assertFalse(next.getBooleanExtra("isInternet", true));
		// a long press shows the bottom sheet over a dimmed list, and takes the press (no tap after it);
		// a tap on the dim closes it
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		host.findViewById(R.id.bg_layout).performClick();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void pagesGrowFromTheBottomAndRestartFromTheTop() throws Exception {
		// Scrolls to the bottom first, so the upward drag of 400 px reaches the load-more end; the
		// next page adds 4 rows, taking 15 to 19.
		scrollTo(list, false);
		pull(ptr, -400);
		waitForRows(list, 19);
		// Back at the top, a downward drag refreshes, and the list restarts from the first page of
		// 15.
		scrollTo(list, true);
		pull(ptr, 400);
		waitForRows(list, 15);
	}

	@Test
	public void dropdownsNarrowTheList() throws Exception {
		pick(R.id.amount_layout, 1); // 5万内
		// Each dropdown adds to the earlier choices: the 15 rows drop to 12 by amount, to 5 by
		// term and to 4 by bank type.
		waitForRows(list, 12);
		for (int i = 0; i < 12; i++) {
			assertTrue(row(list, i).buyprice <= 5);
		}
		pick(R.id.term, 2); // 31~60天
		waitForRows(list, 5);
		pick(R.id.rate, 1); // 国有银行
		waitForRows(list, 4);
		assertEquals("国有银行", ((TextView) host.findViewById(R.id.rate_text)).getText().toString());
	}

	@Test
	public void filterPopupNarrowsTheList() throws Exception {
		// Each call starts from the popup's current state, so the counts go 5, 2, 3 and back to 15
		// once the last group is reset with allsale.
		filter(R.id.guarantee);
		waitForRows(list, 5);
		filter(R.id.allgrant, R.id.dollar);
		waitForRows(list, 2);
		filter(R.id.allmoney, R.id.forsale);
		waitForRows(list, 3);
		filter(R.id.allsale, R.id.upbtn);
		waitForRows(list, 15);
		// the chosen order stays when the popup is used again
		filter(R.id.nguarent);
		waitForRows(list, 14);
		for (int i = 1; i < 14; i++) {
			// Compares neighbouring rows: each of the 14 has a profit rate no higher than the
			// next, so the ascending order chosen earlier still holds.
			assertTrue(row(list, i - 1).profitrate <= row(list, i).profitrate);
		}
		host.findViewById(R.id.tablayout).performClick();
		// The locate button starts CityListActivity for a result, with caller "finance".
		popup().findViewById(R.id.locate).performClick();
		ShadowActivity.IntentForResult city = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CityListActivity.class.getName(), city.intent.getComponent().getClassName());
		assertEquals("finance", city.intent.getStringExtra("activity"));
		// Code 3 with a city extra is what CityListActivity returns; the popup stays open, so its
		// yes button then applies the city.
		shadowOf(host).receiveResult(city.intent, 3, new Intent().putExtra("city", "上海"));
		popup().findViewById(R.id.yesbtn).performClick();
		waitForRows(list, 3);
	}

	@Test
	public void moreBanksComeFromTheBankPicker() throws Exception {
		pick(R.id.rate, 5); // 更多银行
		ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(BankSortActivity.class.getName(), request.intent.getComponent().getClassName());
		BankSortActivity banks = Robolectric.buildActivity(BankSortActivity.class, request.intent).setup().get();
		BankSortTest.tick(banks, "招商银行");
		BankSortTest.tick(banks, "中国银行");
		banks.findViewById(R.id.yes).performClick();
		// Result code 2 with the picker's intent, as BankSortActivity sets them; the two banks
		// give five rows.
		shadowOf(host).receiveResult(request.intent, 2, shadowOf(banks).getResultIntent());
		waitForRows(list, 5);
		assertEquals("更多银行", ((TextView) host.findViewById(R.id.rate_text)).getText().toString());
	}

	@Test
	public void noDataAndConnectionErrorEmptyTheList() throws Exception {
		pick(R.id.amount_layout, 6); // 100万以上
		waitForRows(list, 1);
		pick(R.id.term, 2); // 31~60天: nothing
		// The text is read from resources, and waitForToast also matches toasts drawn in the app's
		// own layout.
		waitForToast(host.getString(R.string.STR_MSG_NODT));
		waitForRows(list, 0);
		pick(R.id.term, 0);
		waitForRows(list, 1);
		// With the server down, the next query fails: the connection-error toast shows and the
		// list is emptied.
		StubServer.stop();
		try {
			pick(R.id.amount_layout, 0);
			waitForToast(host.getString(R.string.STR_MSG_CONNERROR));
			waitForRows(list, 0);
		} finally {
			// Restarted in finally, so later tests find the server running.
			StubServer.start();
		}
	}

	@Test
	public void searchFindsProductsByKeyword() throws Exception {
		pull(ptr, 400); // the first pull adds the search header
		// The header count reaches 2 once the search header joins the existing one, and the
		// refresh header must also have folded back.
		waitFor(() -> list.getHeaderViewsCount() == 2 && !ptr.isHeaderShown());
		list.findViewById(R.id.header).performClick();
		View search = popup();
		((EditText) search.findViewById(R.id.keyword)).setText("招银");
		search.findViewById(R.id.startsearch).performClick();
		ListView found = (ListView) search.findViewById(R.id.searchlist);
		waitForRows(found, 4);
		tapRow(found, 0);
		// Search results start the detail screen with the product under "details", while rows in
		// the tab use "model".
		FinanceModel product = (FinanceModel) shadowOf(host).getNextStartedActivity().getSerializableExtra("details");
		assertTrue(product.title.contains("招银"));
	}
}
