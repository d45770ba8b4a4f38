/*
 * Tests the text builders in EventDataSupport: event countdowns, post expiry, comment age, matched
 * interests and distance rounding. Times are built as UTC strings by utcFromNow, or by
 * utcOfCalendarFromNow, which adds calendar fields so month lengths are respected. The locale is
 * forced to US for each test and restored afterwards. Each countdown helper puts the end one day
 * after the start, so the event is still ahead.
 */
package brabevel.social.utils.social_app_utils;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.utils.TimeUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The time and distance texts of the feeds and event screens. Times are given as the server
 * sends them (UTC strings) relative to now; each is set half a minute inside its bracket, so the
 * seconds the string drops and the test's own run time stay within it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDataSupportTest {

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Saved in setUp so that tearDown returns the JVM-wide locale for the tests that follow.
     */
    private Locale mDefaultLocale;

    @Before
    public void setUp() {
        mDefaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        Locale.setDefault(mDefaultLocale);
    }

    @Test
    public void countTimeForEvent_endedOrNowByTheEventsSpan() {
        // Both ends past gives Ended; a start in the past with an end in the future gives the
        // app's own now string, read from resources.
        assertEquals("Ended", EventDataSupport.countTimeForEvent(utcFromNow(-3 * HOUR), utcFromNow(-HOUR)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.now),
                EventDataSupport.countTimeForEvent(utcFromNow(-HOUR), utcFromNow(HOUR)));
    }

    @Test
    public void countTimeForEvent_hoursAheadRoundUpPastTheHalfHour() {
        // Past the half hour rounds up and is written with a less-than sign. For example, 3 h 45.5
        // min gives "< 4 hrs", while 3 h 10.5 min stays "> 3 hrs", and 20.5 min gives "< 1 hr".
        assertEquals("< 1 hr", countdown(20 * MINUTE + 30 * SECOND));
        assertEquals("> 1 hr", countdown(HOUR + 10 * MINUTE + 30 * SECOND));
        assertEquals("> 3 hrs", countdown(3 * HOUR + 10 * MINUTE + 30 * SECOND));
        assertEquals("< 4 hrs", countdown(3 * HOUR + 45 * MINUTE + 30 * SECOND));
        assertEquals("< 24 hrs", countdown(23 * HOUR + 45 * MINUTE + 30 * SECOND));
    }

    @Test
    public void countTimeForEvent_longerWaitsInDaysWeeksMonthsAndYears() {
        // Two days and five hours gives "> 2 d". Nine days and five hours is one whole week plus a
        // remainder, giving "> 1 w".
        assertEquals("> 2 d", countdown(2 * DAY + 5 * HOUR));
        assertEquals("> 1 w", countdown(9 * DAY + 5 * HOUR));
        assertEquals("> 1 month", countdownToCalendar(0, 1, 10));
        assertEquals("> 3 months", countdownToCalendar(0, 3, 10));
        // Six or more months past whole years count as the next year.
        assertEquals("> 1 year", countdownToCalendar(1, 3, 10));
        // One year and seven months passes the six-month rule, so it reads as just under two
        // years; two years and two months does not.
        assertEquals("< 2 years", countdownToCalendar(1, 7, 10));
        assertEquals("> 2 years", countdownToCalendar(2, 2, 10));
    }

    @Test
    public void countPostExpiresTime_tellsTheTimeLeftUntilThePostEnds() {
        long oneDayTwoHoursFiveMinutes = DAY + 2 * HOUR + 5 * MINUTE + 30 * SECOND;
        // Only the prefix is checked, because the clock time after "at" depends on when the test
        // runs.
        assertTrue(EventDataSupport.countPostExpiresTime(utcFromNow(oneDayTwoHoursFiveMinutes))
                .startsWith("Expires in 1 day 2 hr 5 min (at "));
        assertTrue(EventDataSupport.countPostExpiresTime(utcFromNow(3 * DAY + 30 * SECOND))
                .startsWith("Expires in 3 days 0 hr 0 min (at "));
        // Two minutes past the end gives a fixed text with no countdown.
        assertEquals("Post Ended", EventDataSupport.countPostExpiresTime(utcFromNow(-2 * MINUTE)));
    }

    @Test
    public void timeCount_saysHowLongAgoACommentWasWritten() {
        assertEquals("a moment ago", EventDataSupport.timeCount(""));
        // One calendar year back, built with Calendar.add, reads as one year.
        assertEquals("1 year ago", EventDataSupport.timeCount(utcOfCalendarFromNow(-1, 0, 0)));
        assertEquals("3 years ago", EventDataSupport.timeCount(utcOfCalendarFromNow(-3, 0, 0)));
    }

    @Test
    public void matchedInterests_findTheUsersChildInterestEachTime() {
        // The saved profile holds interest Tennis only as a child of Sport, so a match has to look
        // inside children.
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).saveUserData(new Gson().fromJson(
                "{\"categories\":[{\"id\":1,\"name\":\"Sport\",\"children\":[{\"id\":2,\"name\":\"Tennis\"}]}]}",
                ProfileEntity.class));
        // Two passes with a fresh event list each time check that the first call leaves nothing
        // behind that changes the second.
        for (int row = 0; row < 2; row++) {
            List<CategoryEntity> eventCategories = Arrays.asList(new Gson().fromJson(
                    "[{\"id\":2,\"name\":\"Tennis\"}]", CategoryEntity[].class));
            assertEquals(Collections.singletonList("Tennis"), EventDataSupport.getMatchedInterestList(eventCategories));
        }
    }

    @Test
    public void roundDistances_wholeMilesFromTenOneDecimalBelow() {
        // Null gives "0.0". Below 10, values keep one decimal: 0.46 gives 0.5 and 3.04 gives 3.0.
        // From 10 up, values round to whole miles: 12.6 gives 13.
        assertEquals("0.0", EventDataSupport.roundDistances(null));
        assertEquals("0.5", EventDataSupport.roundDistances(0.46));
        assertEquals("3.0", EventDataSupport.roundDistances(3.04));
        assertEquals("9.5", EventDataSupport.roundDistances(9.5));
        assertEquals("10", EventDataSupport.roundDistances(10.0));
        assertEquals("13", EventDataSupport.roundDistances(12.6));
    }

    private static String countdown(long startFromNow) {
        // The end is always one day after the start, so the text depends only on how far away the
        // start is.
        return EventDataSupport.countTimeForEvent(utcFromNow(startFromNow), utcFromNow(startFromNow + DAY));
    }

    private static String countdownToCalendar(int years, int months, int days) {
        String start = utcOfCalendarFromNow(years, months, days);
        // The end is the same calendar offset plus one day.
        return EventDataSupport.countTimeForEvent(start, utcOfCalendarFromNow(years, months, days + 1));
    }

    private static String utcFromNow(long millis) {
        return TimeUtils.getInstance().getTimeFormatted(System.currentTimeMillis() + millis,
                TimeUtils.Formatters.UTCFormat);
    }

    /**
     * Years, then months, then days are added. Calendar.add clamps the day of month, so the 31st
     * plus one month becomes the last day of a shorter month.
     */
    private static String utcOfCalendarFromNow(int years, int months, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        calendar.add(Calendar.MONTH, months);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return TimeUtils.getInstance().getTimeFormatted(calendar.getTimeInMillis(),
                TimeUtils.Formatters.UTCFormat);
    }
}
