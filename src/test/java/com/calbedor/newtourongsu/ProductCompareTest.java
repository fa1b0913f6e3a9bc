/*
 * Fills the compare store with two products, then drives the compare list: its order, the monthly
 * income at a typed amount counted in units of 10 000, the colours of the sort tabs and the
 * difference shown in compare mode. Finally it taps two rows and checks that the side-by-side
 * screen and its detail link carry the right products.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.slidingmenu.ProductCompare;
import com.util.CompareDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Compare two products: the compare list (slidingmenu.ProductCompare), then CompareActivity side by side. */
@RunWith(RobolectricTestRunner.class)
public class ProductCompareTest {
	/**
	 * The application context under which the test writes the compare rows.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a fresh view for the row through the adapter, so any row can be read with the current
	 * amount applied and without waiting for layout.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void twoComparedProductsAreShownSideBySide() {
		// The second product is the bank product with a new uid, number and bank, a higher yield
		// of 5.1 and a larger buyprice of 10.
		FinanceModel other = TestProducts.bank();
		other.setUid(2L);
		other.proNum = "P0002";
		other.bankName = "中国工商银行";
		other.profitrate = 5.1;
		other.buyprice = 10;
		CompareDB compareDB = new CompareDB(context);
		compareDB.insertValue(TestProducts.bank());
		compareDB.insertValue(other);

		ProductCompare list = Robolectric.buildActivity(ProductCompare.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.comparlist);
		assertEquals(2, rows.getCount());
		// highest yield first; the amount starts at the largest buyprice, 10万: 10 × 10000 × 5.1% / 12
		assertEquals("P0002", rowText(rows, 0, R.id.pronum));
		assertEquals("425元", rowText(rows, 0, R.id.monthvalue));
		((EditText) list.findViewById(R.id.money_amount)).setText("12");
		// After 12 is typed, the bank product, now row 1, earns 12 × 10000 × 4.6% / 12 = 460.
		assertEquals("460元", rowText(rows, 1, R.id.monthvalue));

		// the checked sort tab turns white
		RadioButton byAmount = (RadioButton) list.findViewById(R.id.product_invest_money);
		byAmount.performClick();
		assertEquals(Color.WHITE, byAmount.getCurrentTextColor());
		assertEquals(list.getResources().getColor(R.color.c_text_color),
				((RadioButton) list.findViewById(R.id.product_income_rate)).getCurrentTextColor());
		// compare mode: a row is set against the highest income at the amount now shown
		list.findViewById(R.id.product_earn_compare).performClick();
		rowText(rows, 0, R.id.monthvalue);
		((EditText) list.findViewById(R.id.money_amount)).setText("24");
		// At 24 the best income is 240000 × 5.1% / 12 = 1020 and row 1 earns 240000 × 4.6% / 12 =
		// 920, so the difference shown is 100.0.
		assertEquals("100.0元", rowText(rows, 1, R.id.comparevalue));

		list.findViewById(R.id.product_solo_compare).performClick();
		// In single-compare mode, tapping two rows starts CompareActivity; the row tapped first
		// (row 1) fills the plain fields and the second fills the m-prefixed ones.
		rows.performItemClick(null, 1, 1);
		rows.performItemClick(null, 0, 0);
		Intent pair = shadowOf(list).getNextStartedActivity();
		assertEquals(CompareActivity.class.getName(), pair.getComponent().getClassName());

		CompareActivity sides = Robolectric.buildActivity(CompareActivity.class, pair).setup().get();
		assertEquals("中国银行", ((TextView) sides.findViewById(R.id.bankname)).getText().toString());
		assertEquals("中国工商银行", ((TextView) sides.findViewById(R.id.mbankname)).getText().toString());
		assertEquals("5.1%", ((TextView) sides.findViewById(R.id.mratevalue)).getText().toString());
		// The detail button on the m side opens the tab detail page with that product, P0002,
		// under "details".
		sides.findViewById(R.id.mdetail).performClick();
		Intent detail = shadowOf(sides).getNextStartedActivity();
		assertEquals(XiangQingActivity_TAB.class.getName(), detail.getComponent().getClassName());
		assertEquals("P0002", ((FinanceModel) detail.getSerializableExtra("details")).proNum);
	}
}
