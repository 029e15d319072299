package com.torvetec.astrology.ui.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The calendar database bundled in the app's assets, copied once into a folder of the app's own
 * and opened from there; the day view and the widget share one open connection.
 */
public class DbUtils {

    private static SQLiteDatabase staticDb;

    private final File file;
    private final String name;

    public DbUtils(File dir, String name) {
        this.file = new File(dir, name);
        this.name = name;
    }

    public void createDatabaseIfNotExists(Context context) throws IOException {
        if (file.exists()) {
            return;
        }
        File part = new File(file.getPath() + ".part");
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("Could not place " + file);
        }
    }

    public SQLiteDatabase getStaticDb() {
        if (staticDb == null || !staticDb.isOpen() || !file.getPath().equals(staticDb.getPath())) {
            staticDb = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return staticDb;
    }
}
