/*
 * Renders today's date on home-screen widgets: the day number, a Malayalam weekday name, and
 * fields read from a bundled SQLite database (Malayalam date, month text, up to two star names and
 * a leave flag that turns the date red). onUpdate and updateAllWidgets each read the current
 * Calendar, query DatabaseAdapter.getDateData with a 1-based month, split the star field into
 * star1 and star2, and pass everything to setWidgetData, which fills a RemoteViews. Tapping the
 * widget sends a SYNC_CLICKED broadcast back to this provider, and onReceive then opens
 * DetailCalenderActivity for today.
 */
package com.torvetec.astrology.ui.calendar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.torvetec.astrology.R;

import java.io.IOException;
import java.util.Calendar;

public class SimpleWidgetProvider extends AppWidgetProvider {

    /**
     * Kept between lookups on this instance: when no database row is found they hold whatever was
     * last set, starting from empty.
     */
    String star1="",star2="";
    /**
     * Used both to build the click PendingIntent and to recognise it in onReceive, so the two uses
     * must stay identical.
     */
    private static final String SYNC_CLICKED = "automaticWidgetCalendarButtonClick";
    DatabaseAdapter dbadapter;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        String month, date, day, year;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so this stays zero-based and 1 is added only at query
        // time; the third month gives "2" here and is queried as "3".
        month = "" + (calendar.get(Calendar.MONTH));
        date = "" + calendar.get(Calendar.DATE);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is parsed back to an int for
        // getweekday.
        day = "" + calendar.get(Calendar.DAY_OF_WEEK);
        year = "" + calendar.get(Calendar.YEAR);

        // The database is created in the app's files directory before it is opened; an IOException
        // here is swallowed, so getStaticDb is still attempted.
        DbUtils dbUtils = new DbUtils(context.getFilesDir(), "Nakshatraporuthamv2");
        try {
            dbUtils.createDatabaseIfNotExists(context);
        } catch (IOException e) {
        }

        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbUtils.getStaticDb();

            dbadapter = new DatabaseAdapter(sqLiteDatabase);
            // Keys are unpadded strings, so day 5 of the third month is queried as ("3", "5",
            // year).
            CalenderModel cal = dbadapter.getDateData("" + (Integer.parseInt(month) + 1), date, year);

            if (cal != null) {
                // The star field is comma-separated and only its first two entries are used,
                // trimmed; "A, B" gives "A" and "B", and a single entry leaves star2 empty.
                String[] values = (cal.getMalayalamNakshtram()).split(",");
                if (values.length > 0) {
                    star1 = values[0].trim();
                    star2 = values.length > 1 ? values[1].trim() : "";
                }
            }

            Intent intent = new Intent(context, DetailCalenderActivity.class);
            intent.putExtra("month", (calendar.get(Calendar.MONTH)) + 1);
            intent.putExtra("date", calendar.get(Calendar.DATE));
            intent.putExtra("year", calendar.get(Calendar.YEAR));
            PendingIntent pi = PendingIntent.getBroadcast(context, 111000, intent, PendingIntent.FLAG_IMMUTABLE);


            // Each requested widget id gets its own RemoteViews built from the same looked-up
            // data.
            for (int i = 0; i < N; i++) {

                int appWidgetId = appWidgetIds[i];

                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_layout);

                setWidgetData(context, views, cal, date, star1, star2, Integer.parseInt(day), pi);

                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWidgetData(Context context, RemoteViews views, CalenderModel cal, String date, String star1, String star2, int day, PendingIntent intent) {
        // White is the default; red is used only when the leave text contains the marker string,
        // and a null leave field leaves it white.
        views.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.white));
        try {
            if (cal != null) {
                if (cal.getIS_LEAVE() != null) {
                    if (cal.getIS_LEAVE().contains("അവധി")) {
                        views.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.red));
                    } else {
                        views.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.white));
                    }
                }

                // These two fields are set only when a row was found; otherwise the layout's own
                // text stays.
                views.setTextViewText(R.id.mal_date, cal.getMalayalamdate());
                views.setTextViewText(R.id.month, cal.getEnglishMonthInMal());
            }

            // The tap target broadcasts SYNC_CLICKED to this provider rather than opening an
            // activity directly; onReceive does the launch.
            views.setOnClickPendingIntent(R.id.dummy_widget,
                    getPendingSelfIntent(context,
                            SYNC_CLICKED));
            views.setTextViewText(R.id.date, date);
            views.setTextViewText(R.id.dayofweek, getweekday(day));
            views.setTextViewText(R.id.star1, star1);
            views.setTextViewText(R.id.star2, star2);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // This renders the widget as soon as the first instance is added, without waiting for the
        // next onUpdate. As in onUpdate, a failure is printed and no widget is updated.
        try {
            updateAllWidgets(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Only the widget tap is handled here; every other broadcast is dispatched by
        // super.onReceive to onUpdate, onEnabled and the rest.
        if (SYNC_CLICKED.equals(intent.getAction())) {

            Calendar cal = Calendar.getInstance();

            int mmonth = cal.get(Calendar.MONTH);

            Intent calendarintent = new Intent(context, DetailCalenderActivity.class);
            // The month is sent 1-based, as in the intents built for updates.
            calendarintent.putExtra("month", mmonth + 1);
            calendarintent.putExtra("date", cal.get(Calendar.DATE));
            calendarintent.putExtra("year", cal.get(Calendar.YEAR));
            calendarintent.putExtra("fromwidget", true);
            // Needed because the activity is started from a receiver context, which has no task of
            // its own.
            calendarintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(calendarintent);

        }

    }

    /**
     * Same rendering as onUpdate, but one RemoteViews is pushed to every instance through the
     * ComponentName. Failures while opening the database are not caught here but in onEnabled.
     */
    private void updateAllWidgets(Context context) {
        DbUtils dbUtils = new DbUtils(context.getFilesDir(), "Nakshatraporuthamv2");
        try {
            dbUtils.createDatabaseIfNotExists(context);
        } catch (IOException e) {
        }

        // Outside any try, so a failure to open the database propagates to the catch in onEnabled.
        SQLiteDatabase sqLiteDatabase = dbUtils.getStaticDb();
        dbadapter = new DatabaseAdapter(sqLiteDatabase);
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        ComponentName thisWidget = new ComponentName(context,
                SimpleWidgetProvider.class);

        String month, date, day, year;
        Calendar calendar = Calendar.getInstance();
        date = "" + calendar.get(Calendar.DATE);
        day = calendar.get(Calendar.DAY_OF_WEEK) + "";
        month = calendar.get(Calendar.MONTH) + "";
        year = calendar.get(Calendar.YEAR) + "";

        Intent intent = new Intent(context, DetailCalenderActivity.class);
        intent.putExtra("month", (calendar.get(Calendar.MONTH)) + 1);
        intent.putExtra("date", calendar.get(Calendar.DATE));
        intent.putExtra("year", calendar.get(Calendar.YEAR));
        PendingIntent pi = PendingIntent.getBroadcast(context, 111000, intent, PendingIntent.FLAG_IMMUTABLE);

        CalenderModel cal = null;
        // Only these two exception types are caught; either leaves cal null, and the widget then
        // shows just the date, weekday and previously held stars.
        try {
            cal = dbadapter.getDateData("" + (Integer.parseInt(month) + 1), date, year);
        } catch (Resources.NotFoundException E) {
            E.printStackTrace();

        } catch (NullPointerException E) {
            E.printStackTrace();
        }
        if (cal != null) {
            // String.split returns at least one element, so values[0] always exists.
            String[] values = (cal.getMalayalamNakshtram()).split(",");
            star1 = values[0].trim();
            star2 = values.length > 1 ? values[1].trim() : "";
        }

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout);
        setWidgetData(context, views, cal, date, star1, star2, Integer.parseInt(day), pi);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(thisWidget, views);

    }

    /**
     * requestCode 0 and the same action yield an equal intent on every call, so the system hands
     * back one shared PendingIntent for all widgets.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 to 7) to a Malayalam weekday name; any other value gives an
     * empty string.
     */
    private String getweekday(int day) {
        String weekday = "";
        switch (day) {
            case Calendar.SUNDAY:
                weekday = "ഞായർ";
                break;
            case Calendar.MONDAY:
                weekday = "തിങ്കൾ";
                break;
            case Calendar.TUESDAY:
                weekday = "ചൊവ്വ";
                break;
            case Calendar.WEDNESDAY:
                weekday = "ബുധൻ";
                break;
            case Calendar.THURSDAY:
                weekday = "വ്യാഴം";
                break;
            case Calendar.FRIDAY:
                weekday = "വെള്ളി";
                break;
            case Calendar.SATURDAY:
                weekday = "ശനി";
                break;
        }
        return weekday;
    }
}
