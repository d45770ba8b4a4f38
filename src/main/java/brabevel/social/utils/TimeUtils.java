/*
 * Formats and parses dates through a fixed set of SimpleDateFormat patterns, picked by the
 * Formatters enum, on one lazily created instance. The formatter fields are static but are filled
 * by the private constructor, so they exist once getInstance has run. getTimeFormatted turns epoch
 * milliseconds into text, and getDateFromString reads text back for four of the patterns.
 * getRelatedTimeString chains the two to re-render a string or, for other patterns, the current
 * time. Exceptions are printed and end as an empty string or null instead of being thrown, and
 * getCurrentTimeZone looks up a zone ID by the device's raw offset.
 */
package brabevel.social.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    private static final int SECOND_MILLIS = 1000;

    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;

    /**
     * One hour in milliseconds, 3,600,000; EventDetails multiplies it by 24 to get the 86,400,000
     * ms day, which still fits in an int.
     */
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;

    private static TimeUtils instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; every caller
     * reaches the formatters through it.
     */
    public static TimeUtils getInstance() {
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    /**
     * Only UTCFormat and the EventDetails duration are switched to UTC, and only at the moment they
     * are used. All other formatters keep the default time zone.
     */
    private TimeUtils() {
        UTCFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        timeWithHoursFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
        timeWithHourAndDay = new SimpleDateFormat("MMM dd', ' hh:mm aa", Locale.getDefault());
        eventDetailsWithYearFormat = new SimpleDateFormat("MMM dd yyyy', ' hh:mm aa", Locale.getDefault());
        timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        onlyDateMonth = new SimpleDateFormat("yyyy MMM dd", Locale.getDefault());
        onlyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        addEventScreenTimeFormat = new SimpleDateFormat("MMM dd',' h:mm aa", Locale.getDefault());
        eventDetailsFormat = new SimpleDateFormat("H 'hr' m 'min'", Locale.getDefault());
        kidBirthdayFormat = new SimpleDateFormat("MM'/'yyyy", Locale.getDefault());
        userAge = new SimpleDateFormat("yy", Locale.getDefault());
        chatTime = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        chatTimeWithYear = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
    }

    /**
     * Selects the pattern used by getTimeFormatted, which has a case for every constant;
     * getDateFromString accepts only UTCFormat, TimeWithHours, Time and OnlyDate and yields null
     * for the rest.
     */
    public enum Formatters {
        UTCFormat,
        TimeWithHours,
        TimeWithHourAndDay,
        Time,
        AddEventScreen,
        OnlyDateMonth,
        OnlyDate,
        EventDetails,
        EventDetailsWithYear,
        KidBirthday,
        UserAge,
        ChatTime,
        ChatTimeWithYear
    }

    //UTC Format = "2016-07-20 11:19:16"
    private static SimpleDateFormat UTCFormat;
    //12:59 AM (or PM)
    private static SimpleDateFormat timeWithHoursFormat;
    //Jun 16,  12:59 AM
    private static SimpleDateFormat timeWithHourAndDay;
    //Jul 03 2016,  12:40 PM
    private final SimpleDateFormat eventDetailsWithYearFormat;
    //10:00
    private static SimpleDateFormat timeFormat;
    //2016 Oct 20
    private static SimpleDateFormat onlyDateMonth;
    //Jun 27, 11:10 PM
    private static SimpleDateFormat addEventScreenTimeFormat;
    //4 days 18 hr 59 min
    private static SimpleDateFormat eventDetailsFormat;
    //Date Format If Given UTC
    private static SimpleDateFormat onlyDate;
    // Birthday 03/2016
    private static SimpleDateFormat kidBirthdayFormat;
    // Age, 10
    private static SimpleDateFormat userAge;
    //Date Format for chat
    private static SimpleDateFormat chatTime;
    //Date Format for chat
    private static SimpleDateFormat chatTimeWithYear;

    /**
     * Converts time to String.
     *
     * @param time UTC time.
     * @return time in string format.
     */
    public String getTimeFormatted(long time, Formatters formatter) {
        // Stays empty, and is returned as such, when formatting throws or the formatter is null,
        // since a switch on a null enum throws NullPointerException inside the try.
        String strTime = "";
        try {
            Date date = new Date(time);
            switch (formatter) {
                case UTCFormat:
                    // setTimeZone changes the shared formatter, so it stays in UTC for every later
                    // format or parse, including those in the other methods.
                    UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String utcTime = UTCFormat.format(date);
                    strTime += utcTime;
                    break;
                case Time:
                    strTime += timeFormat.format(date);
                    break;
                case TimeWithHours:
                    strTime += timeWithHoursFormat.format(date);
                    break;
                case TimeWithHourAndDay:
                    strTime += timeWithHourAndDay.format(date);
                    break;
                case EventDetailsWithYear:
                    strTime += eventDetailsWithYearFormat.format(date);
                    break;
                case AddEventScreen:
                    strTime += addEventScreenTimeFormat.format(date);
                    break;
                case OnlyDateMonth:
                    strTime += onlyDateMonth.format(date);
                    break;
                case OnlyDate:
                    strTime += onlyDate.format(date);
                    break;
                case EventDetails:
                    // A duration: whole days, then the hours and minutes of the rest, read in UTC.
                    eventDetailsFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Example: time 184,500,000 ms is 2 whole days of 86,400,000 ms plus 3 h 15
                    // min, so the result is "2 days 3 hr 15 min".
                    strTime += time / (24 * HOUR_MILLIS) + " days " + eventDetailsFormat.format(date);
                    break;
                case KidBirthday:
                    strTime += kidBirthdayFormat.format(date);
                    break;
                case UserAge:
                    strTime += userAge.format(date);
                    break;
                case ChatTime:
                    strTime += chatTime.format(date);
                    break;
                case ChatTimeWithYear:
                    strTime += chatTimeWithYear.format(date);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
    }

    /**
     * Re-renders a string through the same pattern it was parsed with, which only TimeWithHours,
     * Time and UTCFormat do; a parse failure or a null formatter returns an empty string.
     */
    public String getRelatedTimeString(String timeString, Formatters currentFormatter) {
        Date date;
        String relatedTimeString = "";
        try {
            switch (currentFormatter) {
                case TimeWithHours:
                    date = timeWithHoursFormat.parse(timeString);
                    return getTimeFormatted(date.getTime(), currentFormatter);
                case Time:
                    // Example: "10:00" parses to 10:00 on 1 January 1970 in the default zone and
                    // comes back as "10:00".
                    date = timeFormat.parse(timeString);
                    return getTimeFormatted(date.getTime(), currentFormatter);
                case UTCFormat:
                    // UTC is set before parsing so the string is read in the same zone it is
                    // formatted back in.
                    UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date = UTCFormat.parse(timeString);
                    return getTimeFormatted(date.getTime(), currentFormatter);
                // Every other formatter ignores timeString and formats the current time instead.
                default:
                    date = new Date();
                    relatedTimeString = getTimeFormatted(date.getTime(), currentFormatter);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relatedTimeString;
    }

    /**
     * Return Date depending on date String.
     *
     * @param dateString the date string.
     * @param formatter      date string formatter.
     * @return given String as a Date, or null if it can't be parsed.
     */
    public Date getDateFromString(String dateString, Formatters formatter) {
        // Null is returned for a formatter without a case, a null formatter, or text the pattern
        // can't parse; a caller that calls getTime on the result then throws NullPointerException.
        Date date = null;
        try {
            switch (formatter) {
                case UTCFormat:
                    UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date = UTCFormat.parse(dateString);
                    break;
                case TimeWithHours:
                    date = timeWithHoursFormat.parse(dateString);
                    break;
                case Time:
                    date = timeFormat.parse(dateString);
                    break;
                case OnlyDate:
                    date = onlyDate.parse(dateString);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the first zone ID, in getAvailableIDs order, whose raw offset equals that of the
     * default calendar's zone; that ID may differ from the default one in name and daylight-saving
     * rules.
     */
    public TimeZone getCurrentTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = null;
        // ZONE_OFFSET is the raw offset in milliseconds without daylight saving, e.g. 3,600,000
        // for a zone at UTC+1.
        long offset = cal.get(Calendar.ZONE_OFFSET);
        String[] ids = TimeZone.getAvailableIDs();
        for (String id : ids) {
            tz = TimeZone.getTimeZone(id);
            if (tz.getRawOffset() == offset) {
                return tz;
            }
        }
        // tz is null here only when no IDs are available; after a full loop without a match it
        // holds the last zone examined, and that zone is returned.
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        return tz;
    }
}
