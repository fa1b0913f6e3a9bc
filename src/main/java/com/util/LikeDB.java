/*
 * Records which comment IDs have been liked in a local SQLite table named likes, one row per
 * stored ID in the commentid column. Every method opens its own database through DatabaseHelper
 * and closes it before returning, so no connection is kept between calls and the object holds only
 * the Context.
 */
package com.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LikeDB {
	Context context;

	public LikeDB(Context context) {
		this.context = context;
	}
	
	//删除数据
	public String deleteValue(String comtId){
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Deletes every row whose commentid equals the argument; an ID with no row changes nothing
		// and is still returned.
		db.delete("likes", "commentid=?", new String[]{comtId + ""});
		db.close();
		dbHelper.close();
		//删除成功后返回删除的comtId
		return comtId + "";
	}
	
	//插入数据
	public long insertValue(String comtId){
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("commentid", comtId);
		// This method does not look for an existing row first; insert returns the new row ID, or
		// -1 on failure.
		long num = db.insert("likes", null, values);
		db.close();
		dbHelper.close();
		return num;
	}
	
	//判断某评论ID是否被点赞过了
	public boolean queryIsExsite(String comtId){		
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.rawQuery("select * from likes where commentid=?", new String[]{comtId});
		// Only the row count is used, so any matching row means liked.
		int count = c.getCount();
		c.close();
		db.close();
		return count>0;
	}
	
	//清空所有的评论ID
	public void clearAll(){
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor c = db.rawQuery("SELECT * FROM likes", null);
		// A null where clause removes every row in the table.
		db.delete("likes", null, null);
		c.close();
		db.close();
	}

}
