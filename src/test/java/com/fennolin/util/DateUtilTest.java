/*
 * JUnit 4 tests that pin how DateUtil reads, converts, steps, compares and validates Persian
 * dates, written "yyyy/MM/dd" with "yyyy/MM/dd-HH:mm.ss.SSS" for date-times. Gregorian strings and
 * java.time values serve as the reference side. The only state shared between tests is DateUtil's
 * per-thread override of the current date. An @After hook clears that override after each test, so
 * a test that sets it cannot change the result of a later one.
 */
package com.fennolin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;

public class DateUtilTest {

    /**
     * Built in the JVM's default time zone with a zero-based month constant. The non-zero time of
     * day makes every time field show up in the formatted strings.
     */
    private static final Date DECEMBER_10_2026 = new GregorianCalendar(2026, Calendar.DECEMBER, 10, 10, 20, 30).getTime();

    /**
     * Runs after every test, even a failing one. Passing null with false clears the override that
     * some tests set, so "today" is the real date again.
     */
    @After
    public void clearCurrentDate() throws DateFormatException {
        DateUtil.setCurrentDate(null, false);
    }

    @Test
    public void convertsBetweenPersianAndGregorian() throws DateFormatException {
        assertEquals("2006/03/21", DateUtil.getGregorianDate("1385/01/01"));
        assertEquals("2025/03/20", DateUtil.getGregorianDate("1403/12/30"));
        assertEquals("1404/01/01", DateUtil.getPersianDate("2025/03/21"));
        // Element 0 of the returned array is the full date-time, with the time kept from the Date.
        assertEquals("1405/09/19-10:20.30.000", DateUtil.getPersianDate(DECEMBER_10_2026)[0]);
        assertEquals("2026/12/10-10:20.30.000", DateUtil.persianToGregorian("1405/09/19-10:20.30.000"));
        assertEquals("1403/12/30-10:20.30.000", DateUtil.gregorianToPersian("2025/03/20-10:20.30.000"));
        assertEquals("1385/01/01", DateUtil.getDate("2006-03-21"));
        // A Gregorian string that is not ISO "yyyy-MM-dd" gives an empty string, not an exception.
        assertEquals("", DateUtil.getDate("21/03/2006"));
        assertEquals("1405/09/19", DateUtil.getDate(DECEMBER_10_2026));
        assertEquals("1405/09/19-10:20.30.000", DateUtil.getPersianDateTime(DECEMBER_10_2026));
        // The expected Date comes from the default time zone, so the parse has to land on that
        // same instant.
        assertEquals(DECEMBER_10_2026, DateUtil.getGregorianDateObject("2026/12/10 10:20:30"));
        assertEquals("2025-03-21", DateUtil.formatDate("1404/01/01", "yyyy-MM-dd"));
    }

    @Test
    public void everyDayOfFortyYearsMatchesTheGregorianDayCount() throws DateFormatException {
        String persian = "1385/01/01";
        LocalDate gregorian = LocalDate.of(2006, 3, 21);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy/MM/dd");
        while (!persian.startsWith("1425")) {
            assertEquals(persian, gregorian.format(format), DateUtil.getGregorianDate(persian));
            assertEquals(persian, DateUtil.gregorianToPersian(gregorian.format(format)));
            persian = DateUtil.getNextDay(persian);
            gregorian = gregorian.plusDays(1);
        }
    }

    @Test
    public void givesTodayOrThePerThreadDate() throws Exception {
        String today = DateUtil.gregorianToPersian(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        assertEquals(today, DateUtil.getCurrentDate());
        assertTrue(DateUtil.getCurrentDateTimeString().matches("\\d{4}/\\d\\d/\\d\\d-\\d\\d:\\d\\d\\.\\d\\d\\.\\d{3}"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), DateUtil.getCurrentDateTimeStamp().toLocalDateTime().getYear());
        assertEquals(7, DateUtil.getCurrentDateTimeArray().length);
        assertEquals(String.valueOf(LocalDate.now().getYear()), DateUtil.getGregorianCurrentDateTimeArray()[0]);
        String[] inADay = DateUtil.getNthAfterCurrentDateTime(1, 0, 0, 0, 0);
        assertEquals(DateUtil.getNthAfterDays(today, 1), inADay[0].substring(0, 10));
        // getMonth is zero-based, so floorMod wraps across the year start. For example, a current
        // month index of 1 minus 3 gives floorMod(-2, 12) = 10.
        assertEquals(Math.floorMod(DateUtil.getMonth(today) - 3, 12), (int) DateUtil.getMonth(DateUtil.getNthPreviouseMonth(3)));

        // With the flag true, an unpadded date is accepted as this thread's current date. The
        // later getters then read it back padded.
        DateUtil.setCurrentDate("1404/1/1", true);
        assertEquals("1404/01/01", DateUtil.getCurrentDate());
        assertEquals("1404", DateUtil.getCurrentYear());
        // The current month comes back zero-based as a string, while the day is one-based.
        assertEquals("0", DateUtil.getCurrentMonth());
        assertEquals("1", DateUtil.getCurrentDay());
        assertEquals("1404/12/29", DateUtil.getLastDateInCurrentYear());
        // 1404 is not leap, so the year has 6*31 + 5*30 + 29 = 365 days and day 365 is its last
        // day.
        assertEquals("1404/12/29", DateUtil.getDateOfNthDayOfThisYear(365));
        assertEquals("1404/01/01", DateUtil.getCurrentDateAndTime()[0]);

        // The one-element array carries the result out of the lambda. join() makes the other
        // thread's write visible here. That thread sees the real date, which shows that the
        // override belongs only to the thread that set it.
        String[] otherThread = new String[1];
        Thread thread = new Thread(() -> otherThread[0] = DateUtil.getCurrentDate());
        thread.start();
        thread.join();
        assertEquals(today, otherThread[0]);
    }

    @Test
    public void refusesTodayOverridesAndDayNumbersOutOfRange() throws DateFormatException {
        try {
            // Without the true flag, overriding the date is refused.
            DateUtil.setCurrentDate("1404/01/01", false);
            fail();
        } catch (DateFormatException expected) {
        }
        // The refused call left no override behind, so the current date is still the real one.
        assertEquals(DateUtil.getDate(new Date()), DateUtil.getCurrentDate());

        DateUtil.setCurrentDate("1404/01/01", true);
        // For non-leap 1404, valid day numbers run from 1 to 365, so both ends just outside that
        // range are refused.
        for (int n : new int[] { 0, 366 }) {
            try {
                DateUtil.getDateOfNthDayOfThisYear(n);
                fail("day " + n);
            } catch (DateFormatException expected) {
            }
        }
        try {
            DateUtil.getNthPreviouseMonth(13);
            fail();
        } catch (DateFormatException expected) {
        }
    }

    @Test
    public void addsAndCountsDays() throws DateFormatException {
        assertEquals("1403/12/30", DateUtil.getNthAfterDays("1403/12/29", 1));
        assertEquals("1404/01/01", DateUtil.getNextDay("1403/12/30"));
        assertEquals("1385/07/01", DateUtil.getNextDay("1385/06/31"));
        assertEquals("1403/12/30", DateUtil.getNthPreviousDays("1404/01/01", 1));
        // Twenty years from 1385 through 1404 hold five leap years, giving 20*365 + 5 = 7305 days.
        // Then 1405/01/01 to 1405/09/19 adds 6*31 + 2*30 + 18 = 264 days, for a total of 7569.
        assertEquals(Integer.valueOf(7569), DateUtil.getDifferenceInDaysBetween("1385/01/01", "1405/09/19"));
        // The input uses colons in the time, but the output uses the dotted form. Adding 1 day, 2
        // hours, 3 minutes, 4 seconds and 5 ms to 10:20:30 gives 12:23:34.005 on the next day.
        assertEquals("1404/01/02-12:23.34.005", DateUtil.getNthAfterSpecificDateTime("1404/01/01-10:20:30", 1, 2, 3, 4, 5));
        assertEquals("1404/01/01-23:10.00.000", DateUtil.getNthAfterSpecificDateTime("1404/01/01-22:10.00.000", 0, 1, 0, 0, 0));
    }

    @Test
    public void addsMonthsAndYears() throws DateFormatException {
        assertEquals("1403/11/15", DateUtil.getNthAfterMonth("1404/01/15", -2));
        assertEquals("1403/12/15", DateUtil.getNthAfterMonth("1404/01/15", -1));
        assertEquals("1405/02/15", DateUtil.getNthAfterMonth("1404/01/15", 13));
        // Month steps clamp the day to the target month's length. Shahrivar's 31 becomes Mehr's
        // 30, and 11/30 becomes 12/29 because 1404 is not leap.
        assertEquals("1403/07/30", DateUtil.getNthAfterMonth("1403/06/31", 1));
        assertEquals("1404/12/29", DateUtil.getNthAfterMonth("1404/11/30", 1));
        // Nineteen months back from Mehr 1405 lands on Esfand 1403. 1403 is leap, so day 30 is
        // kept.
        assertEquals("1403/12/30", DateUtil.getNthPreviouseMonth("1405/07/30", 19));
        // A year step from leap Esfand 30 clamps to 29 in non-leap 1404.
        assertEquals("1404/12/29", DateUtil.getNthAfterYear("1403/12/30", 1));
        assertEquals("1403/12/15", DateUtil.getDateOneMonthBefore("1404/01/15"));
        // Returns the first date strictly after the given one whose day of month matches. Day 31
        // from 1404/07/10 skips the 30- and 29-day months 7 to 12 and lands on 1405/01/31. From
        // 1403/06/31 the same day does not count, so the result is a year on.
        assertEquals("1404/07/20", DateUtil.getNextDateWithDay("1404/07/10", 20));
        assertEquals("1404/08/05", DateUtil.getNextDateWithDay("1404/07/10", 5));
        assertEquals("1405/01/31", DateUtil.getNextDateWithDay("1404/07/10", 31));
        assertEquals("1404/01/31", DateUtil.getNextDateWithDay("1403/06/31", 31));
        // Month 09 of 1390 to month 04 of 1392 is 19 calendar months. The end day 1 is short of
        // the start day 2, so only 18 full months are counted, while the upper bound counts 19.
        assertEquals(Integer.valueOf(18), DateUtil.getMonthsBetween("1390/09/02", "1392/04/01"));
        // Mehr has only 30 days, so ending on its last day completes the month even though the
        // start day was 31.
        assertEquals(Integer.valueOf(4), DateUtil.getMonthsBetween("1404/03/31", "1404/07/30"));
        assertEquals(Integer.valueOf(19), DateUtil.getMonthsBetweenUpperBound("1390/09/02", "1392/04/01"));
        assertEquals(Integer.valueOf(1), DateUtil.getMonthsBetweenUpperBound("1404/01/01", 31));
        // The end date is one day before the 24th anniversary, so 23 full years are counted.
        assertEquals(Integer.valueOf(23), DateUtil.getDifferenceInYearsBetween("1380/05/10", "1404/05/09"));
    }

    @Test
    public void refusesMonthAndYearStepsFromDaysThatDoNotCarryOver() throws DateFormatException {
        // These calls throw IllegalDateOperationException, unlike the clamping month and year
        // steps above.
        try {
            DateUtil.getNthAfterYear("1404/12/30", 1);
            fail();
        } catch (IllegalDateOperationException expected) {
        }
        try {
            DateUtil.getDateOneMonthBefore("1403/12/30");
            fail();
        } catch (IllegalDateOperationException expected) {
        }
    }

    @Test
    public void comparesDates() throws DateFormatException {
        assertTrue(DateUtil.compareDates("1404/01/01", "1403/12/30") > 0);
        assertTrue(DateUtil.isAfter("1404/01/01", "1403/12/30"));
        assertTrue(DateUtil.isAfterOrTheSame("1404/01/01", "1404/01/01"));
        assertTrue(DateUtil.isBefore("1403/12/30", "1404/01/01"));
        assertTrue(DateUtil.isBeforeOrTheSame("1404/01/01", "1404/01/01"));
        assertFalse(DateUtil.isTheSame("1404/01/01", "1404/01/02"));
        // The start is inclusive and the end exclusive. The OrTheSame variant also includes the
        // end.
        assertTrue(DateUtil.isDateBetween("1404/01/01", "1404/01/01", "1404/01/02"));
        assertFalse(DateUtil.isDateBetween("1404/01/02", "1404/01/01", "1404/01/02"));
        assertTrue(DateUtil.isDateBetweenOrTheSame("1404/01/02", "1404/01/01", "1404/01/02"));
        try {
            // A blank date is refused rather than ordered.
            DateUtil.compareDates(" ", "1404/01/01");
            fail();
        } catch (DateFormatException expected) {
        }
    }

    @Test
    public void standardizesAndValidatesInput() throws DateFormatException {
        assertEquals("1404/01/05", DateUtil.standardizeDate("1404/1/5"));
        assertEquals("1404/01/15", DateUtil.standardizeDate("1404/1/15"));
        assertEquals("1404/11/05", DateUtil.standardizeDate("1404/11/5"));
        DateUtil.validate("1403/12/30");
        DateUtil.validationDate("1403/12/30");
    }

    @Test
    public void refusesMalformedAndImpossibleDates() {
        try {
            DateUtil.standardizeDate("14040105");
            fail();
        } catch (DateFormatException e) {
            // The exception message is exactly the text getErrorMessage builds for the same input.
            assertEquals(DateUtil.getErrorMessage("14040105"), e.getMessage());
        }
        // Each of these is refused: Esfand 30 in non-leap 1404, day 31 in 30-day Mehr, month 13,
        // day 0, year 1249, and empty month or day fields.
        String[] impossible = { "1404/12/30", "1404/07/31", "1404/13/01", "1404/01/00", "1249/01/01", "1404//01", "1404/01/" };
        for (String date : impossible) {
            try {
                DateUtil.validationDate(date);
                fail(date);
            } catch (DateFormatException expected) {
            }
        }
        try {
            DateUtil.validate("1404/12/30");
            fail();
        } catch (DateFormatException expected) {
        }
    }

    @Test
    public void knowsMonthLengthsLeapYearsAndNames() throws DateFormatException {
        assertEquals(Integer.valueOf(31), DateUtil.getMonthLength("1404/06/01"));
        assertEquals(Integer.valueOf(30), DateUtil.getMonthLength("1404/07/01"));
        assertEquals(Integer.valueOf(30), DateUtil.getMonthLength("1403/12/01"));
        assertEquals(Integer.valueOf(29), DateUtil.getEndOfMonthDay("1404/12/01"));
        // Gives the length of the month after the given date's month: Mehr after Shahrivar, so 30.
        assertEquals(Integer.valueOf(30), DateUtil.getNextEndOfMonthDay("1404/06/31"));
        assertTrue(DateUtil.isEndOfMonth("1403/12/30"));
        assertFalse(DateUtil.isEndOfMonth("1404/12/28"));
        // By the 33-year cycle, 1403 % 33 = 17 is a leap position, while 1404 % 33 = 18 is not.
        assertTrue(DateUtil.isLeapYearForPersians(1403));
        assertFalse(DateUtil.isLeapYearForPersians(1404));
        assertEquals("\u0622\u0630\u0631", DateUtil.getMonthName(8));
        assertEquals("ES", DateUtil.getPersianMonthEN(12));
        assertEquals("\u067e\u0646\u062c\u0634\u0646\u0628\u0647", DateUtil.getDayOfWeekName("1405/09/19"));
        // The month argument is zero-based, so 8 means month 09. 1405/09/19 falls on Thursday,
        // 2026-12-10, and day 1 is 18 days earlier, a Sunday.
        assertEquals(Calendar.SUNDAY, DateUtil.getStartDayOfMonth(8, 1405));
        assertEquals(Integer.valueOf(19), DateUtil.getDay("1405/09/19"));
        assertEquals(Integer.valueOf(8), DateUtil.getMonth("1405/09/19"));
        assertEquals(Integer.valueOf(1405), DateUtil.getYear("1405/09/19"));
    }

    @Test
    public void buildsAndSplitsDateTimeStrings() {
        assertEquals("1404/01/05", DateUtil.generateDate(1404, 1, 5));
        assertEquals("09:05.03.007", DateUtil.generateTime(9, 5, 3, 7));
        assertEquals("1404/01/01", DateUtil.getDateFromDateTimeString("1404/01/01-10:20.30.000"));
        // The time part keeps its leading dash separator.
        assertEquals("-10:20.30.000", DateUtil.getTimeFromDateTimeString("1404/01/01-10:20.30.000"));
        assertEquals("1404/01/01-10:20.30.000", DateUtil.concatDateAndTime("1404/01/01", "10:20.30.000"));
        // The parsed string has no fraction, yet the timestamp expected back carries .9999999 of a
        // second.
        assertEquals(Timestamp.valueOf("2025-03-21 10:20:30.9999999"), DateUtil.convertToTimeStamp("2025/03/21 10:20:30"));
        // The fraction is written as the timestamp's own digits, "5", not padded to three.
        assertEquals("2025/03/21-10:20.30.5", DateUtil.convertToDate(Timestamp.valueOf("2025-03-21 10:20:30.5")));
    }

    @Test
    public void writesADateInWords() {
        assertEquals("\u064a\u06a9\u0645\u200c\u0641\u0631\u0648\u0631\u062f\u06cc\u0646\u200c\u064a\u06a9\u200c\u0647\u0632\u0627\u0631\u200c\u0648\u200c\u0686\u0647\u0627\u0631\u0635\u062f\u200c\u0648\u200c\u0686\u0647\u0627\u0631",
                DateUtil.toLetter("1404/01/01"));
        assertEquals("\u0633\u064a\u200c\u0627\u0645\u200c \u0627\u0633\u0641\u0646\u062f\u200c \u064a\u06a9\u200c \u0647\u0632\u0627\u0631\u200c \u0648\u200c \u0686\u0647\u0627\u0631\u0635\u062f \u200c\u0648\u200c \u0633\u0647",
                DateUtil.toLetterWithSpace("1403/12/30"));
    }
}
