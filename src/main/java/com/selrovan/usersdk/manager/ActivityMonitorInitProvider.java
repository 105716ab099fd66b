/*
 * A content provider that stores no data. Every query, insert, update, delete and type call
 * returns null or 0. Its only work is in onCreate, which registers ActivityTracker with the
 * application when the platform creates the provider during app startup.
 */
package com.selrovan.usersdk.manager;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 提前初始化Activity监控的无界面Provider
 *
 */
public class ActivityMonitorInitProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // The application context is cast to Application for registration. Returning true
            // reports that the provider loaded; false is returned only when no context is
            // available.
            ActivityTracker.register((Application) context.getApplicationContext());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        return null;
    }

    @Override
    public int update(
            Uri uri,
            ContentValues contentValues,
            String selection,
            String[] selectionArgs) {
        return 0;
    }
}
