package com.selrovan.usersdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.MessageDbHelper;
import com.selrovan.usersdk.model.Account;
import com.selrovan.usersdk.model.CpNotification;
import com.selrovan.usersdk.model.NotificationBase;
import com.selrovan.usersdk.model.PrivateLetter;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an SQLite store for notifications in notify_tb and private letters in letter_tb. Rows
 * are tied to the current account's userName, and deletion is soft: isDelete is set to 1.
 */
public class MessageStore {
    private static MessageStore instance;

    private MessageDbHelper dbHelper;
    private MessageStore(Context ctx) {
        dbHelper = new MessageDbHelper(ctx);
    }

    /**
     * This is a lazy, unsynchronized singleton. The context from the first call is kept for the
     * life of the process.
     */
    public static MessageStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new MessageStore(ctx);
        }
        return instance;
    }

    /**
     * It returns -1 when there is no account and 0 otherwise; the result of db.insert is not
     * checked.
     */
    int insertNotify(CpNotification notification) {
        Account account = AccountManager.getAccount();
        if (account == null) {
            return -1;
        } else {
            String user = account.userName;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // The "ticket" column holds the userName, not the account ticket, and every read
            // filters on userName to match.
            cv.put("ticket", user);
            cv.put("isRead", 0);
            cv.put("isDelete", 0);
            cv.put("content", notification.content);
            cv.put("title", notification.title);
            cv.put("nid", notification.id);
            cv.put("time", notification.time);
            db.insert("notify_tb", "id", cv);
            return 0;
        }
    }

    /**
     * The update matches only on mid, so rows with that id are marked deleted for every user. It
     * returns the number of rows updated.
     */
    public int deleteLetter(NotificationBase letter) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isDelete", 1);
        return db.update("letter_tb", cv, "mid=?", new String[]{"" + letter.id});
    }

    int insertLetter(PrivateLetter letter) {
        Account account = AccountManager.getAccount();
        if (account == null) {
            return -1;
        } else {
            String user = account.userName;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("ticket", user);
            cv.put("isRead", 0);
            cv.put("isDelete", 0);
            cv.put("content", letter.content);
            cv.put("sublink", letter.link);
            cv.put("subtitle", letter.title);
            cv.put("mid", letter.id);
            cv.put("time", letter.time);
            db.insert("letter_tb", "id", cv);
            return 0;
        }
    }

    /**
     * "Latest" means the last row in query order, since there is no ORDER BY. Read and
     * soft-deleted rows are included. It returns null when there is no account or no matching
     * rows.
     */
    CpNotification getLatestNotify() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        CpNotification notification = null;
        Account account = AccountManager.getAccount();
        if (account == null) {
            return null;
        }
        Cursor cursor = db.query("notify_tb", null, "ticket=?", new String[]{account.userName}, null, null, null);
        if(cursor.moveToLast()){
            notification = new CpNotification();
            notification.content = cursor.getString(cursor.getColumnIndex("content"));
            notification.title = cursor.getString(cursor.getColumnIndex("title"));
            notification.id = cursor.getLong(cursor.getColumnIndex("nid"));
            notification.time = cursor.getString(cursor.getColumnIndex("time"));
            notification.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
            notification.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
        }
        cursor.close();
        return notification;
    }

    public int deleteNotify(NotificationBase cpNotification) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isDelete", 1);
        return db.update("notify_tb", cv, "nid=?", new String[]{"" + cpNotification.id});
    }

    PrivateLetter getLatestLetter() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        PrivateLetter privateLetter = null;

        Account account = AccountManager.getAccount();
        if (account == null) {
            return null;
        }
        Cursor cursor = db.query("letter_tb", null, "ticket=?", new String[]{account.userName}, null, null, null);
        if(cursor.moveToLast()){
            privateLetter = new PrivateLetter();
            privateLetter.content = cursor.getString(cursor.getColumnIndex("content"));
            privateLetter.title = cursor.getString(cursor.getColumnIndex("subtitle"));
            privateLetter.link = cursor.getString(cursor.getColumnIndex("sublink"));
            privateLetter.id = cursor.getLong(cursor.getColumnIndex("mid"));
            privateLetter.time = cursor.getString(cursor.getColumnIndex("time"));
            privateLetter.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
            privateLetter.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
        }
        cursor.close();
        return privateLetter;

    }

    /**
     * The update matches only on mid and is not limited to the current user. It returns the number
     * of rows updated.
     */
    public int markLetterRead(NotificationBase letter) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isRead", 1);
        return db.update("letter_tb", cv, "mid=?", new String[]{"" + letter.id});
    }

    /**
     * This scans the whole table and filters by user in Java. An empty userName matches nothing,
     * and no account gives an empty list.
     */
    public List<NotificationBase> getLetters() {
        List<NotificationBase> result = new ArrayList<>();
        Account account = AccountManager.getAccount();
        if (account == null) {
            return result;
        } else {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            NotificationBase letter = null;
            Cursor cursor = db.query("letter_tb", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String ticket = cursor.getString(cursor.getColumnIndex("ticket"));
                String userName = account.userName;
                if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(userName) && TextUtils.equals(ticket, userName)) {
                    letter = new PrivateLetter();
                    letter.content = cursor.getString(cursor.getColumnIndex("content"));
                    letter.title = cursor.getString(cursor.getColumnIndex("subtitle"));
                    letter.link = cursor.getString(cursor.getColumnIndex("sublink"));
                    letter.id = cursor.getLong(cursor.getColumnIndex("mid"));
                    letter.time = cursor.getString(cursor.getColumnIndex("time"));
                    letter.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                    letter.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
                    // Soft-deleted rows are read but left out of the result.
                    if (letter.isDelete == 1) {
                        continue;
                    }
                    result.add(letter);
                }
            }
            cursor.close();
            return result;
        }
    }

    public int markNotifyRead(NotificationBase cpNotification) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("isRead", 1);
        return db.update("notify_tb", cv, "nid=?", new String[]{"" + cpNotification.id});
    }

    /**
     * This works like getLetters but reads notify_tb, matching notifications by nid.
     */
    public List<NotificationBase> getNotifies() {
        List<NotificationBase> result = new ArrayList<>();
        Account account = AccountManager.getAccount();
        if (account == null) {
            return result;
        } else {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            CpNotification notification = null;
            Cursor cursor = db.query("notify_tb", null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                String ticket = cursor.getString(cursor.getColumnIndex("ticket"));
                String userName = account.userName;
                if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(userName) && TextUtils.equals(ticket, userName)) {
                    notification = new CpNotification();
                    notification.content = cursor.getString(cursor.getColumnIndex("content"));
                    notification.title = cursor.getString(cursor.getColumnIndex("title"));
                    notification.id = cursor.getLong(cursor.getColumnIndex("nid"));
                    notification.time = cursor.getString(cursor.getColumnIndex("time"));
                    notification.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                    notification.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
                    if (notification.isDelete == 1) {
                        continue;
                    }
                    result.add(notification);
                }
            }
            cursor.close();
            return result;
        }
    }
}
