/*
 * Static helpers that format durations as clock strings or maps, and format or split calendar
 * dates with SimpleDateFormat. The duration methods share one path: seconds are scaled to
 * milliseconds and divided back to whole seconds. The result is then split into uncapped hours,
 * minutes and seconds, each padded to two digits. The date methods build their patterns from
 * caller-supplied separators and use the device's default time zone.
 */
package com.uni.baselib.utils.date;

import android.icu.util.TimeUnit;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DateUtils {
    /**
     * 描述:时间戳转字符串
     *
     * @param time 时间戳
     * @param unit 1毫秒 其他值为秒
     * @return String 格式时间
     */
    public static String changeSecond2Time(int time, int unit) {

        //秒转毫秒
        if (unit != 1) {
            // Any unit other than 1 means seconds. Example: 3725 seconds becomes 3725000 ms, then
            // 3725 s, giving sec 5, min 2, hour 1 and "01:02:05". 125 seconds gives "02:05",
            // because the hour part is dropped when it is zero.
            time *= 1000;
        }
        long second = time;
        second = second / 1000;
        int sec = (int) (second % 60); // 转换秒
        int min = (int) (second / 60 % 60);
        // Hours are not reduced modulo 24, so 90000 seconds prints as "25:00:00".
        int hour = (int) (second / 3600);
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min, sec);
        }

        return String.format("%02d:%02d", min, sec);
    }

    /**
     * 描述:时间戳转字符串
     *
     * @param time 时间戳
     * @param unit 1毫秒 其他值为秒
     * @return String 格式时间
     */
    public static String changeSecond2Time2(int time, int unit) {

        //秒转毫秒
        if (unit != 1) {
            time *= 1000;
        }
        long second = time;
        second = second / 1000;
        int sec = (int) (second % 60); // 转换秒
        int min = (int) (second / 60 % 60);
        int hour = (int) (second / 3600);
        if (hour > 0) {
            // Same split as changeSecond2Time but with quote marks: 3725 seconds gives
            // "01'02''05''" and 125 gives "02'05''".
            return String.format("%02d'%02d''%02d''", hour, min, sec);
        }
     return String.format("%02d'%02d''", min, sec);
    }


    /**
     * 描述:时间戳转字符串
     *
     * @param time 时间戳
     * @param unit 秒或者 毫秒
     * @param sign 分割符号
     * @return String 格式时间
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String changeSecond2Time(int time, TimeUnit unit, String sign) {

        //秒转毫秒
        if (unit != TimeUnit.MILLISECOND) {
            time *= 1000;
        }
        long second = time;
        second = second / 1000;
        int sec = (int) (second % 60); // 转换秒
        int min = (int) (second / 60 % 60);
        int hour = (int) (second / 3600);
        if (hour > 0) {
            // sign becomes part of the format string, so a '%' in it would be read as a format
            // specifier.
            return String.format("%02d" + sign + "%02d" + sign + "%02d", hour, min, sec);
        }

        return String.format("%02d" + sign + "%02d", min, sec);
    }

    /**
     * 描述:时间戳转字符串
     *
     * @param time 时间戳
     * @param unit 秒或者 毫秒
     * @return String 格式时间
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static HashMap<String, String> changeSecond2Time(int time, TimeUnit unit, int put) {

        //秒转毫秒
        if (unit != TimeUnit.MILLISECOND) {
            time *= 1000;
        }
        long second = time;
        second = second / 1000;
        int sec = (int) (second % 60); // 转换秒
        int min = (int) (second / 60 % 60);
        int hour = (int) (second / 3600);
        // The map always holds the keys hour, min and second, even when hour is 00.
        HashMap<String, String> map = new HashMap<>();
        map.put("hour", String.format("%02d", hour));
        map.put("min", String.format("%02d", min));
        map.put("second", String.format("%02d", sec));
        return map;
    }

    /**
     * 将时间字符串拆解为
     * 例如
     * year:yyyy
     * month:MM
     * day:dd
     *
     * @param stringDate 时间字符串
     * @param separate   时间格式
     */
    public static HashMap<String, String> splitTimeByPattern(String stringDate, String separate) {

        // Null or empty input, and any parse failure, return null instead of a map.
        if (TextUtils.isEmpty(stringDate)) {
            return null;
        }
        //建立一个指定格式的样板
        SimpleDateFormat sdf = new SimpleDateFormat(separate);
        Date date;
        try {
            // Fields absent from the pattern keep SimpleDateFormat's defaults, the start of the
            // epoch in the default zone, so a date-only pattern yields "00" for hour, min and
            // second.
            date = sdf.parse(stringDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            HashMap<String, String> mHashMap = new HashMap<>();

            // %02d only pads, so a four-digit year stays whole.
            mHashMap.put("year", String.format("%02d", calendar.get(Calendar.YEAR)));
            //因为Calendar常量MONTH从0开始，需要加1
            mHashMap.put("month", String.format("%02d", calendar.get(Calendar.MONTH) + 1));
            mHashMap.put("day", String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            mHashMap.put("hour", String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)));
            mHashMap.put("min", String.format("%02d", calendar.get(Calendar.MINUTE)));
            mHashMap.put("second", String.format("%02d", calendar.get(Calendar.SECOND)));
            return mHashMap;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 毫秒时间戳转化为日期时间
     * 例如
     * yyyy-MM-dd HH:mm:ss
     * @param second 毫秒时间戳
     */
    public static String unixDateWithTime(long second, String splitDay, String splitTime) {
        // second is in milliseconds. splitDay goes between the date parts and splitTime between
        // the time parts, so "-" and ":" give yyyy-MM-dd HH:mm:ss. Letters in either separator
        // would be read as pattern letters.
        Date date = new Date(second);
        //定义输出日期的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy" + splitDay + "MM" + splitDay + "dd HH" + splitTime + "mm" + splitTime + "ss");

        return format.format(date);
    }



    /**
     * 按照分隔符获取当前日期
     * 例如 yyyy-MM-dd
     */
    public static String currentDate(String splitDay) {
        // Uses the current time and default zone; with "/" the pattern is yyyy/MM/dd.
        Date date = new Date();
        //定义输出日期的格式
        SimpleDateFormat format = new SimpleDateFormat("yyyy" + splitDay + "MM" + splitDay + "dd");
        //返回现在的时间
        return format.format(date);
    }


    /**
     * 描述:时间戳转字符串
     *
     * @param time 时间戳
     * @param unit 秒或者 毫秒
     * @return String 格式时间
     */
    public static String changeSecond2Time(int time, TimeUnit unit) {
        //秒转毫秒
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Below API 24 the unit is not checked, so time is always read as milliseconds there.
            // From 24 on, any unit but MILLISECOND means seconds.
            if (unit != TimeUnit.MILLISECOND) {
                time *= 1000;
            }
        }

        long second = time;
        second = second / 1000;
        int sec = (int) (second % 60); // 转换秒
        int min = (int) (second / 60 % 60);
        int hour = (int) (second / 3600);
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min, sec);
        }

        return String.format("%02d:%02d", min, sec);
    }
}
