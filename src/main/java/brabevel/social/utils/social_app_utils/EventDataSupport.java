/*
 * Prepares text and counts for event and profile screens from categories and UTC time strings,
 * working against the cached profile's categories. It builds a one-line list of shared interests
 * sized to a TextView, phrases an event's start, a post's age or expiry relative to now, rounds
 * distances and counts categories per colour. Categories match when their ids or names are equal;
 * for interests both category trees are flattened first. The last interests row and its user id
 * live in static fields, so a repeat call for the same user before the view is measured returns
 * the previous text. Time helpers parse through TimeUtils' UTCFormat and compare with the current
 * system time.
 */
package brabevel.social.utils.social_app_utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Years;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.ScreenUtil;
import brabevel.social.utils.TimeUtils;

public class EventDataSupport {

    /**
     * Last text built by setMatchedInterestListToRow, shared across all calls; it starts empty.
     */
    private static String mLastInterestsRow = "";
    private static Long mLastUserId = -1L;
    private static String DEF_COLOR = "#ffffff";

    /**
     * Returns the row text rather than setting it on the view; interestsView is used only for its
     * paint and measured width.
     */
    public static String setMatchedInterestListToRow(TextView interestsView,
                                                     Long userId, List<String> matchedInterests) {
        if (userId.equals(ProfileRepository.getProfileDataFromCash().getId())) {
            return ResourcesUtil.getString(R.string.that_you);
        }
        // Null and empty lists, as returned by getMatchedInterestList for no match, both give the
        // no-common-interests text.
        if (matchedInterests == null || matchedInterests.isEmpty()) {
            return ResourcesUtil.getString(R.string.no_common_interests_msg);
        } else if (ProfileRepository.getProfileDataFromCash().getCategories().isEmpty()) {
            return ResourcesUtil.getString(R.string.no_common_interests_msg);
        } else if (userId.equals(mLastUserId) && interestsView.getMeasuredWidth() == 0) {
            return mLastInterestsRow;
        }
        // The id is stored here, and every later return updates mLastInterestsRow.
        mLastUserId = userId;
        String row;
        // Two interests: if the first alone is too wide it is cut from the end until it fits and
        // "... +1" is added; if no cut fits it is returned whole without the suffix.
        if (matchedInterests.size() == 2) {
            row = String.format("%s and %s", matchedInterests.get(0), matchedInterests.get(1));
            if (isTooLarge(interestsView, matchedInterests.get(0))) {
                row = matchedInterests.get(0);
                int length = row.length();
                while (true) {
                    if (length == 0 || --length <= 0) {
                        break;
                    }
                    if (isTooLarge(interestsView, row.substring(0, length))) {
                        continue;
                    }
                    mLastInterestsRow = row.substring(0, length) + "... +1";
                    return mLastInterestsRow;
                }
                return mLastInterestsRow = row;
            }
            // Otherwise the joined row is kept if it fits, or cut from the end until it does and
            // ended with "..." without a count.
            if (!isTooLarge(interestsView, row)) {
                return mLastInterestsRow = row;
            }
            int length = row.length();
            while (true) {
                if (length == 0 || --length <= 0) {
                    break;
                }
                if (isTooLarge(interestsView, row.substring(0, length))) {
                    continue;
                }
                mLastInterestsRow = row.substring(0, length) + "...";
                return mLastInterestsRow;
            }
            return mLastInterestsRow = row;
        } else if (matchedInterests.size() == 3) {
            row = String.format("%s, %s and %s", matchedInterests.get(0),
                    matchedInterests.get(1),
                    matchedInterests.get(2));
            if (!isTooLarge(interestsView, row)) {
                return mLastInterestsRow = row;
            }
            int length = row.length();
            while (length != 0) {
                length--;
                if (!isTooLarge(interestsView, row.substring(0, length))) {
                    mLastInterestsRow = row.substring(0, length) + "... +1";
                    return mLastInterestsRow;
                }
            }
            return mLastInterestsRow = row;
        } else {
            StringBuilder rowBuilder = new StringBuilder(matchedInterests.get(0));
            int currentPos = 1;
            boolean isBreak = false;
            for (int i = 1; i < matchedInterests.size() && !isBreak; i++) {
                String interest = matchedInterests.get(i);
                rowBuilder.append(", ").append(interest);
                // currentPos counts interests fully or partly shown so far; a cut interest is
                // taken back out of it below.
                ++currentPos;
                if (!isTooLarge(interestsView, rowBuilder.toString())) {
                    continue;
                }
                int length = rowBuilder.toString().length();
                // partIntervalLength is the row length up to and including the ", " before this
                // interest.
                int partIntervalLength = length - interest.length();
                // Trim the last interest until the row fits or the interest is fully removed
                while (length != partIntervalLength) {
                    length--;
                    rowBuilder.replace(0, rowBuilder.length(), rowBuilder.substring(0, length));
                    if (length != partIntervalLength) {
                        if (isTooLarge(interestsView, rowBuilder.toString())) {
                            continue;
                        }
                    } else {
                        // The interest was removed completely, so the trailing ", " is dropped
                        // too.
                        rowBuilder.setLength(length - 2);
                    }
                    currentPos--;
                    isBreak = true;
                    break;
                }
            }
            // Example: ["Art", "Music", "Travel", "Food"] with room for "Art, Music, Tr" leaves
            // currentPos 2 and gives "Art, Music, Tr... +2".
            if (matchedInterests.size() > currentPos) {
                rowBuilder.append("... +").append(matchedInterests.size() - currentPos);
            }
            mLastInterestsRow = rowBuilder.toString();
            return mLastInterestsRow;
        }
    }

    public static List<String> getMatchedInterestList(List<CategoryEntity> selectedCategories) {
        // An empty selection gives an empty list, while an empty profile or no match gives null.
        if (selectedCategories.isEmpty()) {
            return new ArrayList<>();
        }
        List<CategoryEntity> myCategories = ProfileRepository.getProfileDataFromCash().getCategories();
        if (myCategories.isEmpty()) {
            return null;
        }
        List<String> matchedInterests = generateMatchedInterestList(selectedCategories, myCategories);
        if (matchedInterests.isEmpty()) {
            return null;
        }
        return matchedInterests;
    }

    private static List<String> generateMatchedInterestList(
            List<CategoryEntity> selectedCategories, List<CategoryEntity> myCategories) {
        List<CategoryEntity> listForSearch = new ArrayList<>();
        List<CategoryEntity> categories = new ArrayList<>();
        // Both trees are flattened so nested categories of either side take part in the
        // comparison.
        generateListCategories(selectedCategories, listForSearch);
        generateListCategories(myCategories, categories);
        List<String> matchCategories = new ArrayList<>();
        for (CategoryEntity selectedCategory : listForSearch) {
            for (CategoryEntity myCategory : categories) {
                // Each flattened selected category adds the name of the first profile category
                // with the same id or name, so one profile name can be added more than once.
                if (selectedCategory.getId().equals(myCategory.getId()) ||
                        selectedCategory.getName().equals(myCategory.getName())) {
                    matchCategories.add(myCategory.getName());
                    break;
                }
            }
        }
        return matchCategories;
    }

    /**
     * Depth-first, so children are added before their parent. A parent is marked haveChildren; its
     * children stay, so the caller's trees, including the cached profile categories, keep them.
     */
    private static void generateListCategories(List<CategoryEntity> categories, List<CategoryEntity> listForSearch) {
        if (categories == null) {
            return;
        }
        for (CategoryEntity category : categories) {
            generateListCategories(category.getChildren(), listForSearch);
            if (category.getChildren() != null) {
                category.setHaveChildren(true);
            }
            listForSearch.add(category);
        }
    }

    private static boolean isTooLarge(TextView interestRow, String text) {
        // True when the text's pixel width reaches the view width minus 40 dp; at measured width 0
        // the right side is negative, so every text counts as too large.
        return interestRow.getPaint().measureText(text) >= interestRow.getMeasuredWidth() - ScreenUtil.dpToPx(40);
    }

    /**
     * Describes an event's start relative to now: "Ended" once the end has passed, the now
     * resource strictly between start and end, otherwise a rounded distance to the start. A string
     * that fails to parse yields null from TimeUtils, and getTime then throws
     * NullPointerException.
     */
    public static String countTimeForEvent(String startTime, String endTime) {
        Calendar calStart = Calendar.getInstance();
        calStart.setTimeInMillis(TimeUtils.getInstance()
                .getDateFromString(startTime, TimeUtils.Formatters.UTCFormat).getTime());

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTimeInMillis(TimeUtils.getInstance()
                .getDateFromString(endTime, TimeUtils.Formatters.UTCFormat).getTime());

        Calendar calCurrent = Calendar.getInstance();

        if (calEnd.getTimeInMillis() < calCurrent.getTimeInMillis()) {
            return "Ended";
        } else if (calCurrent.getTimeInMillis() > calStart.getTimeInMillis() &&
                calCurrent.getTimeInMillis() < calEnd.getTimeInMillis()) {
            return ResourcesUtil.getString(R.string.now);
        } else {
            // Joda DateTime values in its default zone give calendar-based years and months, while
            // days, hours and minutes come from fixed 24-hour blocks of the millisecond
            // difference.
            DateTime start = new DateTime().withMillis(calStart.getTimeInMillis());
            DateTime current = new DateTime().withMillis(calCurrent.getTimeInMillis());

            long diff = calStart.getTimeInMillis() - calCurrent.getTimeInMillis();
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            long diffWeeks = diffDays / 7;
            long diffYears = Math.abs(Years.yearsBetween(start, current).getYears());
            long diffMonths = Math.abs(Months.monthsBetween(start, current).getMonths());

            // Years apply from one full calendar year; a remainder of more than 5 months rounds
            // up, e.g. 1 year 7 months gives "< 2 years" and 1 year 3 months gives "> 1 year".
            if (diffYears > 0) {
                if (diffDays >= 365) {
                    long calendarMonthsDistance = Math.abs(diffMonths - diffYears * 12);
                    if (calendarMonthsDistance > 5) {
                        return "< " + (diffYears + 1) + " years";
                    } else {
                        return diffYears == 1 ? "> 1 year" : "> " + diffYears + " years";
                    }
                }
                return "< 1 year";
            } else if (diffMonths > 0) {
                return diffMonths == 1 ? "> 1 month" : "> " + diffMonths + " months";
            } else if (diffWeeks > 0) {
                return "> " + diffWeeks + " w";
            } else if (diffDays > 0) {
                return "> " + diffDays + " d";
            } else {
                // Under a day: 5 h 40 min gives "< 6 hrs", 5 h 20 min gives "> 5 hrs", 23 h 45 min
                // is capped at "< 24 hrs", and negative hours give "Now".
                if (diffHours == 0) {
                    return "< 1 hr";
                } else if (diffHours > 0) {
                    if (diffMinutes > 30 && (diffHours + 1) < 24) {
                        return "< " + (diffHours + 1) + " hrs";
                    } else if (diffMinutes > 30 && (diffHours + 1) >= 24) {
                        return "< 24 hrs";
                    } else {
                        return diffHours == 1 ? "> " + diffHours + " hr" : "> " + diffHours + " hrs";
                    }
                }
                return "Now";
            }
        }
    }

    /**
     * Returns the time since a post in whole hours, or in whole minutes below an hour.
     */
    public static String countTimeForPost(String postTime) {
        Calendar calPostDate = Calendar.getInstance();
        calPostDate.setTimeInMillis(TimeUtils.getInstance()
                .getDateFromString(postTime, TimeUtils.Formatters.UTCFormat).getTime());
        Calendar calCurrent = Calendar.getInstance();

        // Hours are not wrapped, so 26 h 5 min ago gives "26 hrs ago". A future post gives
        // negative values and "a moment ago".
        long diff = calCurrent.getTimeInMillis() - calPostDate.getTimeInMillis();
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000);

        if (diffHours > 0) {
            return diffHours == 1 ? "1 hr ago" : diffHours + " hrs ago";
        } else {
            if (diffMinutes > 0) {
                return diffMinutes == 1 ? "1 min ago" : diffMinutes + " min ago";
            } else {
                return "a moment ago";
            }
        }
    }

    public static String countPostExpiresTime(String expiresTime) {
        Calendar calExpire = Calendar.getInstance();
        Calendar calCurrent = Calendar.getInstance();
        calExpire.setTime(TimeUtils.getInstance()
                .getDateFromString(expiresTime, TimeUtils.Formatters.UTCFormat));
        // The clock time of expiry, formatted with TimeWithHours in the default zone, is appended
        // to the text.
        String time = TimeUtils.getInstance()
                .getTimeFormatted(calExpire.getTimeInMillis(), TimeUtils.Formatters.TimeWithHours);
        long diff = calExpire.getTimeInMillis() - calCurrent.getTimeInMillis();
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        // Java's % keeps the sign, so once the minute or hour part of a past expiry is negative
        // the text is "Post Ended"; e.g. 90 s past gives minutes -1, while 30 s past still reads
        // "Expires in 0 days 0 hr 0 min", and 1 day 2 h 5 min ahead gives "Expires in 1 day 2 hr 5
        // min (at ...)".
        if (diffMinutes >= 0 && diffHours >= 0) {
            return diffDays == 1
                    ? String.format("Expires in 1 day %s hr %s min (at %s)",
                    diffHours, diffMinutes, time)
                    : String.format("Expires in %s days %s hr %s min (at %s)",
                    diffDays, diffHours, diffMinutes, time);
        } else {
            return "Post Ended";
        }
    }

    /**
     * Returns the age of a creation time in the largest calendar unit whose field difference is
     * positive, checked from years down to minutes; a zero or negative difference falls through to
     * the next smaller unit.
     */
    public static String timeCount(String createdTime) {
        if (TextUtils.isEmpty(createdTime)) {
            return "a moment ago";
        }
        Calendar createCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeZone(TimeZone.getDefault());
        createCal.setTimeZone(TimeZone.getDefault());
        createCal.setTime(TimeUtils.getInstance()
                .getDateFromString(createdTime, TimeUtils.Formatters.UTCFormat));
        int diffYear = nowCal.get(Calendar.YEAR) - createCal.get(Calendar.YEAR);
        int diffMonth = nowCal.get(Calendar.MONTH) - createCal.get(Calendar.MONTH);
        int diffDay = nowCal.get(Calendar.DAY_OF_YEAR) - createCal.get(Calendar.DAY_OF_YEAR);
        int diffHour = nowCal.get(Calendar.HOUR_OF_DAY) - createCal.get(Calendar.HOUR_OF_DAY);
        int diffMin = nowCal.get(Calendar.MINUTE) - createCal.get(Calendar.MINUTE);
        // Under an hour only the whole minutes count, so 10:50 to 11:10 is 20 minutes, not an hour.
        long diffMillis = nowCal.getTimeInMillis() - createCal.getTimeInMillis();
        if (diffMillis >= 0 && diffMillis < 60 * 60 * 1000) {
            diffYear = diffMonth = diffDay = diffHour = 0;
            diffMin = (int) (diffMillis / (60 * 1000));
        }
        // Example: created at 10:00 and read at 13:30 on the same day, the span exceeds an hour,
        // so the hour fields differ by 3 and "3 hours ago" is returned.
        if (diffYear > 0) {
            return diffYear == 1 ? "1 year ago" : diffYear + " years ago";
        } else {
            if (diffMonth > 0) {
                return diffMonth == 1 ? "1 month ago" : diffMonth + " months ago";
            } else {
                if (diffDay > 0) {
                    return diffDay == 1 ? "1 day ago" : diffDay + " days ago";
                } else {
                    if (diffHour > 0) {
                        return diffHour == 1 ? "1 hour ago" : diffHour + " hours ago";
                    } else {
                        if (diffMin > 0) {
                            return diffMin == 1 ? "1 minute ago" : diffMin + " minutes ago";
                        } else {
                            return "a moment ago";
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives no decimals from 10 up and one decimal below, using DecimalFormat's default half-even
     * rounding and the default locale's separator: 12.5 gives "12", 3.14 gives "3.1", 0.46 gives
     * "0.5".
     */
    public static String roundDistances(Double distance) {
        if (distance == null) {
            return "0.0";
        }
        if (distance >= 10) {
            return new DecimalFormat("##").format(distance);
        } else if (distance < 1) {
            return new DecimalFormat("0.0").format(distance);
        } else {
            return new DecimalFormat("##.0").format(distance);
        }
    }

    /**
     * Counts matched categories per colour for an event, keeping colours in first-seen order, and
     * adds DEF_COLOR with the number of event categories left unmatched. Only top-level profile
     * categories are compared, and a profile category is added once for every event category it
     * matches by id or name.
     */
    public static Map<String, Integer> getMatchedCategoriesColors(List<CategoryEntity> eventCategories) {
        if (eventCategories.size() == 0) {
            return new HashMap<>();
        }
        List<CategoryEntity> myCategories = ProfileRepository.getProfileDataFromCash().getCategories();
        List<CategoryEntity> matchedCategories = new ArrayList<>();
        for (CategoryEntity myCategory : myCategories) {
            for (CategoryEntity eventCategory : eventCategories) {
                if (myCategory.getId().equals(eventCategory.getId()) ||
                        myCategory.getName().equals(eventCategory.getName())) {
                    matchedCategories.add(myCategory);
                }
            }
        }
        Map<String, Integer> matchedCategoriesColors = new LinkedHashMap<>();
        for (CategoryEntity category : matchedCategories) {
            boolean isColorExist = false;
            // Replacing the value of an existing key is not a structural change, so doing it while
            // iterating keySet does not throw ConcurrentModificationException.
            for (String color : matchedCategoriesColors.keySet()) {
                if (color.equals(category.getColor())) {
                    matchedCategoriesColors.put(color, matchedCategoriesColors.get(color) + 1);
                    isColorExist = true;
                }
            }
            if (!isColorExist) {
                matchedCategoriesColors.put(category.getColor(), 1);
            }
        }
        // Example: 5 event categories with matches in colours A, A and B give {A: 2, B: 1,
        // #ffffff: 2}.
        matchedCategoriesColors.put(DEF_COLOR, eventCategories.size() - matchedCategories.size());
        return matchedCategoriesColors;
    }

    /**
     * Counts categories per colour with the same loop, but in a HashMap whose order is not kept
     * and with no entry for unmatched ones.
     */
    public static Map<String, Integer> countColors(List<CategoryEntity> events) {
        Map<String, Integer> matchedCategoriesColors = new HashMap<>();
        for (CategoryEntity category : events) {
            boolean isColorExist = false;
            for (String color : matchedCategoriesColors.keySet()) {
                if (color.equals(category.getColor())) {
                    matchedCategoriesColors.put(color, matchedCategoriesColors.get(color) + 1);
                    isColorExist = true;
                }
            }
            if (!isColorExist) {
                matchedCategoriesColors.put(category.getColor(), 1);
            }
        }
        return matchedCategoriesColors;
    }
}
