/*
 * Copies one calendar database row into immutable strings when built, so the object stays valid
 * after the cursor moves or closes. DatabaseAdapter.getDateData builds it from the first matching
 * row. Each column is read by name through text(), so column order does not matter, and a missing
 * or NULL column becomes null instead of an error. Every value is kept as text, whatever type it
 * is stored as.
 */
package com.torvetec.astrology.ui.calendar;

import android.database.Cursor;

/**
 * One day of the calendar database, one value for each column of its row.
 */
public class CalenderModel {

    private final String dateformatted;
    private final String malayalamdate;
    private final String malayalamMasaminMal;
    private final String malayalamMasamYear;
    private final String englishMonthInMal;
    private final String IS_LEAVE;
    private final String AMAVASI;
    private final String POURNAMI;
    private final String malayalamNakshtram;
    private final String leavecause;
    private final String rahu;
    private final String gulikan;
    private final String muhoortham;
    private final String udayam;
    private final String asthamayam;
    private final String namaskaram;
    private final String monthno;
    private final String monthdate;
    private final String leavename;
    private final String nazhika;
    private final String thithi;

    /**
     * Package-private and reads the row the cursor points at now, so the caller must first move
     * the cursor onto a row.
     */
    CalenderModel(Cursor cursor) {
        dateformatted = text(cursor, "dateformatted");
        malayalamdate = text(cursor, "malayalamdate");
        malayalamMasaminMal = text(cursor, "malayalamMasaminMal");
        malayalamMasamYear = text(cursor, "malayalamMasamYear");
        englishMonthInMal = text(cursor, "englishMonthInMal");
        IS_LEAVE = text(cursor, "IS_LEAVE");
        AMAVASI = text(cursor, "AMAVASI");
        POURNAMI = text(cursor, "POURNAMI");
        malayalamNakshtram = text(cursor, "malayalamNakshtram");
        leavecause = text(cursor, "leavecause");
        rahu = text(cursor, "rahu");
        gulikan = text(cursor, "gulikan");
        muhoortham = text(cursor, "muhoortham");
        udayam = text(cursor, "udayam");
        asthamayam = text(cursor, "asthamayam");
        namaskaram = text(cursor, "namaskaram");
        monthno = text(cursor, "monthno");
        monthdate = text(cursor, "monthdate");
        leavename = text(cursor, "leavename");
        nazhika = text(cursor, "nazhika");
        thithi = text(cursor, "thithi");
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the query did not return, and that case and SQL
        // NULL both yield null.
        int index = cursor.getColumnIndex(column);
        // For example, a row whose rahu is NULL gives getRahu() null, and a result without a
        // thithi column gives getThithi() null.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Getters return the stored text unchanged, with no parsing or formatting.
     */
    public String getDateformatted() {
        return dateformatted;
    }

    public String getMalayalamdate() {
        return malayalamdate;
    }

    public String getMalayalamMasaminMal() {
        return malayalamMasaminMal;
    }

    public String getMalayalamMasamYear() {
        return malayalamMasamYear;
    }

    public String getEnglishMonthInMal() {
        return englishMonthInMal;
    }

    /**
     * IS_LEAVE, AMAVASI and POURNAMI stay raw text, so callers must read their stored values
     * themselves.
     */
    public String getIS_LEAVE() {
        return IS_LEAVE;
    }

    public String getAMAVASI() {
        return AMAVASI;
    }

    public String getPOURNAMI() {
        return POURNAMI;
    }

    public String getMalayalamNakshtram() {
        return malayalamNakshtram;
    }

    public String getLeavecause() {
        return leavecause;
    }

    public String getRahu() {
        return rahu;
    }

    public String getGulikan() {
        return gulikan;
    }

    public String getMuhoortham() {
        return muhoortham;
    }

    public String getUdayam() {
        return udayam;
    }

    public String getAsthamayam() {
        return asthamayam;
    }

    public String getNamaskaram() {
        return namaskaram;
    }

    public String getMonthno() {
        return monthno;
    }

    public String getMonthdate() {
        return monthdate;
    }

    public String getLeavename() {
        return leavename;
    }

    public String getNazhika() {
        return nazhika;
    }

    public String getThithi() {
        return thithi;
    }
}
