/*
 * Drives the bank-baby and internet-baby tabs of InternetBanking through Robolectric against
 * StubServer, which @Before starts and resets before building a visible host. The tab helper
 * clicks a tab's radio button and then polls with the shared waitFor until the tab's list view
 * exists, because the tab content is added on the main looper after the click. Each test waits for
 * rows to arrive from the server before it checks product kinds, the detail launch, the search
 * popup, recreation, and teardown while loads are still queued.
 */
package com.calbedor.newtourongsu.lists;

import static com.calbedor.newtourongsu.lists.ListTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.trinea.android.common.view.PullToRefreshListView;

import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity2_TAB;
import com.calbedor.newtourongsu.internet.InternetBanking;
import com.calbedor.newtourongsu.internet.moneyfragments.BabyAdapter;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.view.SheetPopWindow;

import server.StubServer;

/** The bank "baby" and internet "baby" tabs of InternetBanking and their search. */
@RunWith(RobolectricTestRunner.class)
public class BabyListsTest {

	/**
	 * Built fresh for each test by open(); the rotation and teardown tests build their own
	 * controllers instead.
	 */
	private InternetBanking host;

	@Before
	public void open() throws Exception {
		startServer();
		host = Robolectric.buildActivity(InternetBanking.class).setup().visible().get();
	}

	/**
	 * Returns the pull-to-refresh wrapper of the tab's list: callers take getRefreshableView() for
	 * rows and keep the wrapper when they need to drag it.
	 */
	private PullToRefreshListView tab(int radio, int list) throws Exception {
		host.findViewById(radio).performClick();
		waitFor(() -> host.findViewById(list) != null);
		return (PullToRefreshListView) host.findViewById(list);
	}

	@Test
	public void backTwiceWithin3SecondsLeaves() {
		// The first press only shows the hint toast; the second follows with no clock advance in
		// between, so it finishes the activity.
		host.onBackPressed();
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(host.isFinishing());
		host.onBackPressed();
		assertTrue(host.isFinishing());
	}

	@Test
	public void bankBabyTabListsKind2AndLongPressShowsTheSheet() throws Exception {
		ListView list = tab(R.id.bank_baby, R.id.bank_baby_list).getRefreshableView();
		waitForRows(list, 2);
		assertEquals(2, row(list, 0).productkind);
		assertEquals(2, row(list, 1).productkind);
		// The listener is invoked directly instead of through a touch, so no long-press timing is
		// involved; the row view argument is null.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		// The sheet is the latest popup the application shadow recorded, and the instanceof check
		// also fails when no popup was shown at all.
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet instanceof SheetPopWindow && sheet.isShowing());
	}

	@Test
	public void internetBabyTabListsKind4AndOpensTheDetail() throws Exception {
		ListView list = tab(R.id.internet_baby, R.id.internet_baby_list).getRefreshableView();
		waitForRows(list, 2);
		tapRow(list, 1);
		// getNextStartedActivity consumes the intent that the row tap started; if the tap started
		// nothing, it is null and the next line throws.
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(XiangQingActivity2_TAB.class.getName(), next.getComponent().getClassName());
		assertEquals(4, ((FinanceModel) next.getSerializableExtra("details")).productkind);
	}

	@Test
	public void searchFiltersTheLoadedListByPublisher() throws Exception {
		PullToRefreshListView ptr = tab(R.id.internet_baby, R.id.internet_baby_list);
		ListView list = ptr.getRefreshableView();
		waitForRows(list, 2);
		pull(ptr, 400); // the search header shows after a pull
		// Waits until the refresh header has folded back, so the search header row is laid out and
		// can be found.
		waitFor(() -> !ptr.isHeaderShown());
		View header = list.findViewById(R.id.header);
		assertEquals(View.VISIBLE, header.getVisibility());
		header.performClick();
		// popup() idles the looper and then returns the content of the latest popup window, which
		// here is the search popup opened by the header click.
		View search = popup();
		((EditText) search.findViewById(R.id.keyword)).setText("浦发");
		search.findViewById(R.id.startsearch).performClick();
		// Results appear in the popup's own list, while the tab list keeps its two rows until the
		// adapter filter below.
		ListView found = (ListView) search.findViewById(R.id.searchlist);
		waitForRows(found, 1);
		assertEquals("浦发银行", row(found, 0).getPublisher());
		// the tab's own adapter, made without a listener, filters as well
		BabyAdapter own = (BabyAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Seeds the adapter's filter list with its loaded rows before filtering; the result
		// arrives asynchronously, so one of the two rows is awaited on the tab list.
		own.setFilterList(own.getList());
		own.getFilter().filter("浦发");
		waitForRows(list, 1);
	}

	@Test
	public void rotationShowsOneSetOfTabs() throws Exception {
		// Needs its own controller because recreate() acts on it; clicking the bank tab first
		// makes the recreated activity restore a tab other than the first.
		ActivityController<InternetBanking> c = Robolectric.buildActivity(InternetBanking.class).setup().visible();
		c.get().findViewById(R.id.bank_baby).performClick();
		c.recreate();
		// Idles so that views restored by recreate() are in place before they are counted.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) c.get().findViewById(R.id.internet_content);
		// Counts the visible direct children of the content container; a second set of tabs left
		// behind by the restore would push this above one.
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(1, shown);
		assertTrue(content.findViewById(R.id.bank_baby_list).isShown());
	}

	@Test
	public void leavingWhileTheLoadsRunIsNoCrash() throws Exception {
		// AsyncTasks are handed to this paused executor, so the loads queue up and run only at
		// runAll().
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		ActivityController<InternetBanking> c = Robolectric.buildActivity(InternetBanking.class).setup();
		c.get().findViewById(R.id.bank_baby).performClick();
		c.get().findViewById(R.id.internet_baby).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The activity is torn down while all its loads are still queued.
		c.pause().stop().destroy();
		StubServer.stop(); // the three loads (bank list, bank and internet babies) fail after the screen is gone
		try {
			// runAll reports how many queued tasks ran, three here; the idle then delivers their
			// results to the destroyed activity, and the test passes if neither step throws.
			assertEquals(3, loads.runAll());
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restarted in finally, so the server is running again even when the assertion fails.
			StubServer.start();
		}
	}
}
