/*
 * A single shared SQLiteOpenHelper, reached through get(), that creates the three offline tables
 * the first time the database is opened, at schema version 1.
 */
package com.fenvidor.android.apps.clubapp.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database for offline data: each row keeps the entity as JSON beside the
 * columns it is searched by.
 */
public class ClubAppDatabase extends SQLiteOpenHelper {
    private static ClubAppDatabase instance;

    private ClubAppDatabase(Context context) {
        super(context, "clubapp.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. The helper holds the
     * application context, so the static field keeps no Activity alive.
     */
    public static synchronized ClubAppDatabase get(Context context) {
        if (instance == null) {
            instance = new ClubAppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // member and member_detail are keyed by entity id, so saving an existing id replaces its
        // row. bod rows get an autoincrement key and keep their insertion order.
        db.execSQL("CREATE TABLE member (id TEXT PRIMARY KEY, name TEXT, mobile TEXT, json TEXT)");
        db.execSQL("CREATE TABLE member_detail (id TEXT PRIMARY KEY, json TEXT)");
        db.execSQL("CREATE TABLE bod (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
