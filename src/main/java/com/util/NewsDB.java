/*
 * Reports whether the local news table holds any rows, opening and closing the database on each
 * call.
 */
package com.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NewsDB {
	
	Context context;
	public NewsDB(Context context){
		this.context = context;
	}
	
	public boolean haveRecord(){
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from news", null);
		// Only the count matters; any positive count gives true.
		int count = c.getCount();
		c.close();
		db.close();
		return count>0;
	}
	

}
