/*
 * Opens each product detail page with a product passed as "details" and checks the labels it
 * shows, the marks that depend on the compare and favourite stores, and the screens, dialogs and
 * toasts its buttons produce. Each page gets a parsed product from TestProducts, as a ProductVO or
 * a FinanceModel depending on what the page expects. next() checks which activity a tap started
 * before the test builds that activity.
 */
package com.calbedor.newtourongsu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ProductVO;
import com.util.CompareDB;
import com.util.FinanceDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

/** The product detail pages: bank products (XiangQingActivity, _TAB) and the others with charts (XiangQingActivity2, 2_TAB). */
@RunWith(RobolectricTestRunner.class)
public class XiangQingActivityTest {
	/**
	 * The context for CompareDB and FinanceDB, the stores the pages read their marks from.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds, starts and resumes the page with the product as its "details" extra; Serializable
	 * covers both ProductVO and FinanceModel.
	 */
	private static <T extends Activity> T open(Class<T> page, Serializable product) {
		return Robolectric.buildActivity(page, new Intent().putExtra("details", product)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void bankProductPageShowsTheProductItsMarksAndItsSubPages() {
		// Storing the product first in both stores makes the page show it as added and as kept.
		new CompareDB(context).insertValue(TestProducts.bank());
		new FinanceDB(context).insertValue(TestProducts.bank(), false);
		XiangQingActivity a = open(XiangQingActivity.class, TestProducts.bankVO());
		assertEquals("4.6%", text(a, R.id.text4));
		// The line joins the buyprice 5.0, the unit 万元 and the product's currencykind.
		assertEquals("5.0万元人民币起售", text(a, R.id.text66));
		assertEquals("2015-06-30", text(a, R.id.text222));
		assertEquals("已加入", text(a, R.id.text11111));
		assertEquals("已收藏", text(a, R.id.text22222));

		a.findViewById(R.id.layout1111).performClick();
		XiangQingInfoActivity info = Robolectric.buildActivity(XiangQingInfoActivity.class, next(a, XiangQingInfoActivity.class))
				.setup().get();
		assertEquals("投资于货币市场与债券市场", text(info, R.id.info));
		a.findViewById(R.id.text44).performClick();
		Xiaoshoudiqu area = Robolectric.buildActivity(Xiaoshoudiqu.class, next(a, Xiaoshoudiqu.class)).setup().get();
		assertEquals("杭州", text(area, R.id.diqu));
		area.findViewById(R.id.back).performClick();
		assertTrue(area.isFinishing());
		a.findViewById(R.id.pinglun).performClick();
		Intent comments = next(a, CommentActivity.class);
		// The comments screen gets the product uid, 1, as "pid", and a FinanceModel with the same
		// bank name under "finace".
		assertEquals(1L, comments.getSerializableExtra("pid"));
		assertEquals(TestProducts.bankVO().getBankName(), ((FinanceModel) comments.getSerializableExtra("finace")).bankName);
	}

	@Test
	public void bankProductPageAddsItToTheCompareListOnce() {
		XiangQingActivity a = open(XiangQingActivity.class, TestProducts.bankVO());
		// Two taps leave a single compare row and the added label.
		a.findViewById(R.id.image33333).performClick();
		a.findViewById(R.id.image33333).performClick();
		assertEquals("已加入", text(a, R.id.text11111));
		assertEquals(1, new CompareDB(context).queryValues().size());
	}

	@Test
	public void bankProductTabPageOpensTheCalculatorWithTheProductsTerms() {
		XiangQingActivity_TAB a = open(XiangQingActivity_TAB.class, TestProducts.bank());
		assertEquals("中银日积月累-日计划", text(a, R.id.text3));
		a.findViewById(R.id.image11111).performClick();
		CounterDialog dialog = (CounterDialog) ShadowDialog.getLatestDialog();
		// The calculator starts from the product's buyprice 5.0, shown as 5, its yield 4.6 and its
		// term 35.
		assertEquals("5", ((EditText) dialog.findViewById(R.id.invest)).getText().toString());
		assertEquals("4.6", ((EditText) dialog.findViewById(R.id.rate)).getText().toString());
		assertEquals("35", ((EditText) dialog.findViewById(R.id.deadline)).getText().toString());
	}

	@Test
	public void bankProductTabPageOffersNoDownloadForAnEmptyAddress() {
		FinanceModel product = TestProducts.bank();
		// With an empty download address, the download button only shows a toast.
		product.setDownloadURL("");
		XiangQingActivity_TAB a = open(XiangQingActivity_TAB.class, product);
		a.findViewById(R.id.button88).performClick();
		assertEquals("暂无APP下载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fundPageShowsItsChartsAndHasNoDownload() {
		XiangQingActivity2 a = open(XiangQingActivity2.class, TestProducts.netVO());
		// The 1.1 shown is the product's millionPro value, not its profitrate of 4.2.
		assertEquals("七日年化收益率:1.1%", text(a, R.id.text3));
		assertEquals(View.VISIBLE, a.findViewById(R.id.barchart).getVisibility());
		a.findViewById(R.id.linearlayout3).performClick();
		assertEquals("暂无APP下载", ShadowToast.getTextOfLatestToast());

		ProductVO baby = TestProducts.bankVO();
		// The same page for a kind 2 product hides the bar chart that a kind 4 product shows.
		baby.setProductkind((short) 2);
		XiangQingActivity2 bankBaby = open(XiangQingActivity2.class, baby);
		assertEquals(View.GONE, bankBaby.findViewById(R.id.barchart).getVisibility());
	}

	@Test
	public void fundTabPageMarksACompareProductAndOpensItsHeadPicture() {
		new CompareDB(context).insertValue(TestProducts.net());
		XiangQingActivity2_TAB a = open(XiangQingActivity2_TAB.class, TestProducts.net());
		// The compare label reflects the CompareDB row written above, and text3 shows the note
		// field.
		assertEquals("已加入", text(a, R.id.duibi));
		assertEquals("历史收益不代表未来表现", text(a, R.id.text3));
		a.findViewById(R.id.image22222).performClick();
		Intent head = next(a, chanpingtouxiang.class);
		// The head picture page receives the product's photopath under "touxiang".
		assertEquals("http://app.example:8080/app/images/product.png", head.getStringExtra("touxiang"));
		chanpingtouxiang page = Robolectric.buildActivity(chanpingtouxiang.class, head).setup().get();
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
		a.findViewById(R.id.linearlayout2).performClick();
		// This button opens the calculator dialog, just as on the bank tab page.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CounterDialog);
	}
}
