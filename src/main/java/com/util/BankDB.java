/*
 * Keeps one text value, bankstr, in the bank table of the SQLite database that DatabaseHelper
 * defines. Each method opens its own helper and database handle, runs one statement, and closes it
 * again, so the calls can be made in any order once the object holds a Context.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BankDB {
	Context context;

	public BankDB(Context context) {
		this.context = context;
	}

	/**
	 * Counts every row of bank. Any row at all gives true, and an empty table gives false.
	 */
	public boolean queryIsExsite() {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from bank", null);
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
	 * Reads bankstr from the first row the query returns and ignores any later rows; an empty
	 * table leaves the result null.
	 */
	public String queryValues() {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from bank", null);
		String bankstr =null;
		if (c.moveToFirst()) {
			bankstr = c.getString(c.getColumnIndex("bankstr"));

		}
		c.close();
		db.close();
		return bankstr;
	}

	/**
	 * Returns the row id that SQLiteDatabase.insert reports, which is -1 when the insert fails.
	 */
	public long insertValue(String bankstr) {
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("bankstr", bankstr);
		long num = db.insert("bank", null, values);
		db.close();
		dbHelper.close();
		return num;
	}


}
