/*
 * Robolectric tests of CollectionBoxActivity. A product saved through FinanceDB must appear in its
 * list and open XiangQingActivity_TAB with that product, and the back view must finish the
 * activity. An isProduct extra of false must select the information tab. FinanceGroupActivity's
 * drawer item must start the box with isProduct true. open builds the activity with the extra and
 * idles the main looper before the views are read.
 */
package com.calbedor.newtourongsu.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calbedor.newtourongsu.FinanceGroupActivity;
import com.calbedor.newtourongsu.R;
import com.calbedor.newtourongsu.XiangQingActivity_TAB;
import com.calbedor.newtourongsu.models.FinanceModel;
import com.util.FinanceDB;
import com.util.Str2Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The collection box that FinanceGroupActivity's side menu opens. */
@RunWith(RobolectricTestRunner.class)
public class CollectionBoxActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static CollectionBoxActivity open(boolean isProduct) {
		CollectionBoxActivity a = Robolectric.buildActivity(CollectionBoxActivity.class,
				new Intent().putExtra("isProduct", isProduct)).setup().get();
		// Runs what the activity posted to the main looper while starting, so the test reads views
		// that work has already filled.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void collectedProductsAreListedAndOpenTheirPage() {
		FinanceModel bank = Str2Model.str2FinaceModels("[{\"uid\":1,\"bankName\":\"中国银行\",\"title\":\"中银日积月累-日计划\","
				+ "\"profitrate\":4.6,\"guarantee\":\"非保本\",\"productkind\":1,\"proNum\":\"P0001\"}]").get(0);
		// Stored before open builds the activity, so the row is already in the database when the
		// activity starts.
		new FinanceDB(context).insertValue(bank, false);
		CollectionBoxActivity a = open(true);
		ListView list = (ListView) a.findViewById(R.id.finace_product_list);
		assertEquals(1, list.getCount());
		// Clicks position 0 with no view; the detail intent must carry the same product,
		// recognised by its proNum P0001.
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(XiangQingActivity_TAB.class.getName(), detail.getComponent().getClassName());
		assertEquals("P0001", ((FinanceModel) detail.getSerializableExtra("details")).proNum);

		a.findViewById(R.id.box_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void theSideMenuOpensTheCollectionBox() throws Exception {
		// StubServer is started and reset before FinanceGroupActivity is built, so any server call
		// the activity makes is answered from the initial data.
		StubServer.start();
		StubServer.reset();
		FinanceGroupActivity group = Robolectric.buildActivity(FinanceGroupActivity.class).setup().get();
		group.findViewById(R.id.bankfinancial_drawer_collect_box).performClick();
		Intent box = shadowOf(group).getNextStartedActivity();
		assertEquals(CollectionBoxActivity.class.getName(), box.getComponent().getClassName());
		// The default false makes this check fail when the extra is missing as well as when it is
		// false.
		assertTrue(box.getBooleanExtra("isProduct", false));
	}

	@Test
	public void theInformationTabOpensWhenAsked() {
		CollectionBoxActivity a = open(false);
		assertTrue(((RadioButton) a.findViewById(R.id.box_invset_info)).isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.info).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.box_content).getVisibility());
	}
}
