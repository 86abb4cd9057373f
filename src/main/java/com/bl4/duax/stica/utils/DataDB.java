/*
 * Stores favorite songs in one SQLite table of text columns with "id" as the primary key, and
 * passes rows in and out as maps keyed by the names in COLUMNS, the same keys DbAdapter reads.
 * With version 1 and an empty onUpgrade, the table is built once, when the file is first opened.
 */
package com.bl4.duax.stica.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The favorites, one row a song, keyed by "id" (the path or stream the player saved it under).
 */
public class DataDB extends SQLiteOpenHelper {

    private static final String TABLE = "favorite";
    /**
     * The order matters: query reads the cursor's columns by index in this order.
     */
    private static final String[] COLUMNS = {"id", "title", "duration", "size", "love", "image", "stream"};

    public DataDB(Context context) {
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorite (id TEXT PRIMARY KEY, title TEXT, duration TEXT, size TEXT,"
                + " love TEXT, image TEXT, stream TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A key missing from data is stored as NULL. An id already present breaks the primary key;
     * insert then returns -1 instead of throwing, and the old row stays.
     */
    public void insertDatafave(HashMap<String, String> data) {
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            values.put(column, data.get(column));
        }
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The saved row for this id, or null when there is none.
     */
    public HashMap<String, String> checkFave(String id) {
        // The id is bound as an argument, so quotes in a path need no escaping; because id is the
        // primary key, at most one row matches.
        List<HashMap<String, String>> rows = query("id = ?", new String[]{id});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void deleteDatafave(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public List<HashMap<String, String>> getAllDataFave() {
        return query(null, null);
    }

    private List<HashMap<String, String>> query(String selection, String[] args) {
        List<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        // A null selection and null args return every row, in whatever order SQLite gives without
        // ORDER BY.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<String, String>();
            for (int i = 0; i < COLUMNS.length; i++) {
                // getString returns null for a NULL cell, so an absent value comes back as a null
                // entry, not as a missing key.
                row.put(COLUMNS[i], cursor.getString(i));
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}
