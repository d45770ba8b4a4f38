/*
 * Checks TimeUtils formatters while the device zone sits away from UTC, so a formatter reading in
 * the device zone instead of UTC would give different values. The zone is swapped once for the
 * class and restored after it. The singleton is fetched before each test.
 */
package brabevel.social.utils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The date rules every screen's times rest on: the server's times are UTC, birth dates are
 * calendar days of the device's zone.
 */
public class TimeUtilsTest {

    private static TimeZone sDefaultZone;

    private TimeUtils mTimeUtils;

    /**
     * A device zone away from UTC, set before the formatters are made, which take it then.
     */
    @BeforeClass
    public static void setUpZone() {
        // Kept so restoreZone can put back the JVM-wide default for the test classes that run
        // later.
        sDefaultZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(sDefaultZone);
    }

    @Before
    public void setUp() {
        mTimeUtils = TimeUtils.getInstance();
    }

    @Test
    public void utcFormat_readsAndWritesServerTimesInUtc() {
        Date date = mTimeUtils.getDateFromString("2016-07-20 11:19:16", TimeUtils.Formatters.UTCFormat);
        // Asia/Kolkata is five and a half hours ahead of UTC. Parsing in the device zone would
        // give a value 19,800,000 ms smaller.
        assertEquals(1469013556000L, date.getTime());
        assertEquals("2016-07-20 11:19:16",
                mTimeUtils.getTimeFormatted(1469013556000L, TimeUtils.Formatters.UTCFormat));
        // Millisecond 0 must print as UTC midnight; in the device zone it would print 05:30.
        assertEquals("1970-01-01 00:00:00", mTimeUtils.getTimeFormatted(0L, TimeUtils.Formatters.UTCFormat));
    }

    @Test
    public void onlyDate_readsTheCalendarDayOfTheDeviceZone() {
        Calendar day = Calendar.getInstance();
        day.setTime(mTimeUtils.getDateFromString("2016-02-29", TimeUtils.Formatters.OnlyDate));
        assertEquals(2016, day.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, day.get(Calendar.MONTH));
        assertEquals(29, day.get(Calendar.DAY_OF_MONTH));
        // Hour 0 in the device calendar shows the date was read as local midnight, not as UTC
        // midnight, which would land at 05:30 here.
        assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void eventDetails_tellsADurationInDaysHoursAndMinutes() {
        // 4 days and 18 hours are 114 hours, or 6840 minutes; plus 59 gives 6899 minutes, which is
        // 413,940,000 ms. The formatter must split this back into its parts.
        long duration = ((4 * 24 + 18) * 60 + 59) * 60_000L;
        assertEquals("4 days 18 hr 59 min", mTimeUtils.getTimeFormatted(duration, TimeUtils.Formatters.EventDetails));
    }

    @Test
    public void getDateFromString_answersNullForUnreadableTextAndForFormattersItDoesNotRead() {
        assertNull(mTimeUtils.getDateFromString("20.07.2016", TimeUtils.Formatters.UTCFormat));
        // A well-formed server time still gives null with ChatTime, which getDateFromString does
        // not parse.
        assertNull(mTimeUtils.getDateFromString("2016-07-20 11:19:16", TimeUtils.Formatters.ChatTime));
    }
}
