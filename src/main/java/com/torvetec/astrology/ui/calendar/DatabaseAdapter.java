package com.torvetec.astrology.ui.calendar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseAdapter {

    private final SQLiteDatabase db;

    public DatabaseAdapter(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The calendar row of one day, month 1-12; null when the database has no such day.
     */
    public CalenderModel getDateData(String month, String date, String year) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM calendar WHERE year = ? AND month = ? AND date = ?",
                new String[]{year, month, date})) {
            return cursor.moveToFirst() ? new CalenderModel(cursor) : null;
        }
    }
}
