/*
 * Keeps one integer status per video in a single SQLite table whose rows are keyed by a
 * caller-supplied id. The helper creates the table on first open and drops and recreates it when
 * the schema version rises. Each of select, insert, delete and update opens the database through
 * the helper and runs one statement on that table.
 */
package com.zalrazo.videoalarm.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDB extends SQLiteOpenHelper{

	private static final String TABLE_NAME = "video_table"; //数据库表名
	private static final String DATABASE_NAME = "video_db"; //数据库名
	private static final int DATABASE_VERSION = 1;
	
	public static final String FIELD_ID = "_id";  //ID
	public static final String FIELD_STATUS = "status";

	
	public VideoDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is declared autoincrement, but insert always supplies it, so rows carry the caller's
		// video ids.
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + FIELD_ID + " INTEGER primary key autoincrement, " + " " + FIELD_STATUS + " INTEGER)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade throws away every stored row, because the table is rebuilt empty by onCreate.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}
	
	public Cursor select(){//查询所有数据
		Cursor cursor = null;
		try{
			// Returns every row and column. The result stays null if opening or querying throws,
			// so callers must check for null and close the cursor.
			cursor = this.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cursor;
	}
	
	public long insert(int status, int id){//插入数据
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(FIELD_ID, id);
		cv.put(FIELD_STATUS, status);
		// SQLiteDatabase.insert returns -1 on failure, for example when the id already exists
		// under the primary key.
		long row = db.insert(TABLE_NAME, null, cv);
		return row; 
	}
	
	public void delete(int id){ //删除数据
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_ID + " = ?";
		String[] whereValue = {Integer.toString(id)};
		db.delete(TABLE_NAME, where, whereValue);
	}
	
	public void update(int id,int status){//更新数据
		SQLiteDatabase db = this.getWritableDatabase();
		String where = FIELD_ID + " = ?";
		String[] whereValue = {Integer.toString(id)};
		ContentValues cv = new ContentValues();
		cv.put(FIELD_STATUS, status);
		db.update(TABLE_NAME, cv, where, whereValue);
	}

}
