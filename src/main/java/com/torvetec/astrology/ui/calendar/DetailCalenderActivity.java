/*
 * Shows one day of a regional calendar, starting from the day, month and year passed in the
 * launching Intent. onCreate opens a bundled SQLite database through DbUtils and looks up that
 * day's CalenderModel with DatabaseAdapter.getDateData. setData then splits and formats the
 * model's text fields into the detail views. The next and previous arrows move one shared Calendar
 * by a day, copy its day, month and year back into fields, and call setData again. When the screen
 * was opened from a widget, going back also starts HomeActivity.
 */
package com.torvetec.astrology.ui.calendar;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.torvetec.astrology.R;
import com.torvetec.astrology.ui.home.HomeActivity;

import java.io.IOException;
import java.util.Calendar;

public class DetailCalenderActivity extends AppCompatActivity {

    /**
     * Each of these string fields is overwritten from the model on every setData call, so they
     * always hold the day currently on screen.
     */
    public String englishMonthInMal;
    public String rahu;
    public String gulikan;
    public String namaskaram;
    public String asthamayam;
    public String udayam;
    public String muhoortham;
    public String malayalamNakshtram;
    public String AMAVASI;
    public String POURNAMI;
    public String IS_LEAVE;
    public String malayalamdate;
    public String malayalamMasaminMal;
    public String malayalamMasamYear;
    public String dateformatted;
    public String leavecause;
    public TextView t_englishMonth_title;
    public TextView t_englishMonthInMal;
    public TextView t_malayalamMasamYear;
    public TextView t_malayalamMasaminMal;
    public TextView t_malayalamNakshtram;
    public TextView t_monthno;
    public TextView t_monthdate;
    public TextView t_malayalam_week;
    public TextView t_malayalamdate;
    public TextView t_eesah;
    public TextView t_magrib;
    public TextView t_asar;
    public TextView t_subahi;
    public TextView t_suhar;
    public TextView t_rahu;
    public TextView t_gulikan;
    public TextView t_muhoortham;
    public TextView t_udayam;
    public TextView t_asthamayam;
    public TextView t_POURNAMI;
    public TextView t_IS_LEAVE;
    public TextView t_namaskaram;
    public TextView t_thithi;
    public TextView t_nazhika;
    public ImageView t_AMAVASI;
    public String monthdate;
    public String monthno;
    public TextView t_leavecause, t_leave_name;
    /**
     * The single Calendar holding the shown day; onCreate sets it and both arrow listeners move it
     * with add.
     */
    Calendar calander;
    /**
     * Month is 1-based, unlike Calendar.MONTH, because the database lookup and the era-year check
     * in setData both expect that.
     */
    int month;
    int date;
    int dayofweek;
    DatabaseAdapter dbadapter;
    ImageView next, previous;
    RelativeLayout muhoortham_layout, vishesham_layout;
    String leavename;
    public String nazhika, thithi;
    TextView t_star1, t_star2;
    /**
     * These persist between setData calls and are only overwritten when the split yields the
     * matching part.
     */
    String star1 = "", star2 = "";
    int year;
    /**
     * isNextyear is recomputed at the start of each setData call.
     */
    Boolean isfromWidget = false, isNextyear = false;

    /**
     * Reads the day to show, with defaults of the 1st, January and the current year when extras
     * are absent, then wires the views and draws the first day.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_layout);
        calander = Calendar.getInstance();

        Intent intent = getIntent();
        date = intent.getIntExtra("date", 1);
        month = intent.getIntExtra("month", 1);
        year = intent.getIntExtra("year", calander.get(Calendar.YEAR));
        if (intent.hasExtra("fromwidget")) {
            isfromWidget = intent.getBooleanExtra("fromwidget", false);
        }
        // Calendar months are 0-based, so an extra of 8 becomes Calendar.AUGUST (7).
        calander.set(Calendar.MONTH, month - 1);
        calander.set(Calendar.DATE, date);
        calander.set(Calendar.YEAR, year);
        // Taken from the Calendar rather than the database; it feeds the weekday label.
        dayofweek = calander.get(Calendar.DAY_OF_WEEK);
        DbUtils dbUtils=new DbUtils(getFilesDir(),"Nakshatraporuthamv2");
        try {
            dbUtils.createDatabaseIfNotExists(getApplicationContext());
        } catch (IOException e) {
        }

        SQLiteDatabase db = dbUtils.getStaticDb();
        dbadapter = new DatabaseAdapter(db);
        // The title uses only the starting year; the arrows never call setToolbar again, so it is
        // not refreshed when they cross into another year.
        setToolbar();

        try {
            // Day, month and year are passed as decimal strings, with the month 1-based.
            CalenderModel model = dbadapter.getDateData(month + "", date + "", year + "");
            muhoortham_layout = findViewById(R.id.muhoorthamlayout);
            vishesham_layout = findViewById(R.id.visheshlayout);
            t_leavecause = findViewById(R.id.visheshangal);
            t_englishMonth_title = findViewById(R.id.det_month);
            t_malayalamMasamYear = findViewById(R.id.det_malayalam_month);
            t_monthdate = findViewById(R.id.det_date);
            t_malayalam_week = findViewById(R.id.det_dayofweek);
            t_malayalamdate = findViewById(R.id.det_mal_date);

            t_rahu = findViewById(R.id.rahu);
            t_gulikan = findViewById(R.id.gulikan);
            t_asar = findViewById(R.id.asar);
            t_subahi = findViewById(R.id.subahi);
            t_suhar = findViewById(R.id.suhar);
            t_eesah = findViewById(R.id.eesah);
            t_magrib = findViewById(R.id.magrib);
            t_leave_name = findViewById(R.id.det_leavename);
            t_muhoortham = findViewById(R.id.det_muhoorthangal);
            t_udayam = findViewById(R.id.udayam);
            t_asthamayam = findViewById(R.id.asthamayam);
            t_AMAVASI = findViewById(R.id.amavasidot);
            t_nazhika = findViewById(R.id.t_nazhika);
            t_thithi = findViewById(R.id.t_thithi);
            t_star1 = findViewById(R.id.det_star1);
            t_star2 = findViewById(R.id.det_star2);
            next = findViewById(R.id.next_det);
            // Calendar.add rolls the month and year over, so 31 December 2023 becomes 1 January
            // 2024.
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    calander.add(Calendar.DATE, 1);
                    int month = calander.get(Calendar.MONTH);
                    int date = calander.get(Calendar.DATE);
                    int year = calander.get(Calendar.YEAR);
                    dayofweek = calander.get(Calendar.DAY_OF_WEEK);
                    // The fields must be updated before setData, which reads date, month and year
                    // directly for the era-year choice.
                    DetailCalenderActivity.this.month = month + 1;
                    DetailCalenderActivity.this.date = date;
                    DetailCalenderActivity.this.year = year;
                    try {
                        CalenderModel model = dbadapter.getDateData(DetailCalenderActivity.this.month + "", DetailCalenderActivity.this.date + "", year + "");
                        setData(model, dayofweek);
                    } catch (Exception e) {

                    }

                }
            });
            // Mirror of the next arrow, one day back; 1 March 2024 becomes 29 February 2024.
            previous = findViewById(R.id.prev_det);
            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    calander.add(Calendar.DATE, -1);
                    int month = calander.get(Calendar.MONTH);
                    int date = calander.get(Calendar.DATE);
                    dayofweek = calander.get(Calendar.DAY_OF_WEEK);
                    int year = calander.get(Calendar.YEAR);
                    DetailCalenderActivity.this.month = month + 1;
                    DetailCalenderActivity.this.date = date;
                    DetailCalenderActivity.this.year = year;
                    try {
                        CalenderModel model = dbadapter.getDateData(DetailCalenderActivity.this.month + "", DetailCalenderActivity.this.date + "", year + "");
                        setData(model, dayofweek);
                    } catch (Exception e) {

                    }
                }
            });
            // Runs only after every view above is found, because setData writes to all of them.
            setData(model, dayofweek);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = "Kanippayyur Calendar " + year;
        getSupportActionBar().setTitle(title);
    }

    /**
     * The toolbar's up arrow is routed through onBackPressed, so the widget case below applies to
     * it too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When launched from a widget, HomeActivity is opened and this screen is finished;
        // super.onBackPressed still runs afterwards.
        if(isfromWidget){
            startActivity(new Intent(this,HomeActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Copies the model into the fields and views, resetting every visibility and colour it may
     * change, because the same views are reused as the arrows move between days.
     */
    private void setData(CalenderModel model, int dayOfWeek) {

        // Uses the fields, not the model. Examples: 17 August gives true, 16 August gives false, 1
        // September gives true and 31 January gives false.
        if ((date > 16 && month >= 8) || month > 8)
            isNextyear = true;
        else
            isNextyear = false;

        // Hidden by default; it is shown again below only when the new-moon or full-moon text
        // matches.
        t_AMAVASI.setVisibility(View.GONE);
        dateformatted = model.getDateformatted();
        malayalamdate = model.getMalayalamdate();
        malayalamMasaminMal = model.getMalayalamMasaminMal();
        malayalamMasamYear = model.getMalayalamMasamYear();
        englishMonthInMal = model.getEnglishMonthInMal();
        IS_LEAVE = model.getIS_LEAVE();
        AMAVASI = model.getAMAVASI();
        POURNAMI = model.getPOURNAMI();
        malayalamNakshtram = model.getMalayalamNakshtram();
        leavecause = model.getLeavecause();
        rahu = model.getRahu();
        gulikan = model.getGulikan();
        muhoortham = model.getMuhoortham();
        udayam = model.getUdayam();
        asthamayam = model.getAsthamayam();
        namaskaram = model.getNamaskaram();
        monthno = model.getMonthno();
        monthdate = model.getMonthdate();
        leavename = model.getLeavename();
        nazhika = model.getNazhika();
        thithi = model.getThithi();
        // A comma takes precedence over a slash, so "A, B" gives star1 "A" and star2 "B". With
        // neither separator the whole text is star1 and star2 is empty.
        String[] splitedString = {model.getMalayalamNakshtram(), ""};
        if (model.getMalayalamNakshtram().contains(",")) {
            splitedString = model.getMalayalamNakshtram().split(",");
        } else {
            if (model.getMalayalamNakshtram().contains("/")) {
                splitedString = model.getMalayalamNakshtram().split("/");
            }
        }
        // Any first part containing the text on the next line is replaced wholesale by the second
        // spelling.
        if (splitedString.length > 0) {
            String first = splitedString[0];
            if (null != first) {
                star1 = first.trim();
                if (star1.contains("ആയിൽയം")) {
                    star1 = "ആയില്യം";
                }
            }
        }
        // If a comma split leaves only one part, for example "A," where the trailing empty part is
        // dropped, star2 keeps its previous value.
        if (splitedString.length > 1) {
            String second = splitedString[1];
            if (null != second)
                star2 = second.trim();
        }
        // star2 gives way to the moon dot. POURNAMI is checked second, so its white dot wins when
        // both texts match.
        t_star2.setVisibility(View.VISIBLE);
        if (AMAVASI != null && AMAVASI.contains("അത")) {
            t_AMAVASI.setBackground(ContextCompat.getDrawable(this, R.drawable.blackdot));
            t_AMAVASI.setVisibility(View.VISIBLE);
            t_star2.setVisibility(View.GONE);
        }
        if (POURNAMI != null && POURNAMI.contains("അത")) {
            t_AMAVASI.setBackground(ContextCompat.getDrawable(this, R.drawable.whitedot));
            t_AMAVASI.setVisibility(View.VISIBLE);
            t_star2.setVisibility(View.GONE);
        }
        vishesham_layout.setVisibility(View.VISIBLE);

        // Comma-separated causes become one per line: "A,B" shows as "A" above "B".
        if (leavecause != null) {
            String[] splited = leavecause.split(",");
            String result = "";
            for (int i = 0; i < splited.length; i++) {
                if (i == 0) {
                    result = result + splited[i];
                } else {
                    result = result + "\n" + splited[i];
                }
            }
            t_leavecause.setText(result);
        } else {
            vishesham_layout.setVisibility(View.GONE);
        }
        // With a comma, "10,20" shows "10-20", and a first part containing "/" is joined with a
        // space instead. Fewer than two parts leaves the view visible with its earlier text.
        t_nazhika.setVisibility(View.VISIBLE);
        if (nazhika != null) {
            if (nazhika.contains(",")) {
                String[] splited = nazhika.split(",");
                if (splited.length >= 2) {
                    if (splited[0].contains("/")) {
                        t_nazhika.setText(splited[0] + " " + splited[1]);
                    } else
                        t_nazhika.setText(splited[0] + "-" + splited[1]);

                }
            } else {
                // After splitting on "/", no part can still contain "/", so this branch always
                // joins with a dash: "10/20" shows "10-20".
                if (nazhika.contains("/")) {
                    String[] splited = nazhika.split("/");
                    if (splited.length >= 2) {
                        if (splited[0].contains("/")) {
                            t_nazhika.setText(splited[0] + " " + splited[1]);
                        } else
                            t_nazhika.setText(splited[0] + "-" + splited[1]);
                    }
                } else {
                    t_nazhika.setVisibility(View.GONE);
                }
            }
        } else {
            t_nazhika.setVisibility(View.GONE);
        }
        // Unlike nazhika, thithi is only formatted when it contains a comma; any other non-null
        // value hides the view.
        t_thithi.setVisibility(View.VISIBLE);
        if (thithi != null) {
            if (thithi.contains(",")) {
                String[] splited = thithi.split(",");
                if (splited.length >= 2) {
                    if (splited[0].contains("/")) {
                        t_thithi.setText(splited[0] + " " + splited[1]);
                    } else
                        t_thithi.setText(splited[0] + "-" + splited[1]);

                }
            } else {
                t_thithi.setVisibility(View.GONE);
            }
        } else {
            t_thithi.setVisibility(View.GONE);
        }
        // Reset to black first, so a red leave-day colour from the previous day does not carry
        // over.
        t_monthdate.setTextColor(ContextCompat.getColor(this, R.color.black));

        t_leave_name.setVisibility(View.VISIBLE);
        if (IS_LEAVE != null) {
            if (IS_LEAVE.contains("അവധി"))
                t_monthdate.setTextColor(ContextCompat.getColor(this, R.color.red));

        }

        // A value equal to the Sunday label that getweekday returns shows nothing. Otherwise that
        // label is removed and commas become spaces, so "X,ഞായർ" shows "X ".
        if (leavename != null) {
            if (leavename.trim().equals("ഞായർ")) {
                t_leave_name.setText("");
            } else {
                leavename = leavename.replace("ഞായർ", "");
                leavename = leavename.replace(",", " ");
                t_leave_name.setText(leavename);
            }
        } else {
            t_leave_name.setVisibility(View.INVISIBLE);
        }

        if (englishMonthInMal != null) {
            t_englishMonth_title.setText(englishMonthInMal);
        }

        if (malayalamMasaminMal != null) {
            // The era year is the calendar year less 825, or less 824 from Chingam 1 (17 August).
            if (isNextyear) {
                t_malayalamMasamYear.setText((year - 824) + " " + malayalamMasaminMal);
            } else {
                t_malayalamMasamYear.setText((year - 825) + " " + malayalamMasaminMal);
            }
        }


        t_monthdate.setText(monthdate);
        // The weekday is derived from the Calendar's DAY_OF_WEEK and rendered through
        // Html.fromHtml inside bold tags.
        t_malayalam_week.setText(Html.fromHtml("<b>"+getweekday(dayOfWeek)+"<b>"));

        t_rahu.setText(rahu);
        t_gulikan.setText(gulikan);


        muhoortham_layout.setVisibility(View.VISIBLE);
        // Comma-separated entries are joined with single spaces: "A,B" shows "A B". A null value
        // hides the whole layout.
        if (muhoortham != null) {
            String[] splited = muhoortham.split(",");
            String result = "";
            for (int i = 0; i < splited.length; i++) {
                if (i == 0) {
                    result = result + splited[i];
                } else {
                    result = result + " " + splited[i];
                }
            }
            t_muhoortham.setText(result);
        } else {
            muhoortham_layout.setVisibility(View.GONE);
        }

        t_star1.setText(star1);
        t_star2.setText(star2);
        // Expects at least four comma-separated entries, with a fifth optional. Each entry is
        // split on spaces and usually only its last token is shown, so an entry "x 3:45" yields
        // "3:45".
        String[] timing = namaskaram.split(",");


        String[] splitsuhar = timing[0].split(" ");
        String[] splitasar = timing[1].split(" ");
        String[] splitmagrib = timing[2].split(" ");
        String[] splitesha = timing[3].split(" ");
        String[] splitSubhi = null;
        if (timing.length > 4) {
            splitSubhi = timing[4].split(" ");
        }
        if (splitSubhi != null) {
            t_subahi.setText("സുബഹി\n" + splitSubhi[splitSubhi.length - 1]);
        } else {
            t_subahi.setText("സുബഹി\n");
        }
        // The first entry shows its first two tokens on separate lines and is only written when it
        // has at least two tokens.
        if (splitsuhar.length > 1)
            t_suhar.setText(splitsuhar[0] + "\n" + splitsuhar[1]);
        t_asar.setText("അസർ\n" + splitasar[splitasar.length - 1]);
        // Unlike the others, this entry's first token is placed before the fixed label.
        t_magrib.setText(splitmagrib[0] + "മഗ്രിബ്\n" + splitmagrib[splitmagrib.length - 1]);
        t_eesah.setText("ഈശാഅ്\n" + splitesha[splitesha.length - 1]);


        t_udayam.setText("ഉദയം" + "\n" + udayam);

        t_asthamayam.setText("അസ്തമയം" + "\n" + asthamayam);


        t_malayalamdate.setText(malayalamdate);

    }


    /**
     * Maps Calendar.SUNDAY through Calendar.SATURDAY (1 to 7) to labels; any other value returns
     * an empty string.
     */
    private String getweekday(int weekday) {
        switch (weekday) {
            case Calendar.SUNDAY:
                return "ഞായർ";
            case Calendar.MONDAY:
                return "തിങ്കൾ";
            case Calendar.TUESDAY:
                return "ചൊവ്വ";
            case Calendar.WEDNESDAY:
                return "ബുധൻ";
            case Calendar.THURSDAY:
                return "വ്യാഴം";
            case Calendar.FRIDAY:
                return "വെള്ളി";
            case Calendar.SATURDAY:
                return "ശനി";
        }
        return "";
    }


}
