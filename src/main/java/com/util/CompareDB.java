/*
 * Saves the products a user picks for comparison in the compare table and reads them back as
 * FinanceModel objects. A row can come from a FinanceModel through insertValue and queryIsExsite,
 * or from a ProductVO through insertValue2 and queryIsExsite2. Both inserts write the same
 * columns, and both existence checks match on proNum, so rows from either source look the same to
 * queryValues. Adding a column means changing the compare schema in DatabaseHelper, both insert
 * methods and queryValues together. Each method opens and closes its own connection.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.newtourongsu.models.FinanceModel;
import com.calbedor.newtourongsu.models.ProductVO;

import java.util.LinkedList;
import java.util.List;

public class CompareDB {
	/**
	 * Used only to build a new DatabaseHelper in each method.
	 */
	private Context context;

	public CompareDB(Context context) {
		this.context = context;
	}

	/**
	 * Gives true when any compare row has fm's proNum. The value is joined with "", so a null
	 * proNum is searched for as the text "null".
	 */
	public boolean queryIsExsite(FinanceModel fm) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from compare where proNum=?",
				new String[] { fm.proNum + "" });
		int count = c.getCount();
		c.close();
		db.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs the same proNum test as queryIsExsite but reads the number through ProductVO's getter,
	 * so either model type can be checked against the same rows.
	 */
	public boolean queryIsExsite2(ProductVO fm) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from compare where proNum=?",
				new String[] { fm.getProNum() + "" });
		int count = c.getCount();
		c.close();
		db.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void clearAll() {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "SELECT * FROM " + "compare";
		Cursor cursor = db.rawQuery(sql, null);
		// The null where clause removes every saved product.
		db.delete("compare", null, null);
		cursor.close();
		db.close();
	}

	/**
	 * Copies fm into one new compare row. The first fields are read directly and the later ones
	 * through getters, and each value goes under the column name that queryValues later reads.
	 * Nothing in the schema makes proNum unique, so calling this twice for one product stores two
	 * rows; queryIsExsite tells whether one is already saved. The return value is the new row id,
	 * or -1 if the insert fails.
	 */
	public long insertValue(FinanceModel fm) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("bankID", fm.bankID);
		values.put("bankName", fm.bankName);
		values.put("title", fm.title);
		values.put("currencykind", fm.currencykind);
		values.put("deadline", fm.deadline);
		values.put("buyprice", fm.buyprice);
		values.put("salestarttime", fm.salestarttime);
		values.put("saleendtime", fm.saleendtime);
		values.put("profitrate", fm.profitrate);
		values.put("guarantee", fm.guarantee);
		values.put("activestate", fm.activestate);
		values.put("contents", fm.contents);
		values.put("salearea", fm.salearea);
		values.put("createtime", fm.createtime);
		values.put("productkind", fm.productkind);
		values.put("commentNum", fm.commentNum);
		values.put("bankMark", fm.bankMark);
		values.put("proNum", fm.proNum);
		values.put("bankTel", fm.bankTel);
		values.put("photopath", fm.photopath);
		values.put("intro", fm.intro);
		values.put("millionPro", fm.getMillionPro());
		values.put("enchashmentLimit", fm.getEnchashmentLimit());
		values.put("enchashmentInro", fm.getEnchashmentInro());
		values.put("velocity", fm.getVelocity());
		values.put("withdrawInro", fm.getWithdrawInro());
		values.put("scale", fm.getScale());
		values.put("publisher", fm.getPublisher());
		values.put("funds", fm.getFunds());
		values.put("feasibility", fm.getFeasibility());
		values.put("note", fm.getNote());
		values.put("thisChartData", fm.getThisChartData());
		values.put("allChartData", fm.getAllChartData());
		values.put("abscissa", fm.getAbscissa());
		values.put("downloadURL", fm.getDownloadURL());
		long num = db.insert("compare", null, values);
		db.close();
		dbHelper.close();
		return num;
	}

	/**
	 * Fills the same columns as insertValue, taking each value from a ProductVO getter, so
	 * queryValues reads rows written by either method the same way.
	 */
	public long insertValue2(ProductVO fm) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("bankID", fm.getBankID());
		values.put("bankName", fm.getBankName());
		values.put("title", fm.getTitle());
		values.put("currencykind", fm.getCurrencykind());
		values.put("deadline", fm.getDeadline());
		values.put("buyprice", fm.getBuyprice());
		values.put("salestarttime", fm.getSalestarttime());
		values.put("saleendtime", fm.getSaleendtime());
		values.put("profitrate", fm.getProfitrate());
		values.put("guarantee", fm.getGuarantee());
		values.put("activestate", fm.getActivestate());
		values.put("contents", fm.getContents());
		values.put("salearea", fm.getSalearea());
		values.put("createtime", fm.getCreatetime());
		values.put("productkind", fm.getProductkind());
		values.put("commentNum", fm.getCommentNum());
		values.put("bankMark", fm.getBankMark());
		values.put("proNum", fm.getProNum());
		values.put("bankTel", fm.getBankTel());
		values.put("photopath", fm.getPhotopath());
		values.put("intro", fm.getIntro());
		values.put("millionPro", fm.getMillionPro());
		values.put("enchashmentLimit", fm.getEnchashmentLimit());
		values.put("enchashmentInro", fm.getEnchashmentInro());
		values.put("velocity", fm.getVelocity());
		values.put("withdrawInro", fm.getWithdrawInro());
		values.put("scale", fm.getScale());
		values.put("publisher", fm.getPublisher());
		values.put("funds", fm.getFunds());
		values.put("feasibility", fm.getFeasibility());
		values.put("note", fm.getNote());
		values.put("thisChartData", fm.getThisChartData());
		values.put("allChartData", fm.getAllChartData());
		values.put("abscissa", fm.getAbscissa());
		values.put("downloadURL", fm.getDownloadURL());
		long num = db.insert("compare", null, values);
		db.close();
		dbHelper.close();
		return num;
	}

	/**
	 * Returns every compare row, in the order the query gives them, as new FinanceModel objects.
	 * An empty table gives an empty list and never null.
	 */
	public List<FinanceModel> queryValues() {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from compare", null);
		List<FinanceModel> finance = new LinkedList<FinanceModel>();
		// moveToFirst fails on an empty result, so the loop only runs when the cursor starts on a
		// real row.
		if (c.moveToFirst()) {
			// The loop runs once for each row, and the moveToNext at its end moves to the next
			// row. Three rows give three models.
			for (int i = 0; i < c.getCount(); i++) {
				FinanceModel fm = new FinanceModel();

				// 读取整条理财产品数据
				fm.bankID = c.getLong(c.getColumnIndex("bankID"));
				fm.bankName = c.getString(c.getColumnIndex("bankName"));
				fm.title = c.getString(c.getColumnIndex("title"));
				fm.currencykind = c.getString(c.getColumnIndex("currencykind"));
				fm.deadline = c.getLong(c.getColumnIndex("deadline"));
				fm.buyprice = c.getDouble(c.getColumnIndex("buyprice"));
				fm.salestarttime = c
						.getString(c.getColumnIndex("salestarttime"));
				fm.saleendtime = c.getString(c.getColumnIndex("saleendtime"));
				fm.profitrate = c.getDouble(c.getColumnIndex("profitrate"));
				fm.guarantee = c.getString(c.getColumnIndex("guarantee"));
				fm.activestate = c.getString(c.getColumnIndex("activestate"));
				fm.contents = c.getString(c.getColumnIndex("contents"));
				fm.salearea = c.getString(c.getColumnIndex("salearea"));
				fm.createtime = c.getString(c.getColumnIndex("createtime"));
				// productkind is read as a short to match the short type that both the schema and
				// the model use.
				fm.productkind = c.getShort(c.getColumnIndex("productkind"));
				fm.commentNum = c.getInt(c.getColumnIndex("commentNum"));
				fm.bankMark = c.getDouble(c.getColumnIndex("bankMark"));
				fm.proNum = c.getString(c.getColumnIndex("proNum"));
				fm.bankTel = c.getString(c.getColumnIndex("bankTel"));
				fm.photopath = c.getString(c.getColumnIndex("photopath"));
				fm.intro = c.getString(c.getColumnIndex("intro"));
				// From this point the values go through FinanceModel setters, taken from the same
				// columns that the getters in insertValue fill.
				fm.setMillionPro(c.getDouble(c.getColumnIndex("millionPro")));
				fm.setEnchashmentLimit(c.getString(c
						.getColumnIndex("enchashmentLimit")));
				fm.setEnchashmentInro(c.getString(c
						.getColumnIndex("enchashmentInro")));
				fm.setVelocity(c.getString(c.getColumnIndex("velocity")));
				fm.setWithdrawInro(c.getString(c.getColumnIndex("withdrawInro")));
				fm.setScale(c.getString(c.getColumnIndex("scale")));
				fm.setPublisher(c.getString(c.getColumnIndex("publisher")));
				fm.setFunds(c.getString(c.getColumnIndex("funds")));
				fm.setFeasibility(c.getString(c.getColumnIndex("feasibility")));
				fm.setNote(c.getString(c.getColumnIndex("note")));
				fm.setThisChartData(c.getString(c.getColumnIndex("thisChartData")));
				fm.setAllChartData(c.getString(c.getColumnIndex("allChartData")));
				fm.setThisChartData(c.getString(c.getColumnIndex("thisChartData")));
				fm.setAbscissa(c.getString(c.getColumnIndex("abscissa")));
				fm.setDownloadURL(c.getString(c.getColumnIndex("downloadURL")));
				// LinkedList keeps the models in cursor order, which is the order the rows came
				// back.
				finance.add(fm);
				c.moveToNext();
			}
		}
		c.close();
		db.close();
		return finance;
	}


}
