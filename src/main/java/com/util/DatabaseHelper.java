/*
 * Names the SQLite file, declares its six tables and opens the database for the other DB classes
 * in this package, each of which builds a helper with the one-argument constructor.
 * SQLiteOpenHelper calls onCreate only when the file does not yet exist, so all the tables are
 * made together in that one call. Because onUpgrade is empty and the default version is 1, a
 * changed table string only takes effect in a newly created file.
 */
package com.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * This is the file that every constructor without a name argument opens.
	 */
	private static final String DATABASE_NAME = "tourongsu.db";

	private static final String NEWS_DB_CREATE = "create table news(id int primary key, title text,briefintro text, collect int, iconpath text,newsurl text)";

	/**
	 * The finance table keys on _id and has a deleted flag; the compare table below has no flag
	 * but adds activestate, salearea and createtime.
	 */
	private static final String FINACE_DB_CREATE = "create table finance(_id int primary key,deleted int,  title text, currencykind text, deadline int, buyprice double,contents text, commentNum int, photopath text, bankName text, guarantee text,salestarttime text, saleendtime text, profitrate double, bankMark double,proNum text, bankTel text, intro text,millionPro double,productkind short,enchashmentLimit text,enchashmentInro text,velocity text,withdrawInro text,scale text,publisher text,funds text,feasibility text,note text,thisChartData text,allChartData text,abscissa text,downloadURL text)";

	private static final String COMPARE_DB_CREATE = "create table compare(_id int primary key,bankID long, bankName text, title text, currencykind text, deadline long, buyprice double,salestarttime text, saleendtime text, profitrate double, guarantee text, activestate text,contents text, salearea text, createtime text, productkind short,commentNum int, bankMark double, proNum text,bankTel text,photopath text,intro text,millionPro double,enchashmentLimit text,enchashmentInro text,velocity text,withdrawInro text,scale text,publisher text,funds text,feasibility text,note text,thisChartData text,allChartData text,abscissa text,downloadURL text)";

	/**
	 * The comment table has no primary key, so duplicate trendid rows can exist, and CommentDB's
	 * update and delete then act on all of them.
	 */
	private static final String COMMent_DB_CREATE = "create table comment(trendid text,likenums text)";
	private static final String Bank_DB_CREATE = "create table bank(_id int primary key,bankstr text)";
	private static final String COMMent_LIKE_CREATE = "create table likes(commentid text)";


	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	public DatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**
	 * Uses the default file with a version the caller chooses; a version above the stored one
	 * calls the empty onUpgrade.
	 */
	public DatabaseHelper(Context context, int version) {
		this(context, DATABASE_NAME, null, version);
	}

	/**
	 * This is the constructor that BankDB, CommentDB and CompareDB use: the default file at
	 * version 1.
	 */
	public DatabaseHelper(Context context) {
		this(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NEWS_DB_CREATE);
		db.execSQL(FINACE_DB_CREATE);
		db.execSQL(COMPARE_DB_CREATE);
		db.execSQL(COMMent_DB_CREATE);
		db.execSQL(Bank_DB_CREATE);
		db.execSQL(COMMent_LIKE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
