/*
 * Robolectric tests of the two local product tables: CompareDB for the compare list and FinanceDB
 * for the collection. Each test opens them with the application context. product builds the
 * FinanceModel whose uid, proNum and title the lookups are checked against.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ProductVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompareAndFinanceDBTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static FinanceModel product(long uid, String proNum, String title) {
		FinanceModel fm = new FinanceModel();
		fm.setUid(uid);
		fm.proNum = proNum;
		fm.title = title;
		fm.bankName = "中国银行";
		fm.profitrate = 4.5;
		return fm;
	}

	@Test
	public void compareListKeepsProductsAndFindsThemByNumber() {
		CompareDB db = new CompareDB(context);
		FinanceModel a = product(1, "P001", "稳盈一号");
		assertFalse(db.queryIsExsite(a));
		// The test counts any answer but -1 as a stored row.
		assertTrue(db.insertValue(a) != -1);
		assertTrue(db.queryIsExsite(a));
		// A product with another uid, number and title must not match the stored one.
		assertFalse(db.queryIsExsite(product(2, "P002", "稳盈二号")));
		List<FinanceModel> all = db.queryValues();
		assertEquals(1, all.size());
		assertEquals("稳盈一号", all.get(0).title);
		db.clearAll();
		assertTrue(db.queryValues().isEmpty());
	}

	@Test
	public void compareListKeepsAProductVOsSaleStartAndMark() {
		CompareDB db = new CompareDB(context);
		ProductVO vo = new ProductVO();
		vo.setProNum("P003");
		vo.setSalestarttime("2015-06-01");
		vo.setSaleendtime("2015-06-30");
		vo.setBankMark(4.8);
		// insertValue2 takes a ProductVO, yet the row reads back as a FinanceModel carrying its
		// sale start time and bank mark.
		assertTrue(db.insertValue2(vo) != -1);
		FinanceModel stored = db.queryValues().get(0);
		assertEquals("2015-06-01", stored.salestarttime);
		// A delta of 0 means the mark must come back as exactly 4.8.
		assertEquals(4.8, stored.bankMark, 0);
	}

	@Test
	public void collectionStoresQueriesAndDeletesByTitle() {
		FinanceDB db = new FinanceDB(context);
		FinanceModel a = product(7, "P007", "月月盈");
		assertFalse(db.haveRecord());
		db.insertValue(a, false);
		assertTrue(db.queryIsExsite(a));
		assertTrue(db.queryValues(a));
		assertEquals("中国银行", db.queryValues().get(0).bankName);
		// deleteValue answers with the deleted product's uid as text, here "7" for uid 7.
		assertEquals("7", db.deleteValue(a));
		assertFalse(db.haveRecord());
	}
}
