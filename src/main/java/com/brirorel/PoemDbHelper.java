/*
 * Open helper for the version-1 database file poem.db, which holds one poem table of title, first
 * line, title first letter, author id and two integer flags.
 */
package com.brirorel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PoemDbHelper extends SQLiteOpenHelper {
	PoemDbHelper(Context context){
		super(context, "poem.db", null, 1);
	}

	public final void onCreate(SQLiteDatabase db){
		db.execSQL("create table poem (_id integer primary key autoincrement, "
			+"title text, firstline text, "
			+"title_firstletter text,"
			+"author_id INT,goover INT,favorites INT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
		// Any version change drops and recreates the table, so every stored row, favorites
		// included, is lost; SQLite table names ignore case, so "Poem" matches "poem".
		db.execSQL("DROP TABLE IF EXISTS Poem");
		db.execSQL("create table poem (_id integer primary key autoincrement, "
			+"title text, firstline text, "
			+"title_firstletter text,"
			+"author_id INT,goover INT,favorites INT);");
	}

} // Sqlite工具类 END
