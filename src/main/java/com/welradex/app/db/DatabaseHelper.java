/*
 * Defines the linkman table schema and opens the app database through SQLiteOpenHelper. The
 * column-name constants and the create statement are shared with BaseUserDAO, whose fixed column
 * indexes depend on this column order. The table is created in onCreate, and BaseUserDAO runs the
 * same create statement again when it opens the database.
 */
package com.welradex.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.welradex.app.constants.Constants;

/**
 * 数据库操作类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Computed once, when the class loads: the external storage root plus "/clzx".
	 */
	public static final String DATABASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+ Constants.ROOT;
	/**
	 * 数据库名
	 */
	public static final String DATABASE_NAME = "clzx.db";
	/**
	 * 数据库版本信息
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Trailing spaces let a table name be appended directly.
	 */
	public static final String SQL_DELETE_TABLE = "drop table if exists ";
	public static final String SQL_CREATE_TABLE = "create table if not exists ";

	/** 联系人信息 */
	public final static class TABLE_LINKMAN {

		/** 表名 */
		public static final String TABLE_NAME_LINKMAN = "linkman";

		// 表的结构： 第1列是表自动递增的ID，名称"_id"
		/** 列名ID */
		public static final String ID = "_id";
		public static final String USERNO = "userNo";
		public static final String NICKNAME = "nickName";
		public static final String AVATARURL = "avatarURL";
		public static final String SEX = "sex";
		public static final String LEVEL = "level";
	}

	/**
	 * Builds "create table if not exists linkman(_id INTEGER primary key AUTOINCREMENT,userNo
	 * INTEGER not null,nickName TEXT,avatarURL TEXT,sex TEXT,level INTEGER)". Reordering these
	 * columns would break BaseUserDAO's positional reads.
	 */
	public static final String SQL_CREATE_GRID_TABLE = SQL_CREATE_TABLE
			+ TABLE_LINKMAN.TABLE_NAME_LINKMAN + "("
			+ TABLE_LINKMAN.ID + " INTEGER primary key AUTOINCREMENT,"
			+ TABLE_LINKMAN.USERNO + " INTEGER not null," + TABLE_LINKMAN.NICKNAME
			+ " TEXT," + TABLE_LINKMAN.AVATARURL + " TEXT," + TABLE_LINKMAN.SEX
			+ " TEXT," + TABLE_LINKMAN.LEVEL + " INTEGER)";

	/**
	 * Gives "drop table if exists linkman".
	 */
	public static final String SQL_DELETE_GRID_TABLE = SQL_DELETE_TABLE+TABLE_LINKMAN.TABLE_NAME_LINKMAN;

	/**
	 * Only the bare file name is passed, so SQLiteOpenHelper keeps the file in the app's own
	 * database directory.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 在数据库被创建的时候调用
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_GRID_TABLE);
	}

	// 在数据库的版本发生变化期间调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
