package com.fenvidor.android.apps.clubapp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Offline answers for a request: rows of one table, each holding the entity as JSON. search()
 * gives the first row matching the params that name a searchable column; findAll() gives all rows.
 * Both hand their answer to the callback on a later turn of the main loop, as a Volley reply comes.
 */
public abstract class GenericEntityDao<T> {
    private final ClubAppDatabase database;
    private final String table;
    private final Class<T> type;
    private final List<String> columns;
    protected final Gson gson = new Gson();

    protected GenericEntityDao(Context context, String table, Class<T> type, String... columns) {
        this.database = ClubAppDatabase.get(context);
        this.table = table;
        this.type = type;
        this.columns = Arrays.asList(columns);
    }

    /**
     * The searchable columns of a row, besides its JSON.
     */
    protected abstract ContentValues values(T item);

    public void search(final BaseCallBack callBack, Map<String, String> params) {
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (columns.contains(param.getKey()) && param.getValue() != null) {
                boolean like = param.getKey().equals("name");
                where.add(param.getKey() + (like ? " LIKE ?" : " = ?"));
                args.add(like ? "%" + param.getValue() + "%" : param.getValue());
            }
        }
        final List<T> rows = query(where.isEmpty() ? null : TextUtils.join(" AND ", where), args.toArray(new String[0]));
        new Handler(Looper.getMainLooper()).post(() -> {
            callBack.hideProgressDialog();
            if (rows.isEmpty()) {
                callBack.showAlertBox();
            } else {
                callBack.onDataReady(rows.get(0));
            }
        });
    }

    public void findAll(final BaseCallBack callBack) {
        final List<T> rows = query(null, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            callBack.hideProgressDialog();
            callBack.onDataReady(rows);
        });
    }

    private List<T> query(String selection, String[] args) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().query(table, new String[]{"json"},
                selection, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                rows.add(gson.fromJson(cursor.getString(0), type));
            }
        }
        return rows;
    }

    /**
     * Replaces the stored rows with the given ones.
     */
    public void saveAll(List<T> items) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (T item : items) {
                save(item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one row, replacing the row with the same id.
     */
    public void save(T item) {
        ContentValues values = values(item);
        values.put("json", gson.toJson(item));
        database.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
