/*
 * Keeps a like count for each trendid in the comment table and works through the database that
 * DatabaseHelper opens. Callers can test whether a row exists, then insert, read, update or delete
 * it, or clear the whole table; each call opens and closes its own connection. Counts go in and
 * out as strings, to match the text columns the table declares, so queryValues and updateModel
 * pass text and not numbers.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.newtourongsu.models.CommentModel;

public class CommentDB {
	Context context;

	public CommentDB(Context context) {
		this.context = context;
	}

	/**
	 * Reads likenums from the first row that matches. With no match the count stays 0 and "0" is
	 * returned, so a missing trend looks the same as one with no likes.
	 */
	public String queryValues(String trendid) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from comment where trendid=?",
				new String[] { trendid });
		int likenums = 0;
		if (c.moveToFirst()) {
			likenums = c.getInt(c.getColumnIndex("likenums"));

		}
		c.close();
		db.close();
		return likenums + "";
	}

	public void updateModel(String trendid, String likenums) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("likenums", likenums);
		// 设置条件
		String[] args = { trendid };

		// Changes every row that carries this trendid. If no such row exists, nothing is written
		// and no row is created.
		db.update("comment", values, "trendid=?", args);
		db.close();
		dbHelper.close();
	}

	public boolean queryIsExsite(CommentModel model) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from comment where trendid=?",
				new String[] { model.trendid + "" });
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
	 * Removes every row for the model's trendid and returns that id as a string, whether or not
	 * any row was deleted.
	 */
	public String deleteValue(CommentModel model) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("comment", "trendid=?", new String[] { model.trendid + "" });
		db.close();
		dbHelper.close();

		return model.trendid + "";
	}

	/**
	 * The table has no key, so inserting the same trendid twice stores two rows; queryIsExsite
	 * reports whether one is already there.
	 */
	public long insertValue(CommentModel model) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("likenums", model.likenum);
		values.put("trendid", model.trendid + "");
		long num = db.insert("comment", null, values);
		db.close();
		dbHelper.close();
		return num;
	}

	public void clearAll() {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "SELECT * FROM " + "comment";
		Cursor cursor = db.rawQuery(sql, null);
		// The null where clause deletes every row in comment.
		db.delete("comment", null, null);
		cursor.close();
		db.close();
	}
}
