/*
 * Formats a timestamp relative to a reference time for display. The public entry formatByDateTime
 * turns both Dates into milliseconds, picks a TimelineInfo wording set by locale key (empty means
 * Chinese) and hands off to getTimeLineStyleGcy. That style uses the wording set only for deltas
 * under two hours and otherwise prints a slash-separated date. getTimeLineStyleDefault is a fuller
 * relative formatter built on the same wording sets, with a month taken as 28 days and a year as
 * 12 such months. ZhInfo and EnInfo supply the Chinese and English words.
 */
package org.brivivel.luoyanggonghui.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeLineUtils {
    public static final String FORMAT_CHINESE="chinese";
    public static final String FORMAT_ENGLISH="english";
    /**
     * Static and shared map from locale key to wording set; only FORMAT_CHINESE and FORMAT_ENGLISH
     * are mapped, and any other key gets null from get.
     */
    public static Map<String, TimelineInfo> _timelineInfoMap = new HashMap<String, TimelineInfo>() {
        {
            put(FORMAT_CHINESE, new ZhInfo());
            put(FORMAT_ENGLISH, new EnInfo());
        }
    };

    private static String format(long when, long now, String local) {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to Chinese.
        if(TextUtils.isEmpty(local)){
            local=FORMAT_CHINESE;
        }
        return getTimeLineStyleGcy(when, now, _timelineInfoMap.get(local));
    }

    /**
     * 默认格式化
     */
    private static String getTimeLineStyleDefault(long when, long now, TimelineInfo info) {
        String pattern = info.suffixAgo();
        String timeLine = "";

        long delta = now - when;

        // A negative delta means when lies after now: the gap is made positive and the suffix
        // switches to suffixAfter, so a time 5 minutes ahead in Chinese gives "5分钟后".
        if (delta < 0) {
            delta = Math.abs(delta);
            pattern = info.suffixAfter();
        }

        if (delta < 2 * D_MINUTE) {
            // The "just now" text is used only for past times under 10 seconds, and pattern is
            // cleared so no suffix follows: 5 s ago gives "刚刚", while 90 s ago gives oneMinute(1)
            // plus suffix, "1分钟前".
            if (delta < 10 * D_SECOND && !pattern.equals(info.suffixAfter())) {
                timeLine = info.lessThanTenSecond();
                if (!TextUtils.isEmpty(timeLine)) {
                    pattern = "";
                } else {
                    timeLine = info.oneMinute(1);
                }
            } else {
                timeLine = info.oneMinute(1);
            }
        } else if (delta < D_HOUR) {
            // Integer division truncates: a delta of 150,000 ms is 2 minutes, giving "2分钟前".
            long minutes = delta / D_MINUTE;
            timeLine = info.minutes((int) minutes);
        } else if (delta < D_DAY) {
            long hours = delta / D_HOUR;
            timeLine = info.hours((int) hours);
        } else if (delta < D_MONTH) {
            long days = delta / D_DAY;
            // Relative day text applies only to 1 or 2 days, and only if the wording set keeps it:
            // 30 hours ago is days 1, giving "1天前"; days 3 to 27 fall to a month-and-day date with
            // no suffix.
            if (days == 1 && info.keepOneDay()) {
                timeLine = info.oneDay((int) days);
            } else if (days == 2 && info.keepTwoDays()) {
                timeLine = info.days((int) days);
            } else {
                pattern = "";
                timeLine = new SimpleDateFormat("M月d日").format(new Date(when));
            }
        } else if (delta < D_YEAR) {
            pattern = "";
            timeLine = new SimpleDateFormat("M月d日").format(new Date(when));
        } else {
            pattern = "";
            timeLine = new SimpleDateFormat("yyyy年M月d日").format(new Date(when));
        }
        // pattern was cleared in every branch whose text is already complete, so only relative
        // phrases get the ago or after suffix.
        return timeLine + pattern;
    }

    /**
     * 官方格式化
     * */
    private static String getTimeLineStyleGcy(long when, long now, TimelineInfo info) {
        // No sign handling here: every delta under two hours, negative ones included, gives
        // lessThanTenSecond ("刚刚" or "just now"); 3 hours ago gives MM/dd of when; a day or more
        // gives yyyy/MM/dd.
        long delta = now - when;
        final String timeLine;

        if (delta < 2 * D_HOUR ) {
            timeLine =info.lessThanTenSecond();
        } else if (delta < D_DAY) {
            timeLine = new SimpleDateFormat("MM/dd").format(new Date(when));
        } else {
            timeLine = new SimpleDateFormat("yyyy/MM/dd").format(new Date(when));
        }
        return timeLine;
    }

    //============= 英文/中文 ===================================================================================================
    public static class ZhInfo implements TimelineInfo {

        /**
         * Each unit method appends its Chinese unit to n, so oneMinute and minutes give the same
         * text; the ago or after suffix is added by the caller, not here.
         */
        @Override
        public String suffixAgo() {
            return "前";
        }

        @Override
        public String suffixAfter() {
            return "后";
        }

        @Override
        public String lessThanTenSecond() {
            return "刚刚";
        }

        @Override
        public String oneMinute(int n) {
            return n + "分钟";
        }

        @Override
        public String minutes(int n) {
            return n + "分钟";
        }

        @Override
        public String anHour(int n) {
            return n + "小时";
        }

        @Override
        public String hours(int n) {
            return n + "小时";
        }

        @Override
        public boolean keepOneDay() {
            return true;
        }

        @Override
        public String oneDay(int n) {
            return n + "天";
        }

        @Override
        public boolean keepTwoDays() {
            return true;
        }

        @Override
        public String days(int n) {
            return n + "天";
        }

        @Override
        public String customYesterday() {
            return "昨天";
        }
    }

    /**
     * English wording set; oneMinute, anHour and oneDay ignore n and return fixed phrases, while
     * minutes, hours and days put n directly before the unit word.
     */
    public static class EnInfo implements TimelineInfo {

        @Override
        public String suffixAgo() {
            return "ago";
        }

        @Override
        public String suffixAfter() {
            return "after";
        }

        @Override
        public String lessThanTenSecond() {
            return "just now";
        }

        @Override
        public String oneMinute(int n) {
            return "a minute";
        }

        @Override
        public String minutes(int n) {
            return n + "minutes";
        }

        @Override
        public String anHour(int n) {
            return "an hour";
        }

        @Override
        public String hours(int n) {
            return n + "hours";
        }

        @Override
        public boolean keepOneDay() {
            return true;
        }

        @Override
        public String oneDay(int n) {
            return "a day";
        }

        @Override
        public boolean keepTwoDays() {
            return true;
        }

        @Override
        public String days(int n) {
            return n + "days";
        }

        @Override
        public String customYesterday() {
            return "Yesterday";
        }

    }

    // 公共接口=============================================================================================================
    public interface TimelineInfo{
        /**
         * Wording contract for the formatters: suffixes go after relative text, the unit methods
         * build that text from a count, and keepOneDay and keepTwoDays decide whether gaps of 1 or
         * 2 days stay relative or become a date in the default style.
         */
        String suffixAgo();

        String suffixAfter();

        String lessThanTenSecond();

        String oneMinute(int n);

        String minutes(int n);

        String anHour(int n);

        String hours(int n);

        boolean keepOneDay();

        String oneDay(int n);

        boolean keepTwoDays();

        String days(int n);

        String customYesterday();
    }

    /**
     * 核心工具类 _时间线_
     * @param when
     * @param now
     * @param local
     * @return
     */

    public static String formatByDateTime(Date when, Date now,String local) {
        // Both Dates must be non-null since getTime is called on each; now is passed in rather
        // than read from the clock, so results can be reproduced for a fixed pair of times.
        return format(when.getTime(),now.getTime(),local);

    }
    // ============= 常量 ===================================================================================================

    public static final long D_SECOND = 1000;

    /**
     * Every constant is in milliseconds: a minute is 60,000 and an hour 3,600,000.
     */
    public static final long D_MINUTE = 60 * D_SECOND;

    public static final long D_HOUR = 60 * D_MINUTE;

    /**
     * A day is 86,400,000 ms.
     */
    public static final long D_DAY = 24 * D_HOUR;

    /**
     * A month is fixed at 28 days, 2,419,200,000 ms, so month boundaries in the default style do
     * not follow the calendar.
     */
    public static final long D_MONTH = 28 * D_DAY;

    /**
     * A year is 12 such months, 336 days or 29,030,400,000 ms, which fits easily in a long.
     */
    public static final long D_YEAR = 12 * D_MONTH;


}
