/*
 * Lazily created singleton that owns one DatabaseHelper on the application context and runs raw
 * SQL for callers. The three write methods are identical: each opens the writable database and
 * runs execSQL, then prints and swallows any exception, so callers cannot tell a failed write from
 * a successful one. query returns an open cursor, which the caller must close, or null if rawQuery
 * threw.
 */
package com.fenvara.antiloss.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvara.antiloss.MyApplication;

public class DatabaseManager{
	private static DatabaseManager instance = null;
	/**
	 * Needs MyApplication's instance to exist when the manager is first built.
	 */
	private DatabaseHelper helper = new DatabaseHelper(MyApplication.getInstance().getApplicationContext());

	public static DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public void execSql(String sql, String[] args) {
		SQLiteDatabase database = this.helper.getWritableDatabase();
		try {
			database.execSQL(sql, args);
			return;
		} catch (Exception exp) {
			exp.printStackTrace();
			return;
		}
	}

	public void insertSql(String sql, String[] args) {
		SQLiteDatabase database = this.helper.getWritableDatabase();
		try {
			database.execSQL(sql, args);
			return;
		} catch (Exception exp) {
			exp.printStackTrace();
			return;
		}
	}

	public Cursor query(String sql, String[] args) {
		Cursor cursor = null;
		// Opening the database sits outside the try, so an open failure propagates instead of
		// yielding null.
		SQLiteDatabase database = this.helper.getReadableDatabase();
		try {
			cursor = database.rawQuery(sql, args);
			return cursor;
		} catch (Exception exp) {
			exp.printStackTrace();
			return cursor;
		}
	}

	public void updateSql(String sql, String[] args) {
		SQLiteDatabase database = this.helper.getWritableDatabase();
		try {
			database.execSQL(sql, args);
			return;
		} catch (Exception exp) {
			exp.printStackTrace();
			return;
		}
	}
}
