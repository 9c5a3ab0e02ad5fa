/*
 * Stores BaseUser rows in the linkman table of the local SQLite database and reads them back. One
 * shared instance, from getBaseUserDao, holds the open database. Writes copy bean fields into
 * ContentValues, and reads map cursor columns back onto a new BaseUser. close releases the
 * database and clears the shared instance, so the next getBaseUserDao call opens the database
 * again.
 */
package com.welradex.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welradex.app.bean.BaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人DAO
 *
 */
public class BaseUserDAO {

	/**
	 * Column positions match the column order in DatabaseHelper.SQL_CREATE_GRID_TABLE, because
	 * queries here pass a null projection and so return every column in table order.
	 */
	public static final int _ID = 0;
	public static final int USERNO = 1;
	public static final int NICKNAME = 2;
	public static final int AVATARURL = 3;
	public static final int SEX = 4;
	public static final int LEVEL = 5;

	private SQLiteDatabase database;
	private static BaseUserDAO baseUserDAO;

	/**
	 * database is an instance field and is still null here, so every new instance opens a
	 * connection. The create-if-not-exists statement makes sure the table exists even when the
	 * database file is already there, since onCreate runs only when the file is first created.
	 */
	public BaseUserDAO(Context context) {
		if (database == null) {
			database = new DatabaseHelper(context).getWritableDatabase();
			database.execSQL(DatabaseHelper.SQL_CREATE_GRID_TABLE);
		}
	}

	/**
	 * Lazily creates the shared instance. Later calls return the same object until close clears
	 * it.
	 */
	public static BaseUserDAO getBaseUserDao(Context context) {
		if (baseUserDAO == null) {
			baseUserDAO = new BaseUserDAO(context);
		}
		return baseUserDAO;
	}

	/**
	 * userNo has no unique constraint, so saving the same user twice adds a second row.
	 */
	public boolean save(BaseUser user) {
		if (user == null)
			return false;
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.TABLE_LINKMAN.USERNO, user.getUserNo());
		values.put(DatabaseHelper.TABLE_LINKMAN.NICKNAME, user.getNickName());
		values.put(DatabaseHelper.TABLE_LINKMAN.AVATARURL,	user.getAvatarURL());
		values.put(DatabaseHelper.TABLE_LINKMAN.SEX, user.getSex());
		values.put(DatabaseHelper.TABLE_LINKMAN.LEVEL, user.getLevel());

		// insert returns the new row id, or -1 on failure. AUTOINCREMENT ids start at 1, so any
		// successful insert is greater than 0.
		if (database.insert(DatabaseHelper.TABLE_LINKMAN.TABLE_NAME_LINKMAN,null, values) > 0)
			return true;

		return false;
	}

	/**
	 * Saves each user one by one and ignores each save's result, so a failed row does not stop the
	 * rest.
	 */
	public void save(List<BaseUser> baseUsers) {
		if (baseUsers == null || baseUsers.isEmpty())
			return;
		for (BaseUser user : baseUsers) {
			save(user);
		}
	}
	 
	/**清空表*/
	public synchronized boolean deleteAll() {
		// Returns false when the table was already empty, because no rows were deleted.
		return database.delete( DatabaseHelper.TABLE_LINKMAN.TABLE_NAME_LINKMAN, null, null)>0;
	}

	/**根据编号删除联系人*/
	public synchronized boolean delete(String userNo) {
		if (TextUtils.isEmpty(userNo))
			return false;
		
		// userNo is bound as text. SQLite applies the column's INTEGER affinity to it, so "42"
		// matches the stored 42.
		int count=database.delete(DatabaseHelper.TABLE_LINKMAN.TABLE_NAME_LINKMAN,
				DatabaseHelper.TABLE_LINKMAN.USERNO + "=?", new String[] { userNo });
		return count>0;
	}

	/**根据编号修改联系人*/
	public synchronized boolean updata(String userNo, BaseUser user) {
		// Updates every row with this userNo. The userNo column itself is never changed.
		if (TextUtils.isEmpty(userNo)||user==null)
			return false;
		ContentValues values = new ContentValues();
		values.put(DatabaseHelper.TABLE_LINKMAN.NICKNAME, user.getNickName());
		values.put(DatabaseHelper.TABLE_LINKMAN.AVATARURL,	user.getAvatarURL());
		values.put(DatabaseHelper.TABLE_LINKMAN.SEX, user.getSex());
		values.put(DatabaseHelper.TABLE_LINKMAN.LEVEL, user.getLevel());
		
		int count = database.update(DatabaseHelper.TABLE_LINKMAN.TABLE_NAME_LINKMAN,
						values, DatabaseHelper.TABLE_LINKMAN.USERNO + "=?",new String[] { userNo });
		
		return count>0;
	}

	public synchronized BaseUser getBaseUser(String userNo) {
		BaseUser user = null;
		if (TextUtils.isEmpty(userNo))
			return user;
		
		Cursor cursor = database.query(DatabaseHelper.TABLE_LINKMAN.TABLE_NAME_LINKMAN, null,
				DatabaseHelper.TABLE_LINKMAN.USERNO + "=?", new String[] { userNo },null, null, null);
		// With duplicate rows, only the first matching row is returned. No match returns null.
		if (cursor != null && cursor.moveToFirst()) {
			user = sqlLinkmanbean(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return user;
	}

	/**
	 * Rows come back in no fixed order. An empty table gives an empty list, and only a null cursor
	 * gives null.
	 */
	public synchronized List<BaseUser> getUsers() {
		List<BaseUser> users = null;
		Cursor cursor = database.query(DatabaseHelper.TABLE_LINKMAN.TABLE_NAME_LINKMAN, null,
				null, null, null, null, null);

		if (cursor != null) {
			users = new ArrayList<BaseUser>();
			while (cursor.moveToNext()) {
				BaseUser user = sqlLinkmanbean(cursor);
				users.add(user);
			}
			cursor.close();
		}
		return users;
	}

	
	/**
	 * Maps the cursor's current row. The caller positions the cursor first and closes it
	 * afterwards.
	 */
	private synchronized BaseUser sqlLinkmanbean(Cursor cursor) {
		BaseUser user = new BaseUser();
		// The USERNO column is INTEGER, so it is read with getInt.
		user.setUserNo(cursor.getInt(USERNO));
		user.setNickName(cursor.getString(NICKNAME));
		user.setAvatarURL(cursor.getString(AVATARURL));
		user.setSex(cursor.getString(SEX));
		// the level column follows sex, so look it up by name
		user.setLevel(cursor.getShort(cursor.getColumnIndex(DatabaseHelper.TABLE_LINKMAN.LEVEL)));
		
		return user;
	}
	
	/**
	 * Clearing baseUserDAO makes the next getBaseUserDao call build a fresh instance with a new
	 * connection.
	 */
	public void close() {
		if (database != null) {
			database.close();
			database = null;
			baseUserDAO = null;
		}
	}
}
