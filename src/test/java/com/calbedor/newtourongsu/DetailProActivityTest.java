/*
 * Exercises the product detail screen against StubServer, which is started once for the class and
 * reset before each test. It covers the three-page pager and its radio buttons, the links to
 * InvestDetailActivity and login, the compare and collect actions kept in CompareDB and FinanceDB,
 * and recreation. The later tests start from FinanceGroupActivity: they open the bank list from
 * its side menu, open rows or use the long-press sheet, then read what the collection box and
 * ProductCompare show. Robolectric only records started intents, so each helper takes the next
 * recorded intent and builds that activity itself.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.view.PullToRefreshListView;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.slidingmenu.CollectionBoxActivity;
import com.calbedor.newtourongsu.slidingmenu.ProductCompare;
import com.util.CompareDB;
import com.util.FinanceDB;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The product page with its three pages (DetailProActivity: ProDetailFragMent, CommentFragment, ShowbillFragment). */
@RunWith(RobolectricTestRunner.class)
public class DetailProActivityTest {
	/**
	 * The application context, so the test reads the same CompareDB and FinanceDB databases the
	 * screens write.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		// Each test starts from the server's reset state.
		StubServer.reset();
	}

	private static DetailProActivity open() {
		Intent intent = new Intent().putExtra("model", TestProducts.bank()).putExtra("isInternet", false);
		DetailProActivity a = Robolectric.buildActivity(DetailProActivity.class, intent).setup().get();
		// Runs whatever the activity posted during setup before the test reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static Intent next(DetailProActivity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theButtonsAndThePagesFollowEachOther() {
		DetailProActivity a = open();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("4.5%", ((TextView) a.findViewById(R.id.bankmark)).getText().toString());
		// Buttons and pages drive each other: evalutebtn moves the pager to page 1, and moving the
		// pager to page 2 must check buybtn.
		a.findViewById(R.id.evalutebtn).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// Idling delivers the page change so the radio buttons update.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) a.findViewById(R.id.buybtn)).isChecked());

		a.findViewById(R.id.law_layout).performClick();
		assertEquals("law", next(a, InvestDetailActivity.class).getStringExtra("activity"));
		a.findViewById(R.id.showbill).performClick();
		// Without a login, showbill shows a toast and then starts LoginActivity.
		assertEquals("您尚未登陆", ShadowToast.getTextOfLatestToast());
		next(a, com.calbedor.newtourongsu.signup.LoginActivity.class);
	}

	@Test
	public void theProductPageAddsItToTheCompareListOnce() {
		DetailProActivity a = open();
		a.findViewById(R.id.addcompare).performClick();
		assertEquals("成功加入对比", ShadowToast.getTextOfLatestToast());
		// The second tap must not add a second row; the database keeps one entry and the label
		// reports that the product is already listed.
		a.findViewById(R.id.addcompare).performClick();
		assertEquals(1, new CompareDB(context).queryValues().size());
		assertEquals("已加入对比列表", ((TextView) a.findViewById(R.id.isadd)).getText().toString());

		a.findViewById(R.id.instruction).performClick();
		assertEquals("prodetail", next(a, InvestDetailActivity.class).getStringExtra("activity"));
		a.findViewById(R.id.count).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CounterDialog);
	}

	@Test
	public void aProductIsCollectedOnce() {
		DetailProActivity a = open();
		((CheckBox) a.findViewById(R.id.finance_collect)).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A fresh page reads the collection from FinanceDB, so its box is already checked; tapping
		// it again removes the single row.
		DetailProActivity again = open();
		assertTrue(((CheckBox) again.findViewById(R.id.finance_collect)).isChecked());
		FinanceDB financeDB = new FinanceDB(context);
		assertEquals(1, financeDB.queryValues().size());
		((CheckBox) again.findViewById(R.id.finance_collect)).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, financeDB.queryValues().size());
	}

	@Test
	public void theProductPageIsRecreatedWithItsProduct() {
		Intent intent = new Intent().putExtra("model", TestProducts.bank()).putExtra("isInternet", false);
		// recreate() destroys and rebuilds the activity, and the rebuilt page must still show the
		// product's rate.
		DetailProActivity a = Robolectric.buildActivity(DetailProActivity.class, intent).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4.6", ((TextView) a.findViewById(R.id.profitrate)).getText().toString());
	}

	/** Taps row i of the host's bank list and opens the page it starts. */
	private static DetailProActivity openRow(FinanceGroupActivity host, ListView list, int i) {
		// Earlier recorded intents are cleared so the next read returns the one this tap starts.
		shadowOf(host).clearNextStartedActivities();
		// Row indices skip the list headers; the position is passed as both position and id.
		int position = list.getHeaderViewsCount() + i;
		list.performItemClick(null, position, position);
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(DetailProActivity.class.getName(), page.getComponent().getClassName());
		// The started page must carry the tapped row's product, matched by proNum.
		assertEquals(((FinanceModel) list.getItemAtPosition(position)).proNum,
				((FinanceModel) page.getSerializableExtra("model")).proNum);
		DetailProActivity a = Robolectric.buildActivity(DetailProActivity.class, page).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** The bank list the host's side menu opens, once it shows three rows. */
	private static ListView bankList(FinanceGroupActivity host) throws Exception {
		// The side menu row opens the bank list inside the host's LocalActivityManager, so the
		// list is looked up in the current child activity.
		host.findViewById(R.id.bankfinancial_drawer_custom_financial).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((PullToRefreshListView) host.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.finance_listview)).getRefreshableView();
		// Waits until at least three data rows beyond the headers have loaded from the server,
		// because the tests use rows 0 to 2.
		LooperUntil.until(() -> list.getCount() > list.getHeaderViewsCount() + 2);
		return list;
	}

	/** Lists the side menu's collection box and ProductCompare show. */
	private static ListView[] collectedAndCompared(FinanceGroupActivity host) {
		host.findViewById(R.id.bankfinancial_drawer_collect_box).performClick();
		// Both screens are built from the host's recorded intents in click order, after the
		// actions, so they show what the databases hold at that point.
		CollectionBoxActivity box = Robolectric.buildActivity(CollectionBoxActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		host.findViewById(R.id.bankfinancial_drawer_contrast).performClick();
		ProductCompare compare = Robolectric.buildActivity(ProductCompare.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		return new ListView[] { (ListView) box.findViewById(R.id.finace_product_list),
				(ListView) compare.findViewById(R.id.comparlist) };
	}

	@Test
	public void theBankListOpensThePageWhoseCollectionAndCompareTheSideMenuShows() throws Exception {
		FinanceGroupActivity host = Robolectric.buildActivity(FinanceGroupActivity.class).setup().get();
		ListView list = bankList(host);
		String first = ((FinanceModel) list.getItemAtPosition(list.getHeaderViewsCount())).proNum;
		DetailProActivity a = openRow(host, list, 0);
		((CheckBox) a.findViewById(R.id.finance_collect)).performClick();
		a.findViewById(R.id.addcompare).performClick();
		openRow(host, list, 1).findViewById(R.id.addcompare).performClick();

		ListView[] shown = collectedAndCompared(host);
		// Row 0 was collected and compared and row 1 only compared: one entry collected, two
		// compared.
		assertEquals(1, shown[0].getCount());
		assertEquals(first, ((FinanceModel) shown[0].getItemAtPosition(0)).proNum);
		assertEquals(2, shown[1].getCount());
	}

	/** Long-presses row i of the bank list and taps the sheet's button; the sheet closes and the list is not dimmed. */
	private static String sheet(FinanceGroupActivity host, ListView list, int i, int button) {
		int position = list.getHeaderViewsCount() + i;
		// The listener is called directly with a null view, so it must work from the position
		// alone.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		// The sheet is the latest PopupWindow the application showed.
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sheet.getContentView().findViewById(button).performClick();
		assertFalse(sheet.isShowing());
		// Whichever button is tapped, bg_layout in the child activity must be gone again
		// afterwards.
		assertEquals(View.GONE, host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bg_layout)
				.getVisibility());
		return ((FinanceModel) list.getItemAtPosition(position)).proNum;
	}

	@Test
	public void theBankListsLongPressSheetComparesCollectsAndCancels() throws Exception {
		FinanceGroupActivity host = Robolectric.buildActivity(FinanceGroupActivity.class).setup().get();
		ListView list = bankList(host);
		String compared = sheet(host, list, 0, R.id.comparebtn);
		// Comparing the same row twice still leaves one compared entry, and cancel on row 2 stores
		// nothing.
		sheet(host, list, 0, R.id.comparebtn);
		String collected = sheet(host, list, 1, R.id.storetn);
		sheet(host, list, 2, R.id.cancelbtn);

		ListView[] shown = collectedAndCompared(host);
		assertEquals(1, shown[0].getCount());
		assertEquals(collected, ((FinanceModel) shown[0].getItemAtPosition(0)).proNum);
		assertEquals(1, shown[1].getCount());
		assertEquals(compared, ((FinanceModel) shown[1].getItemAtPosition(0)).proNum);
	}
}
