/*
 * Manages the poem SQLite database. createDatabaseIfMissing builds the file by joining split asset
 * parts into the app's database directory, and open() gets a writable handle through PoemDbHelper.
 * The other methods read or flag rows in the poem, author and dynasty tables, usually joining poem
 * to author by author_id and author to dynasty by dynasty_id. DB_PATH is static and every
 * constructor call resets it, so all instances share the path from the most recent context.
 * close() needs open() first, because dbHelper is only assigned there.
 */
package com.brirorel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * All query methods use db, which stays null until open() has been called.
 */
public final class PoemDatabase {
	
	private static String DB_NAME = "poem.db";  //数据库名称
	/**
	 * The constructor overwrites this with the directory of getDatabasePath(DB_NAME) plus a
	 * trailing slash.
	 */
	private static String DB_PATH = "/data/data/com.e.brirorel/databases/";
	private PoemDbHelper dbHelper;
	private SQLiteDatabase db;
	private final Context context;
	private SQLiteDatabase cachedDatabase = null;
	
	public PoemDatabase(Context context){
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
	
	public void close(){
		dbHelper.close();
	}
	
	/**
	 * Checks for the database by attempting a read-only open. Any SQLiteException, such as one
	 * from a missing or unreadable file, counts as absent, and a handle that opens is closed at
	 * once.
	 */
	private static boolean databaseExists() {//检查数据库是否存在
		String databaseFullName = DB_PATH + DB_NAME;
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(databaseFullName, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if (database != null)
			database.close();
		return database != null;
	}
	
	// 数据库在assets中被拆分为 poem.db.101 至 poem.db.115，依次拼接写出
	private void copyDatabaseFromAssets() throws IOException {
		String databaseFullName = DB_PATH + DB_NAME;
		OutputStream dbOutputStream = new FileOutputStream(databaseFullName);
		
		InputStream dbInputStream;
		byte[] buffer = new byte[1024];
		int count;
		// The loop covers fifteen parts, 101 through 115, appended in ascending order into one
		// output stream.
		for (int i = 101; i < 116; i++) {
			dbInputStream = context.getAssets().open(DB_NAME + "." + i);
			while ((count = dbInputStream.read(buffer)) > 0) {
				dbOutputStream.write(buffer, 0, count);
			}
			dbOutputStream.flush();
			dbInputStream.close();
		}
		dbOutputStream.close();
	}
	
	/**
	 * Does nothing when a database already opens at DB_PATH. Otherwise it creates the directory,
	 * deletes any file there that failed to open, creates an empty database and then overwrites it
	 * with the asset parts. An IOException is rethrown as an Error.
	 */
	public void createDatabaseIfMissing() throws IOException {
		if(!databaseExists()){
			try{
				File databaseDir = new File(DB_PATH);
				if(!databaseDir.exists()){
					databaseDir.mkdirs();
				}
				File databaseFile = new File(DB_PATH + DB_NAME);
				if (databaseFile.exists()) {
					databaseFile.delete();
				}
				// The empty database is closed at once, and the asset copy then rewrites the same
				// file from its start.
				SQLiteDatabase.openOrCreateDatabase(databaseFile,null).close();
				copyDatabaseFromAssets();
			}catch(IOException ioe){
				throw new Error("数据库创建失败");
			}
		}
	}
	
	/**
	 * Returns this so calls can be chained, as in new PoemDatabase(context).open().
	 */
	public PoemDatabase open() {
		this.dbHelper = new PoemDbHelper(this.context);
		this.db = dbHelper.getWritableDatabase();
		return this;
	}

	// 更新数据库收藏标记
	public boolean setFavorite(long rowId, int favorite) {
		ContentValues args = new ContentValues();
		args.put("favorites", favorite);
		return db.update("poem", args, "_id" + "=" + rowId, null) > 0;
	}

	/**
	 * Sets goover to 1 for one row, with the same true or false result rule as setFavorite.
	 */
	public boolean markGoover(long rowId) {
		ContentValues args = new ContentValues();
		args.put("goover", 1);
		return db.update("poem", args, "_id" + "=" + rowId, null) > 0;
	}
	

	// 返回所有收藏的诗
	public Cursor getFavoritePoems() {
		String sql = "SELECT a._id, a.title, a.firstline, b.author_name, c.dynasty_name from "
				+ "poem a,author b, dynasty c "
				+ "where a.author_id = b._id and "
				+ "b.dynasty_id=c._id and a.favorites = 1";
		return db.rawQuery(sql, null);
	}

	// 将id列表中的诗标记为收藏
	public boolean markFavorites(String ids) {
		ContentValues args = new ContentValues();
		args.put("favorites", 1);
		return db.update("poem", args, "_id" + " in (" + ids + ")", null) > 0;
	}
	
	//根据id列表获得诗集
	public Cursor getPoemsByIds(String ids){
		String sql = "SELECT a._id, a.title, a.firstline, b.author_name, c.dynasty_name from "
				+ "poem a,author b, dynasty c "
				+ "where a.author_id = b._id and "
				+"b.dynasty_id = c._id and a._id in ("
				+ ids
				+ ") limit 100";
		return db.rawQuery(sql, null);
	}
	//根据id列表获得诗集，按作者排序
	public Cursor getPoemsOrdered(String ids){
		String sql = "SELECT a._id, a.title, a.firstline, b.author_name, c.dynasty_name from "
				+ "poem a,author b, dynasty c "
				+ "where a.author_id = b._id and "
				+"b.dynasty_id = c._id and a._id in ("
				+ ids
				+ ") ORDER BY b._id limit 600";
		return db.rawQuery(sql, null);
	}
	
	// 根据作者返回诗，不返回诗句；condition为附加的查询条件
	public Cursor getPoemsByAuthor(long id, String condition) {
		return db.query(true, "poem", new String[] { "_id", "title",
				"firstline", "favorites" },
				"author_id =" + id + " and " + condition, null, null,
				null, null, null);
	}

	// 根据作者ID返回作者信息
	public Cursor getAuthor(Long id) {
		return db.query(true, "author", new String[] { "author_info",
				"author_name" }, "_id" + "=" + id, null, null, null, null, null);
	}

	// 根据诗词的ID返回诗词的具体信息
	public Cursor getPoem(long rowId) {
		Cursor mCursor =

		db.query(true, "poem", new String[] { "_id", "title", "firstline",
				"favorites" }, "_id" + "=" + rowId, null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	//根据id返回诗词及其作者、朝代
	public Cursor getPoemDetail(String ID){
		String sql = "SELECT a._id, a.title, a.favorites, b.author_name, c.dynasty_name from "
			+ "poem a,author b, dynasty c "
			+ "where a.author_id = b._id and "
			+ "b.dynasty_id = c._id and a._id = (" + ID
			+ ")";
		return db.rawQuery(sql, null);
	}
	//返回所有含字词注析的诗
	public Cursor getAnnotatedPoems(){
		String sql = "SELECT a._id, a.title, a.firstline, b.author_name, c.dynasty_name from "
			+ "poem a,author b, dynasty c "
			+ "where a.author_id = b._id and "
			+ "b.dynasty_id = c._id and a.annosign = 1"
			+ " limit 1000";
		return db.rawQuery(sql, null);
	}
	//返回诗人
	public Cursor getAuthorsByDynasty(String rowId){
		return db.query(true, "author", 
				new String[]{"_id", "author_name", "dynasty_id", "author_firstletter"},
				"dynasty_id" + "=" + rowId, null, null, null, "author_firstletter", null);
	}
	
	//搜索诗人
	public Cursor searchAuthors(String authorName){
		String sql = "SELECT author._id, author.author_name, dynasty.dynasty_name FROM author "
			+ "INNER JOIN dynasty ON author.dynasty_id = dynasty._id WHERE "
			+ "author.author_name Like ?"
			+ " ORDER BY author.author_firstletter";
		return db.rawQuery(sql, new String[] { "%" + authorName + "%" });
	}
	

}
