package com.app.xsvpn.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores the connected time of each local day, in milliseconds, and keeps the dashboard figures
 * in static fields. The figures are reloaded after every change.
 */
public class StreakHelper extends SQLiteOpenHelper {

    /**
     * Consecutive days with connected time, in a run that ends today or yesterday. A day with no
     * time yet does not break the run that ended the day before.
     */
    public static int currentStreaks = 0;
    /**
     * The longest run of consecutive days with connected time.
     */
    public static int longStreaks = 0;
    /**
     * Connected time of this week, Monday to Sunday, in milliseconds.
     */
    public static long weekDuration = 0;
    /**
     * Connected milliseconds of each day of this week, keyed by Calendar.SUNDAY to
     * Calendar.SATURDAY. Every day is present, with 0 when it has no time.
     */
    public static Map<Integer, Long> weekData = new HashMap<>();

    private static StreakHelper streakHelper;

    private StreakHelper(final Context context) {
        super(context, "streaks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // day is the local date as days since 1970-01-01.
        db.execSQL("CREATE TABLE streaks (day INTEGER PRIMARY KEY, duration INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void Initialize(final Context context) {
        if (streakHelper == null) {
            streakHelper = new StreakHelper(context.getApplicationContext());
        }
        loadFigures();
    }

    /**
     * Adds connected milliseconds to today.
     */
    public static synchronized void addTime(final long duration) {
        SQLiteDatabase db = streakHelper.getWritableDatabase();
        long today = LocalDate.now().toEpochDay();
        db.execSQL("INSERT OR IGNORE INTO streaks (day, duration) VALUES (?, 0)", new Object[]{today});
        db.execSQL("UPDATE streaks SET duration = duration + ? WHERE day = ?", new Object[]{duration, today});
        loadFigures();
    }

    public static synchronized void resetAll() {
        streakHelper.getWritableDatabase().delete("streaks", null, null);
        loadFigures();
    }

    private static void loadFigures() {
        LocalDate today = LocalDate.now();
        long todayDay = today.toEpochDay();
        long mondayDay = todayDay - (today.getDayOfWeek().getValue() - 1);

        Map<Integer, Long> week = new HashMap<>();
        for (int i = 1; i <= 7; i++) {
            week.put(i, 0L);
        }
        long weekTotal = 0;
        int run = 0, longest = 0;
        long lastDay = Long.MIN_VALUE;

        Cursor cursor = streakHelper.getReadableDatabase().query("streaks", new String[]{"day", "duration"},
                null, null, null, null, "day");
        while (cursor.moveToNext()) {
            long day = cursor.getLong(0);
            long duration = cursor.getLong(1);
            if (duration <= 0) {
                continue;
            }
            run = (day == lastDay + 1) ? run + 1 : 1;
            longest = Math.max(longest, run);
            lastDay = day;
            if (day >= mondayDay && day <= todayDay) {
                // LocalDate counts Monday 1 to Sunday 7, Calendar counts Sunday 1 to Saturday 7.
                week.put(LocalDate.ofEpochDay(day).getDayOfWeek().getValue() % 7 + 1, duration);
                weekTotal += duration;
            }
        }
        cursor.close();

        currentStreaks = (lastDay == todayDay || lastDay == todayDay - 1) ? run : 0;
        longStreaks = longest;
        weekDuration = weekTotal;
        weekData = week;
    }
}
