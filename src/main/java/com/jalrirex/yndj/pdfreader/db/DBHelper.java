/*
 * Opens the SQLite database pdf_db.db at schema version 1 and creates its single pdf_file table
 * when the database is first created; PDFDao builds one per instance to get its connection.
 */
package com.jalrirex.yndj.pdfreader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	/** 数据库名 */
	public static final String DB_NAME = "pdf_db.db";
	/** 版本号 */
	public static final int VERSION = 1;
	/** 数据库操作上下文 */
	private Context mContext;
	
	/**创建PDF历史记录表，字段为：id：表自增长ID；FileId：文件ID；FileName：文件名；FileUrl ：文件Url；Page:所读的页面**/
	public static final String CREATE_PDF = "create table pdf_file (id integer primary key autoincrement, " +
												"fileId text, fileName text, fileUrl text, page text)";
	
	public DBHelper(Context context) {
		// Passing null as the factory gives the default cursors; raising VERSION would send
		// existing databases through onUpgrade, which has no body here.
		super(context, DB_NAME, null, VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist, so edits to CREATE_PDF never reach
		// an installed database.
		db.execSQL(CREATE_PDF);
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}
}
