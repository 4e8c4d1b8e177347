// Stand-in for the unserved com.haibin:calendarview library: one day shown by CalendarView.
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * A day of the month grid. Months count from 1. isCurrentMonth means the day belongs to the
 * month the page shows; isCurrentDay means it is today.
 */
public class Calendar implements Serializable {

    private final int year;
    private final int month;
    private final int day;
    private final boolean currentMonth;
    private final boolean currentDay;

    Calendar(int year, int month, int day, boolean currentMonth, boolean currentDay) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentMonth = currentMonth;
        this.currentDay = currentDay;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /** yyyyMMdd as a number, for ordering days. */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    boolean sameDay(Calendar other) {
        return other != null && key() == other.key();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }

    @Override
    public String toString() {
        return String.valueOf(key());
    }
}
