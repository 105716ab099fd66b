/*
 * SQLite helper for yyh_message.db at version 1 that creates the notify and letter tables on first
 * open; both share id, ticket, read and delete flags, content and time columns.
 */
package com.selrovan.usersdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息数据库：notify_tb 为CP通知，letter_tb 为私信，ticket 列存用户名
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    public MessageDbHelper(Context context) {
        super(context, "yyh_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notify_tb (id INTEGER PRIMARY KEY AUTOINCREMENT, ticket TEXT,"
                + " isRead INTEGER, isDelete INTEGER, content TEXT, title TEXT, nid INTEGER, time TEXT)");
        db.execSQL("CREATE TABLE letter_tb (id INTEGER PRIMARY KEY AUTOINCREMENT, ticket TEXT,"
                + " isRead INTEGER, isDelete INTEGER, content TEXT, sublink TEXT, subtitle TEXT, mid INTEGER, time TEXT)");
    }

    /**
     * Does nothing, so raising the version number keeps the old tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
