package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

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
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() {
		StubServer.reset();
	}

	private static DetailProActivity open() {
		Intent intent = new Intent().putExtra("model", TestProducts.bank()).putExtra("isInternet", false);
		DetailProActivity a = Robolectric.buildActivity(DetailProActivity.class, intent).setup().get();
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
		a.findViewById(R.id.evalutebtn).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) a.findViewById(R.id.buybtn)).isChecked());

		a.findViewById(R.id.law_layout).performClick();
		assertEquals("law", next(a, InvestDetailActivity.class).getStringExtra("activity"));
		a.findViewById(R.id.showbill).performClick();
		assertEquals("您尚未登陆", ShadowToast.getTextOfLatestToast());
		next(a, com.calbedor.newtourongsu.signup.LoginActivity.class);
	}

	@Test
	public void theProductPageAddsItToTheCompareListOnce() {
		DetailProActivity a = open();
		a.findViewById(R.id.addcompare).performClick();
		assertEquals("成功加入对比", ShadowToast.getTextOfLatestToast());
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
		DetailProActivity again = open();
		assertTrue(((CheckBox) again.findViewById(R.id.finance_collect)).isChecked());
		FinanceDB financeDB = new FinanceDB(context);
		assertEquals(1, financeDB.queryValues().size());
		((CheckBox) again.findViewById(R.id.finance_collect)).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(0, financeDB.queryValues().size());
	}
}
