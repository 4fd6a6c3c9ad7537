/*
 * Provides date and time helpers for the Persian solar calendar, mostly on strings: dates are
 * zero-padded "yyyy/MM/dd", and date-times are a date, a dash, then "HH:mm.ss.SSS". Parsing goes
 * through the nested DateBean, which splits text into parts and builds DateFields with a
 * zero-based month. Day arithmetic and Gregorian conversion go through SimplePersianCalendar
 * instants, while month and year arithmetic work on the numbers directly and clamp days to month
 * lengths from a 33-year leap rule. Comparisons are plain string comparisons, so they depend on
 * the zero padding that generateDate and standardizeDate produce. A per-thread override set
 * through setCurrentDate replaces today's date in the methods that read it, and a static map
 * filled once at class load caches the next day for dates of 1385.
 */
package com.fennolin.util;

import ir.evridor.core.commons.util.AmountHelper;
import ir.evridor.persiancalendar.DateFields;
import ir.evridor.persiancalendar.SimplePersianCalendar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Date-methods an Util class for working with date and time in Persian calendar
 */
public class DateUtil {

	public static final String[] NOT_ALLOWED_DAYS_FOR_INTEREST_DEPOSITION_IN_MONTH = { "30", "31" };

	private static final Log log = LogFactory.getLog(DateUtil.class);

	/**
	 * Cache of successor dates. After class initialisation its keys run from "1385/01/01" up to
	 * the last date before "1385/12/29". getNextDay reads it first and falls back to calendar
	 * arithmetic for any other key. It is written only by the static block below.
	 */
	private static HashMap<String, String> nextDay = new HashMap<String, String>();

	static {
		// Walks forward one day at a time and stores each date's successor, relying on the
		// lexicographic ordering of isBefore. This block runs before the fields declared further
		// down (currentDate, leapYearRemainders) are initialised, so anything it calls must not
		// need them. A DateFormatException is logged and stops the fill, leaving a partial cache.
		String date = "1385/01/01";
		try {
			while (isBefore(date, "1385/12/29")) {
				String nextDate = getNextDay(date);
				nextDay.put(date, nextDate);
				date = nextDate;
			}
		} catch (DateFormatException e) {
			log.warn("An exception occured", e);
		}
	}

	/**
	 * Wraps the offending text in parentheses inside a fixed message; reformatDate and the
	 * DateBean parser use it for their DateFormatExceptions.
	 */
	static String getErrorMessage(String date) {
		return "\u0641\u0631\u0645\u062a \u062a\u0627\u0631\u06cc\u062e \u0648\u0631\u0648\u062f\u06cc ( " + date
				+ " ) \u0646\u0627\u0645\u0639\u062a\u0628\u0631 \u0627\u0633\u062a.";
	}

	/**
	 * Per-thread override of today's date; null means the clock is used. The value stays on the
	 * thread until setCurrentDate(null, ...) clears it, so a pooled thread carries it into later
	 * tasks unless it is cleared.
	 */
	private static ThreadLocal<String> currentDate = new ThreadLocal<String>();

	/**
	 * A null date clears the override whatever the flag says. A non-null date needs
	 * canChangeCurrentDate to be true or it throws. It is stored after standardizeDate, so
	 * "1402/3/7" is kept as "1402/03/07", and text that cannot be standardized throws before
	 * anything is stored.
	 */
	public static void setCurrentDate(String curDate, boolean canChangeCurrentDate) throws DateFormatException {
		if (curDate == null)
			currentDate.set(null);
		else {
			if (canChangeCurrentDate)
				currentDate.set(standardizeDate(curDate));
			else
				throw new DateFormatException("\u0627\u0645\u06a9\u0627\u0646 \u062a\u063a\u06cc\u06cc\u0631 \u062a\u0627\u0631\u06cc\u062e \u062f\u0631 \u0633\u0627\u0645\u0627\u0646\u0647 \u0627\u0635\u0644\u06cc \u0645\u0648\u062c\u0648\u062f \u0646\u0645\u06cc \u0628\u0627\u0634\u062f");
		}
	}

	/**
	 * Separates date and time, as in "1402/03/07-09:05.03.007". The splitting helpers cut at its
	 * first occurrence, so the date part must not contain a dash.
	 */
	public static final String DATE_TIME_DELIMITER = "-";
	public static final String BASE_FROM_DATE = "1380/01/01";
	/**
	 * SimpleDateFormat pattern letters. formatDate hands its pattern to SimpleDateFormat, so they
	 * render Gregorian values there.
	 */
	public static final String yy = "yy";
	public static final String yyyy = "yyyy";
	public static final String M = "M";
	public static final String MM = "MM";
	public static final String MMM = "MMM";
	public static final String MMMM = "MMMM";
	public static final String d = "d";
	public static final String dd = "dd";
	public static final String HH = "HH";
	public static final String mm = "mm";
	public static final String ss = "ss";
	public static final String E = "E";
	public static final String EEEE = "EEEE";
	public static final String slashDelimiter = "/";
	public static final String dashDelimiter = "-";
	public static final String dotDelimiter = ".";
	/**
	 * These delimiters and the two fields after them are not final, so assigning them changes
	 * behaviour for the whole process. lastPersianMonth and firstDayOfMonth feed
	 * getLastDateInCurrentYear.
	 */
	public static String commaDelimiter = ",";
	public static String spaceDelimiter = " ";
	public static String colonDelimiter = ":";
	public static String lastPersianMonth = "12";
	public static String firstDayOfMonth = "01";

	/**
	 * Takes a one-based month from 1 to 12; 0 or 13 indexes outside the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getPersianMonthEN(int monthNumber) {
		String persianMonthsEN[] = { "FR", "OR", "KH", "TR", "MR", "SH", "MH", "AB", "AZ", "DY", "BH", "ES" };

		return persianMonthsEN[monthNumber - 1];
	}

	/**
	 * Returns the text before the first dash, or the whole string when there is none. Example:
	 * "1402/03/07-09:05.03.007" gives "1402/03/07".
	 */
	public static String getDateFromDateTimeString(String dateTimeString) {
		if (dateTimeString.indexOf(DATE_TIME_DELIMITER) != -1) {
			return dateTimeString.substring(0, dateTimeString.indexOf(DATE_TIME_DELIMITER));
		} else
			return dateTimeString;
	}

	/**
	 * The result keeps the dash at its start ("-09:05.03.007"). getNthAfterSpecificDateTime relies
	 * on this when it turns that dash into a space. With no dash the whole input comes back.
	 */
	public static String getTimeFromDateTimeString(String dateTimeString) {
		if (dateTimeString.indexOf(DATE_TIME_DELIMITER) != -1) {
			return dateTimeString.substring(dateTimeString.indexOf(DATE_TIME_DELIMITER));
		} else
			return dateTimeString;
	}

	/**
	 * Returns the thread override when set. Otherwise it reads the clock, moves the hour of day to
	 * 6 on the same Gregorian day, and converts that instant. The result is therefore the Persian
	 * date of today's Gregorian day at 06:00, zero-padded by generateDate.
	 */
	public static String getCurrentDate() {
		if (currentDate.get() == null) {
			SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
			Calendar c = Calendar.getInstance();

			Calendar c2 = (Calendar) c.clone();
			c.set(Calendar.HOUR_OF_DAY, 6);
			persianCalendar.setTime(c.getTime());

			// DateFields months are zero-based, hence the +1 here and wherever
			// getDateFields().getMonth() is read in this class.
			int day = persianCalendar.getDateFields().getDay();
			int month = persianCalendar.getDateFields().getMonth() + 1;
			int year = persianCalendar.getDateFields().getYear();

			persianCalendar.setTime(c2.getTime());

			return generateDate(year, month, day);
		} else {
			return currentDate.get();
		}
	}

	/**
	 * Element 0 is "yyyy/MM/dd-HH:mm.ss.SSS" and element 1 is the epoch milliseconds as text. The
	 * date part comes from the thread override when one is set; the time and the milliseconds
	 * always come from the clock.
	 */
	public static String[] getCurrentDateTime() {
		String[] result = new String[2];
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		Calendar c = Calendar.getInstance();

		Calendar c2 = (Calendar) c.clone();

		// Calendar.HOUR is the 12-hour field, so this test is true for the first six hours of
		// either half of the day. In that case the date is read at 6 o'clock of that half;
		// otherwise the Persian calendar keeps the time it was constructed with.
		if (c.get(Calendar.HOUR) < 6) {
			c.set(Calendar.HOUR, 6);
			persianCalendar.setTime(c.getTime());
		}

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		// Loading the untouched clone puts the real instant back, so the time fields and result[1]
		// reflect the clock rather than 06:00.
		persianCalendar.setTime(c2.getTime());

		String tempCurrentDate;
		if (currentDate.get() == null)
			tempCurrentDate = generateDate(year, month, day);
		else
			tempCurrentDate = currentDate.get();

		int hour = persianCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = persianCalendar.get(Calendar.MINUTE);
		int second = persianCalendar.get(Calendar.SECOND);
		int miliseconds = persianCalendar.get(Calendar.MILLISECOND);

		// Example: 9:05:03 and 7 ms give "09:05.03.007".
		String tempCurrentTime = generateTime(hour, minute, second, miliseconds);

		result[0] = tempCurrentDate + DATE_TIME_DELIMITER + tempCurrentTime;
		result[1] = String.valueOf(persianCalendar.getTimeInMillis());
		return result;
	}

	/**
	 * Adds the offset to the current instant taken from getCurrentDateTime()[1] and renders the
	 * new instant in the same two-element form. Negative arguments move backwards. The date is
	 * recomputed from milliseconds, so the thread override does not carry into the result.
	 */
	public static String[] getNthAfterCurrentDateTime(int differenceInDays, int differenceInHours,
			int differenceInMinutes, int differenceInSeconds, int differenceInMilliSeconds) {
		String[] result = new String[2];

		String[] currentDateAndTime = getCurrentDateTime();

		long currentDateTimeInMillis = Long.parseLong(currentDateAndTime[1]);

		// Days, hours, minutes and seconds are summed in int arithmetic before the multiplication
		// by 1000L, so that sum must stay within int range (about 24,855 days). Milliseconds are
		// added afterwards as a long. Example: 1 day and 2 hours give (86400 + 7200) * 1000 =
		// 93,600,000 ms.
		long afterDateTimeInMillis = currentDateTimeInMillis
				+ ((((differenceInDays * 24 * 60 * 60) + (differenceInHours * 60 * 60) + (differenceInMinutes * 60) + differenceInSeconds) * 1000L)
				+ differenceInMilliSeconds);

		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.setTimeInMillis(afterDateTimeInMillis);

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		String tempCurrentDate = generateDate(year, month, day);

		int hour = persianCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = persianCalendar.get(Calendar.MINUTE);
		int second = persianCalendar.get(Calendar.SECOND);
		int miliseconds = persianCalendar.get(Calendar.MILLISECOND);

		String tempCurrentTime = generateTime(hour, minute, second, miliseconds);

		result[0] = tempCurrentDate + DATE_TIME_DELIMITER + tempCurrentTime;
		result[1] = String.valueOf(persianCalendar.getTimeInMillis());
		return result;
	}

	/**
	 * Expects a Persian "yyyy/MM/dd-HH:mm.ss..." string. The date part is converted to Gregorian,
	 * the time is appended, and the result is parsed into a Date in the default time zone. The
	 * offset is then added and the result is rendered back as a Persian date-time in the same
	 * format. Input milliseconds are dropped because getGregorianDateObject zeroes them.
	 */
	public static String getNthAfterSpecificDateTime(String specificDateTime, int differenceInDays,
			int differenceInHours, int differenceInMinutes, int differenceInSeconds, int differenceInMilliSeconds)
			throws DateFormatException {
		Calendar date = Calendar.getInstance();

		// Example: "1402/03/07-09:05.03.007" becomes the Gregorian date followed by "
		// 09:05.03.007". DateBean splits that time on ':' and '.', takes 09, 05 and 03, and
		// ignores 007.
		date.setTime(getGregorianDateObject(getGregorianDate(getDateFromDateTimeString(specificDateTime))
				+ getTimeFromDateTimeString(specificDateTime).replace(DATE_TIME_DELIMITER, " ")));

		long currentDateTimeInMillis = date.getTimeInMillis();

		// Only the offset is computed here, under the same int-range rule as
		// getNthAfterCurrentDateTime; it is added to the base instant below.
		long afterDateTimeInMillis = (((differenceInDays * 24 * 60 * 60) + (differenceInHours * 60 * 60)
				+ (differenceInMinutes * 60) + differenceInSeconds) * 1000L)
				+ differenceInMilliSeconds;

		SimplePersianCalendar finalDateTime = new SimplePersianCalendar();
		finalDateTime.setTimeInMillis(currentDateTimeInMillis + afterDateTimeInMillis);

		int day = finalDateTime.getDateFields().getDay();
		int month = finalDateTime.getDateFields().getMonth() + 1;
		int year = finalDateTime.getDateFields().getYear();

		String tempDate = generateDate(year, month, day);

		finalDateTime.setTimeInMillis(currentDateTimeInMillis + afterDateTimeInMillis);

		int hour = finalDateTime.get(Calendar.HOUR_OF_DAY);
		int minute = finalDateTime.get(Calendar.MINUTE);
		int second = finalDateTime.get(Calendar.SECOND);
		int milliseconds = finalDateTime.get(Calendar.MILLISECOND);

		String tempTime = generateTime(hour, minute, second, milliseconds);

		return tempDate + DATE_TIME_DELIMITER + tempTime;
	}

	/**
	 * Returns seven unpadded strings: year, one-based month, day, 24-hour hour, minute, second and
	 * millisecond. The date uses the same 12-hour-field 06:00 handling as getCurrentDateTime but
	 * ignores the thread override. The time is read after the real instant is restored. Example:
	 * the third month gives "3".
	 */
	public static String[] getCurrentDateTimeArray() {
		String[] result = new String[7];
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		Calendar c = Calendar.getInstance();

		Calendar c2 = (Calendar) c.clone();

		if (c.get(Calendar.HOUR) < 6) {
			c.set(Calendar.HOUR, 6);
			persianCalendar.setTime(c.getTime());
		}

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		persianCalendar.setTime(c2.getTime());

		int hour = persianCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = persianCalendar.get(Calendar.MINUTE);
		int second = persianCalendar.get(Calendar.SECOND);
		int miliseconds = persianCalendar.get(Calendar.MILLISECOND);

		result[0] = String.valueOf(year);
		result[1] = String.valueOf(month);
		result[2] = String.valueOf(day);
		result[3] = String.valueOf(hour);
		result[4] = String.valueOf(minute);
		result[5] = String.valueOf(second);
		result[6] = String.valueOf(miliseconds);

		return result;
	}

	/**
	 * Converts the override-aware current date to Gregorian with dashes and appends the first 12
	 * characters of the time, exactly "HH:mm.ss.SSS". convertToTimeStamp then rewrites the
	 * separators: "2023-05-28 09:05.03.007" becomes the Timestamp 2023-05-28 09:05:03.007. The
	 * time comes from the clock even when the date is overridden.
	 */
	public static Timestamp getCurrentDateTimeStamp() throws DateFormatException {
		String[] currentDateAndTime = getCurrentDateAndTime();
		String gregorian = persianToGregorian(currentDateAndTime[0]).replaceAll(slashDelimiter, dashDelimiter);
		gregorian = gregorian + " " + currentDateAndTime[1].substring(0, 12);
		return convertToTimeStamp(gregorian);
	}

	public static String getCurrentDateTimeString() {
		String[] currentDateAndTime = getCurrentDateAndTime();
		return currentDateAndTime[0] + DATE_TIME_DELIMITER + currentDateAndTime[1];
	}

	/**
	 * Splits getCurrentDateTime()[0] at its first dash, giving for example {"1402/03/07",
	 * "09:05.03.007"}.
	 */
	public static String[] getCurrentDateAndTime() {
		String dateTime = getCurrentDateTime()[0];
		String[] result = new String[2];
		result[0] = dateTime.substring(0, dateTime.indexOf(DATE_TIME_DELIMITER));
		result[1] = dateTime.substring(dateTime.indexOf(DATE_TIME_DELIMITER) + 1);
		return result;
	}

	/**
	 * Pads hour, minute and second to two digits and milliseconds to three; larger values are kept
	 * whole, not truncated. The joined form has a colon after the hour and dots after the minute
	 * and second.
	 */
	public static String generateTime(int intHour, int intMinute, int intSecond, int intMiliSeconds) {
		String hour, minute, second, miliSeconds;
		hour = intHour >= 10 ? String.valueOf(intHour) : "0" + intHour;
		minute = intMinute >= 10 ? String.valueOf(intMinute) : "0" + intMinute;
		second = intSecond >= 10 ? String.valueOf(intSecond) : "0" + intSecond;
		miliSeconds = intMiliSeconds >= 100 ? String.valueOf(intMiliSeconds)
				: intMiliSeconds >= 10 ? "0" + intMiliSeconds : "00" + intMiliSeconds;

		return generateTime(hour, minute, second, miliSeconds);

	}

	/**
	 * The deprecated Date getters read the fields in the default time zone, and the milliseconds
	 * come from getTime() % 1000.
	 */
	public static String generateTime(Date date) {
		return generateTime(date.getHours(), date.getMinutes(), date.getSeconds(), (int) (date.getTime() % 1000));
	}

	private static String generateTime(String hour, String minute, String second, String miliSeconds) {
		return hour + ":" + minute + dotDelimiter + second + dotDelimiter + miliSeconds;
	}

	/**
	 * These three return unpadded numbers from the override-aware current date. getCurrentMonth
	 * inherits getMonth's zero-based month, so the first month is "0" and the twelfth is "11".
	 */
	public static String getCurrentDay() throws DateFormatException {
		return getDay(getCurrentDate()) + "";
	}

	public static String getCurrentYear() throws DateFormatException {
		return getYear(getCurrentDate()) + "";
	}

	public static String getCurrentMonth() throws DateFormatException {
		return getMonth(getCurrentDate()) + "";
	}

	/**
	 * Plain String.compareTo, so the order is right only for zero-padded "yyyy/MM/dd" with
	 * four-digit years; "1402/2/01" sorts after "1402/10/01" because '2' > '1'. Null, empty or
	 * blank input throws DateFormatException. The result is a character difference, not just -1, 0
	 * or 1.
	 */
	public static int compareDates(String firstDate, String secondDate) throws DateFormatException {
		if (firstDate != null && !firstDate.trim().equals("") && secondDate != null && !secondDate.trim().equals(""))
			return firstDate.compareTo(secondDate);
		else
			throw new DateFormatException("\u0641\u0631\u0645\u062a \u062a\u0627\u0631\u06cc\u062e \u0647\u0627\u06cc \u0648\u0631\u0648\u062f\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.");
	}

	public static boolean isAfter(String date, String otherDate) throws DateFormatException {
		if (compareDates(date, otherDate) > 0)
			return true;
		else
			return false;
	}

	public static boolean isAfterOrTheSame(String date, String otherDate) throws DateFormatException {
		if (compareDates(date, otherDate) >= 0)
			return true;
		else
			return false;
	}

	public static boolean isBefore(String date, String otherDate) throws DateFormatException {
		if (compareDates(date, otherDate) < 0)
			return true;
		else
			return false;
	}

	/**
	 * Makes two compareDates calls but gives the same answer as compareDates(date, otherDate) <=
	 * 0.
	 */
	public static boolean isBeforeOrTheSame(String date, String otherDate) throws DateFormatException {
		if (isBefore(date, otherDate) || isTheSame(date, otherDate))
			return true;
		else
			return false;
	}

	public static boolean isTheSame(String date, String otherDate) throws DateFormatException {
		if (compareDates(date, otherDate) == 0)
			return true;
		else
			return false;
	}

	/**
	 * Text already in the four-two-two digit shape is returned unchanged, with no range check
	 * ("1402/13/45" passes). Every other shape goes to reformatDate for padding or rejection.
	 */
	public static String standardizeDate(String date) throws DateFormatException {

		Pattern pattern = Pattern.compile("[0-9][0-9][0-9][0-9]/[0-9][0-9]/[0-9][0-9]");
		Matcher matcher = pattern.matcher(date);
		if (!matcher.matches()) {
			return reformatDate(date);
		} else
			return date;
	}

	/**
	 * Computes last month based on current day. If month parameter is greater
	 * the end of a year then a <code>DateFormatException</code> is thrown.
	 * 
	 * It will have some problems when tested in start and number of days of
	 * month
	 * 
	 * @param months
	 * @throws DateFormatException
	 */
	public static String getNthPreviouseMonth(Integer months) throws DateFormatException {

		// Null or values above 12 throw; 0 and negative values pass this check. The base date
		// comes from the fields of a newly created SimplePersianCalendar, so the thread override
		// is not consulted.
		if (months != null && months <= 12) {
			SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
			persianCalendar.setGregorianChange(new Date());

			int intDay = persianCalendar.getDateFields().getDay();
			int intMonth = persianCalendar.getDateFields().getMonth() + 1;
			int intYear = persianCalendar.getDateFields().getYear();

			// Example: month 2 minus 3 gives 12 - (3 - 2) = 11 of the previous year. Month 5 minus
			// 5 gives month 12 of the previous year, because the > test fails on equality.
			if (intMonth > months) {
				intMonth = intMonth - months;
			} else {
				intMonth = (12 - (months - intMonth));
				intYear--;
			}
			// Clamps the day to the target month's length. Example: day 31 of month 1 in 1402
			// minus 1 lands in month 12 of 1401, which has 29 days, so the result is 1401/12/29.
			intDay = Math.min(intDay, getMonthLength(generateDate(intYear, intMonth, 1)));

			return generateDate(intYear, intMonth, intDay);
		} else
			throw new DateFormatException("\u067e\u0627\u0631\u0627\u0645\u062a\u0631 \u0648\u0631\u0648\u062f\u06cc \u0628\u0631\u0627\u06cc \u0645\u062d\u0627\u0633\u0628\u0647 \u062a\u0627\u0631\u06cc\u062e \u06af\u0630\u0634\u062a\u0647 \u0645\u0642\u062f\u0627\u0631 \u0645\u0646\u0627\u0633\u0628\u06cc \u0646\u062f\u0627\u0631\u062f.");

	}

	/**
	 * Steps back whole years of 12 months and then the remainder. Example: 14 months is one
	 * 12-month step followed by a 2-month step. Exactly 12 gives one step plus a remainder of 0,
	 * which leaves the month unchanged.
	 */
	public static String getNthPreviouseMonth(String date, Integer months) throws DateFormatException {

		int quotient = months / 12;
		int remainder = months % 12;

		for (int i = 0; i < quotient; i++) {
			date = getNthPreviouseMonthWithinAYear(date, 12);
		}
		return getNthPreviouseMonthWithinAYear(date, remainder);

	}

	/**
	 * Uses the same month wrap as the no-date overload on the one-based month from DateBean, then
	 * adjusts days 30 and 31.
	 */
	private static String getNthPreviouseMonthWithinAYear(String date, Integer months) throws DateFormatException {

		if (months != null && months <= 12) {
			DateFields dateFields = new DateBean(date).getDate();
			int intDay = dateFields.getDay();
			int intMonth = dateFields.getMonth() + 1;
			int intYear = dateFields.getYear();

			if (intMonth > months) {
				intMonth = intMonth - months;
			} else {
				intMonth = (12 - (months - intMonth));
				intYear--;
			}
			// Example: 1402/07/30 minus 7 gives month 12 of 1401; 1401 % 33 = 15 is not a leap
			// year, so the result is 1401/12/29. Day 31 moved into months 7 to 11 becomes 30,
			// months 1 to 6 keep the day, and days below 30 are untouched.
			if (intDay == 31 || intDay == 30) {
				if (intMonth == 12) {
					intDay = isLeapYearForPersians(intYear) ? 30 : 29;
				} else {
					intDay = intMonth > 6 ? 30 : intDay;
				}
			}
			return generateDate(intYear, intMonth, intDay);
		} else
			throw new DateFormatException("\u067e\u0627\u0631\u0627\u0645\u062a\u0631 \u0648\u0631\u0648\u062f\u06cc \u0628\u0631\u0627\u06cc \u0645\u062d\u0627\u0633\u0628\u0647 \u062a\u0627\u0631\u06cc\u062e \u06af\u0630\u0634\u062a\u0647 \u0645\u0642\u062f\u0627\u0631 \u0645\u0646\u0627\u0633\u0628\u06cc \u0646\u062f\u0627\u0631\u062f.");

	}

	/**
	 * Pads a single-digit month, day or both for a four-digit year. The three patterns are tried
	 * in order; once the first has padded both parts, the later ones no longer match. Examples:
	 * "1402/3/7" becomes "1402/03/07", "1402/3/17" becomes "1402/03/17", and "1402/12/7" becomes
	 * "1402/12/07". "02/3/7" or "1402-03-07" throws.
	 */
	private static String reformatDate(String date) throws DateFormatException {
		boolean dateCorrected = false;

		Pattern pattern = Pattern.compile("[0-9][0-9][0-9][0-9]/[0-9]/[0-9]");
		Matcher matcher = pattern.matcher(date);
		if (matcher.matches()) {
			date = insertZeroBeforeDay(date);
			date = insertZeroBeforeMonth(date);
			dateCorrected = true;
		}

		pattern = Pattern.compile("[0-9][0-9][0-9][0-9]/[0-9]/[0-9][0-9]");
		matcher = pattern.matcher(date);
		if (matcher.matches()) {
			date = insertZeroBeforeMonth(date);
			dateCorrected = true;
		}

		pattern = Pattern.compile("[0-9][0-9][0-9][0-9]/[0-9][0-9]/[0-9]");
		matcher = pattern.matcher(date);
		if (matcher.matches()) {
			date = insertZeroBeforeDay(date);
			dateCorrected = true;
		}

		if (!dateCorrected) {
			throw new DateFormatException(getErrorMessage(date));
		}
		return date;
	}

	/**
	 * Splits the date with DateBean, prefixes a zero to a one-character day, and rejoins with
	 * slashes. Year and month pass through as the text they were.
	 */
	private static String insertZeroBeforeDay(String date) throws DateFormatException {

		DateBean tempDate = new DateBean(date);
		String day = tempDate.getDay();
		if (day.length() < 2) {
			day = "0" + day;
		}
		return generateDate(tempDate.getYear(), tempDate.getMonth(), day);
	}

	private static String insertZeroBeforeMonth(String date) throws DateFormatException {

		DateBean tempDate = new DateBean(date);
		String month = tempDate.getMonth();
		if (month.length() < 2) {
			month = "0" + month;
		}
		return generateDate(tempDate.getYear(), month, tempDate.getDay());
	}

	/**
	 * Pads month and day to two digits and leaves the year as given: (1402, 3, 7) gives
	 * "1402/03/07".
	 */
	public static String generateDate(int intYear, int intMonth, int intDay) {
		String day, month, year;
		day = intDay >= 10 ? String.valueOf(intDay) : "0" + intDay;
		month = intMonth >= 10 ? String.valueOf(intMonth) : "0" + intMonth;
		year = String.valueOf(intYear);

		return generateDate(year, month, day);

	}

	private static String generateDate(String year, String month, String day) {
		return year + slashDelimiter + month + slashDelimiter + day;
	}

	/**
	 * Loads the Persian fields, subtracts whole days as 86,400,000 ms each, and reads the fields
	 * back. A negative count moves forward. The product is computed as a long because millisInDay
	 * is long, so large counts do not overflow int.
	 */
	public static String getNthPreviousDays(String originalDate, Integer differenceInDays) throws DateFormatException {

		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.setGregorianChange(new Date());

		DateBean tempDate = new DateBean(originalDate);
		persianCalendar.setDateFields(tempDate.getDate());

		// 24 * 60 * 60 * 1000 = 86,400,000 fits in int before it is widened to long.
		long millisInDay = 24 * 60 * 60 * 1000;
		long differenceInMillis = differenceInDays * millisInDay;
		long previousTimeInMillis = persianCalendar.getTimeInMillis() - differenceInMillis;

		persianCalendar.setTimeInMillis(previousTimeInMillis);

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		return generateDate(year, month, day);

	}

	/**
	 * Mirror of getNthPreviousDays that moves forward. validate, getNextDay and
	 * getDateOfNthDayOfThisYear build on it.
	 */
	public static String getNthAfterDays(String originalDate, Integer differenceInDays) throws DateFormatException {
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.setGregorianChange(new Date());

		DateBean tempDate = new DateBean(originalDate);
		persianCalendar.setDateFields(tempDate.getDate());

		long millisInDay = 24 * 60 * 60 * 1000;
		long differenceInMillis = differenceInDays * millisInDay;
		long afterTimeInMillis = persianCalendar.getTimeInMillis() + differenceInMillis;

		persianCalendar.setTimeInMillis(afterTimeInMillis);

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		return generateDate(year, month, day);
	}

	/**
	 * Accepts the date only if stepping back one day and forward one day reproduces the exact
	 * input string. getNthAfterDays returns zero-padded text, so "1402/3/7" is rejected even
	 * though the day exists. Any input whose fields the calendar turns into a different date fails
	 * the same way, and null throws.
	 */
	public static void validate(String date) throws DateFormatException {
		if (date == null || !date.equals(getNthAfterDays(getNthAfterDays(date, -1), 1)))
			throw new DateFormatException("\u062a\u0627\u0631\u06cc\u062e \u0648\u0631\u0648\u062f\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a");
	}

	/**
	 * Uses one calendar set first to toDate and then to fromDate. The millisecond difference is
	 * divided by 86,400,000 and truncated toward zero, so a later fromDate gives a negative count.
	 * Example: 1402/01/01 to 1402/02/01 gives 31.
	 */
	public static Integer getDifferenceInDaysBetween(String fromDate, String toDate) throws DateFormatException {
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();

		DateBean tempToDate = new DateBean(toDate);
		persianCalendar.setDateFields(tempToDate.getDate());

		long toDateTimeInMillis = persianCalendar.getTimeInMillis();

		DateBean tempFromDate = new DateBean(fromDate);
		persianCalendar.setDateFields(tempFromDate.getDate());

		long fromDateTimeInMillis = persianCalendar.getTimeInMillis();

		long differenceInMillis = toDateTimeInMillis - fromDateTimeInMillis;
		long oneDayInMillis = 24 * 60 * 60 * 1000;

		return (int) (differenceInMillis / oneDayInMillis);
	}

	/**
	 * Counts whole years by moving the fromDate anniversary forward while it is at or before
	 * toDate in string order. Example: 1400/05/10 to 1402/05/09 counts 1401/05/10, then stops at
	 * 1402/05/10, giving 1. getMonth is zero-based, hence the +1, and toDate must be zero-padded
	 * for the comparison.
	 */
	public static Integer getDifferenceInYearsBetween(String fromDate, String toDate) throws DateFormatException {

		Integer day = getDay(fromDate);
		Integer month = getMonth(fromDate) + 1;
		Integer year = getYear(fromDate);

		String date = generateDate(++year, month, day);

		Integer difference = 0;
		while (date.compareTo(toDate) <= 0) {
			difference++;
			date = generateDate(++year, month, day);
		}

		return difference;
	}

	/**
	 * The cache key is the exact string, so "1385/1/1" misses and is computed through
	 * getNthAfterDays(date, 1).
	 */
	public static String getNextDay(String date) throws DateFormatException {
		String nextDate = nextDay.get(date);
		if (nextDate != null)
			return nextDate;
		else
			return getNthAfterDays(date, 1);
	}

	/**
	 * getDay, getMonth and getYear parse through DateBean and return unpadded numbers. getMonth is
	 * zero-based: "1402/03/07" gives 2.
	 */
	public static Integer getDay(String date) throws DateFormatException {
		return new DateBean(date).getDate().getDay();
	}

	public static Integer getMonth(String date) throws DateFormatException {
		return new DateBean(date).getDate().getMonth();
	}

	public static Integer getYear(String date) throws DateFormatException {
		return new DateBean(date).getDate().getYear();
	}

	/**
	 * Half-open range: fromDate counts as inside, toDate does not.
	 */
	public static boolean isDateBetween(String date, String fromDate, String toDate) throws DateFormatException {
		if (isBefore(date, toDate) && isAfterOrTheSame(date, fromDate))
			return true;
		else
			return false;
	}

	/**
	 * Closed range: both ends count as inside.
	 */
	public static boolean isDateBetweenOrTheSame(String date, String fromDate, String toDate)
			throws DateFormatException {
		if (isBeforeOrTheSame(date, toDate) && isAfterOrTheSame(date, fromDate))
			return true;
		else
			return false;
	}

	/**
	 * Only the month and year are read, the day is ignored. Months 1 to 6 have 31 days and 7 to 11
	 * have 30; anything else is treated as month 12, with 30 days in a leap year and 29 otherwise.
	 */
	public static Integer getMonthLength(String date) throws DateFormatException {
		DateBean tempDate = new DateBean(date);
		int month = Integer.parseInt(tempDate.getMonth());

		if (month <= 6)
			return 31;
		else if (month <= 11)
			return 30;
		else {
			int year = Integer.parseInt(tempDate.getYear());

			if (isLeapYearForPersians(year))
				return 30;
			else
				return 29;
		}
	}

	/**
	 * Integer.equals compares values, so "1402/06/31" is true, and so is "1402/12/29" because 1402
	 * is not a leap year.
	 */
	public static boolean isEndOfMonth(String date) throws DateFormatException {
		return getMonthLength(date).equals(getDay(date));
	}

	/**
	 * Remainders of year % 33 that isLeapYearForPersians treats as leap years: 8 in each 33-year
	 * cycle.
	 */
	private static final int[] leapYearRemainders = { 1, 5, 9, 13, 17, 22, 26, 30 };

	/**
	 * Example: 1403 % 33 = 17 is leap, while 1402 % 33 = 16 is not. Negative years give negative
	 * remainders and never match.
	 */
	public static boolean isLeapYearForPersians(int year) {
		for (int num : leapYearRemainders) {
			if (year % 33 == num) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Days 30 and 31 are rejected with IllegalDateOperationException. Any day up to 29 exists in
	 * every month, so only the month is decremented, wrapping to the twelfth month of the previous
	 * year: 1402/01/15 gives 1401/12/15.
	 */
	public static String getDateOneMonthBefore(String date) throws DateFormatException {
		DateBean tempDate = new DateBean(date);
		Integer month = Integer.parseInt(tempDate.getMonth());
		Integer day = getDay(date);

		if (day > 29) {
			throw new IllegalDateOperationException("Next month can not be computed for day " + day + " of a month");
		}

		Integer newMonth = month - 1;
		Integer year = Integer.parseInt(tempDate.getYear());

		if (newMonth == 0) {
			Integer newYear = year - 1;
			return generateDate(newYear, 12, day);
		} else {
			return generateDate(year, newMonth, day);
		}
	}

	/**
	 * Returns the date which has lapsed between same day in month of <code>originalDate</code>
	 * added with <code>differenceInMonths</code>month(s).
	 * 
	 * @param originalDate
	 * @param differenceInMonths
	 * @throws DateFormatException
	 */
	public static String getNthAfterMonth(String originalDate, Integer differenceInMonths) throws DateFormatException {
		// The year carry is the floor of (month + difference - 1) / 12. Positive differences use
		// int division and others use a floor on a double, so negatives round down. Examples:
		// 1402/11/10 plus 3 gives a carry of 1 and month 2, so 1403/02/10; 1402/02/10 minus 3
		// gives floor(-2 / 12.0) = -1 and month 11, so 1401/11/10.
		DateBean tempDate = new DateBean(originalDate);
		Integer month = Integer.parseInt(tempDate.getMonth());
		int addedYears;

		if (differenceInMonths > 0) {
			addedYears = (month + differenceInMonths - 1) / 12;
		} else {
			addedYears = (int) Math.floor((month + differenceInMonths - 1) / 12.0);
		}

		Integer day = getDay(originalDate);
		// floorMod keeps the month in 0..11 even for negative sums; 0 stands for the twelfth
		// month.
		Integer newMonth = Math.floorMod(month + differenceInMonths, 12);

		if (newMonth == 0) {
			newMonth = 12;
		}

		Integer newYear = Integer.parseInt(tempDate.getYear()) + addedYears;

		// hanlding month days at the end of a month
		if (day == 31 && newMonth > 6) {
			day = 30;
		}

		// Day 30 of the twelfth month survives only in a leap target year. Example: 1402/06/31
		// plus 6 reaches month 12 of 1402, the day drops from 31 to 30, and since 1402 is not leap
		// it drops again to give 1402/12/29.
		if (!isLeapYearForPersians(newYear) && newMonth.equals(12) && day == 30) {
			day = 29;
		}

		return generateDate(newYear, newMonth, day);
	}

	/**
	 * Returns the date which has lapsed between same day in month of
	 * <code>originalDate</code> added with <code>differenceInYears</code> year(s).
	 * 
	 * @param originalDate
	 * @param differenceInYears
	 * @throws DateFormatException
	 */
	public static String getNthAfterYear(String originalDate, Integer differenceInYears) throws DateFormatException {
		// Keeps month and day and moves the year. Only the twelfth month's days 30 and 31 need
		// handling, and other days, including 31 in months 1 to 6, are copied unchanged.
		DateBean tempDate = new DateBean(originalDate);
		Integer month = Integer.parseInt(tempDate.getMonth());
		Integer day = getDay(originalDate);

		Integer newYear = Integer.parseInt(tempDate.getYear()) + differenceInYears;

		// Day 31, or day 30 in a non-leap source year, throws. A valid leap-year day 30 becomes 29
		// when the target year is not leap: 1403/12/30 plus 1 gives 1404 % 33 = 18, so 1404/12/29.
		if (day > 29 && month == 12) {
			if (!isLeapYearForPersians(Integer.parseInt(tempDate.getYear())) || day > 30)
				throw new IllegalDateOperationException("Next year can not be computed for day " + day
						+ " of month 12");

			if (!isLeapYearForPersians(newYear))
				day = 29;
		}

		return generateDate(newYear, month, day);
	}

	/**
	 * Returns first future date (compared to <code>date</code>), which has the day of <code>day</code>.
	 * If <code>day</code> is less than or equal the day of <code>date</code>
	 * then the date in the next month with the same <code>day</code> is
	 * returned. Otherwise the date in the same month with <code>day</code> is
	 * returned. Either way, if that month is too short, the next matching date after it is.
	 * 
	 * @param date
	 * @param day
	 * @throws DateFormatException
	 */
	public static String getNextDateWithDay(String date, int day) throws DateFormatException {

		// Converts the zero-based getMonth to a one-based month. Example trace for 1402/06/31 with
		// day 31: the next month, 7, has 30 days, so it recurses from 1402/07/01. From there the
		// month is advanced until month 12 is passed, giving 1403/01/31.
		Integer tempDay = getDay(date);
		Integer tempMonth = getMonth(date) + 1;
		Integer tempYear = getYear(date);

		if (day <= tempDay) {
			Integer newMonth = tempMonth + 1;
			// The first month of a year has 31 days, so any day up to 31 fits without a length
			// check.
			if (newMonth == 13) {
				Integer newYear = tempYear + 1;
				return generateDate(newYear, 1, day);
			} else if (day <= getMonthLength(generateDate(tempYear, newMonth, 1)))
				return generateDate(tempYear, newMonth, day);
			else
				return getNextDateWithDay(generateDate(tempYear, newMonth, 1), day);
		} else {
			Integer monthLength = getMonthLength(date);
			if (day <= monthLength)
				return generateDate(tempYear, tempMonth, day);
			else {
				// Moves one month on with the same day and tries again; the recursion continues
				// month by month until a month is long enough for day.
				String nextMonthDate = getNthAfterMonth(date, 1);
				return getNextDateWithDay(nextMonthDate, day);
			}
		}
	}

	/**
	 * The input is read as Gregorian: its parts are set into the standard Calendar fields, which
	 * getGregorianDate also reads as Gregorian, with the month made zero-based. The Persian fields
	 * are then read back and zero-padded.
	 */
	public static String getPersianDate(String date) throws DateFormatException {
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();

		DateBean tempDate = new DateBean(date);

		persianCalendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(tempDate.getDay()));
		persianCalendar.set(Calendar.MONTH, Integer.valueOf(tempDate.getMonth()) - 1);
		persianCalendar.set(Calendar.YEAR, Integer.valueOf(tempDate.getYear()));

		int perDay = persianCalendar.getDateFields().getDay();
		int perMonth = persianCalendar.getDateFields().getMonth() + 1;
		int perYear = persianCalendar.getDateFields().getYear();

		return generateDate(perYear, perMonth, perDay);
	}

	/**
	 * Has the same two-element shape as getCurrentDateTime: the Persian date-time string of the
	 * given instant and its epoch milliseconds. No thread override is applied.
	 */
	public static String[] getPersianDate(Date date) throws DateFormatException {
		String[] result = new String[2];
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();

		persianCalendar.setTime(date);

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		String tempCurrentDate = generateDate(year, month, day);

		int hour = persianCalendar.get(Calendar.HOUR_OF_DAY);
		int minute = persianCalendar.get(Calendar.MINUTE);
		int second = persianCalendar.get(Calendar.SECOND);
		int miliseconds = persianCalendar.get(Calendar.MILLISECOND);

		String tempCurrentTime = generateTime(hour, minute, second, miliseconds);

		result[0] = tempCurrentDate + DATE_TIME_DELIMITER + tempCurrentTime;
		result[1] = String.valueOf(persianCalendar.getTimeInMillis());
		return result;
	}

	/**
	 * Converts a Persian "yyyy/MM/dd" (DateBean tolerates and ignores a time part) into a
	 * Gregorian "yyyy/MM/dd" taken from the standard Calendar fields. Calendar.MONTH is
	 * zero-based, hence the +1.
	 */
	public static String getGregorianDate(String date) throws DateFormatException {
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.set(Calendar.HOUR_OF_DAY, 6);

		DateBean tempDate = new DateBean(date);
		persianCalendar.setDateFields(tempDate.getDate());

		int greDay = persianCalendar.get(Calendar.DAY_OF_MONTH);
		int greMonth = persianCalendar.get(Calendar.MONTH) + 1;
		int greYear = persianCalendar.get(Calendar.YEAR);
		return generateDate(greYear, greMonth, greDay);
	}

	/**
	 * @param datetime
	 *            a string representing date and time with format
	 *            <code>yyyy/MM/dd HH:mm:ss</code>
	 * @return a <code>Date</code> object. Returned <code>Date</code> may or may
	 *         not be exactly equivalent to the persian date-time. If
	 *         <code>datetime</code> does not have a <code>HH:mm:ss</code> then
	 *         time hour, minute and second are set to zero.
	 * @throws DateFormatException
	 */
	public static Date getGregorianDateObject(String datetime) throws DateFormatException {
		// The numbers are used as they are, with no calendar conversion, so the caller supplies a
		// Gregorian date. A time such as "09:05.03.007" is read as 09, 05 and 03.
		DateBean tempDate = new DateBean(datetime);

		Calendar cal = Calendar.getInstance();
		if (tempDate.getHour() == null) {
			cal.set(Integer.parseInt(tempDate.getYear()), Integer.parseInt(tempDate.getMonth()) - 1,
					Integer.parseInt(tempDate.getDay()), 0, 0, 0);
		} else {
			cal.set(Integer.parseInt(tempDate.getYear()), Integer.parseInt(tempDate.getMonth()) - 1,
					Integer.parseInt(tempDate.getDay()), Integer.parseInt(tempDate.getHour()),
					Integer.parseInt(tempDate.getMinute()), Integer.parseInt(tempDate.getSecond()));
		}
		// Calendar.set(year, month, day, h, m, s) leaves MILLISECOND from the instant getInstance
		// captured; zeroing it makes the same input give the same Date.
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}

	/**
	 * Counts completed months using zero-based months from getMonth. Example: 1400/09/02 to
	 * 1402/04/01 has toMonth 3 below fromMonth 8, giving 12 from the years and a remainder of (3 -
	 * 8 + 12) % 12 = 7. Since toDay 1 is below fromDay 2 and no special case applies, the result
	 * is 12 + 6 = 18.
	 */
	public static Integer getMonthsBetween(String fromDate, String toDate) throws DateFormatException {
		int months = 0;
		int toYear = getYear(toDate);
		int fromYear = getYear(fromDate);
		int toMonth = getMonth(toDate);
		int fromMonth = getMonth(fromDate);
		int toDay = getDay(toDate);
		int fromDay = getDay(fromDate);

		// محاسبه تعداد سال کاملي که بين دو تاريخ قرار گرفته است و تبديل آن به ماه
		if (toMonth >= fromMonth) {
			months += (toYear - fromYear) * 12;
		} else {
			// به سال اول اينجا يکي کم شده زيرا جزيي است.کامل نيست
			// مثلا از 2/9/90 تا 1/4/92
			months += (toYear - fromYear - 1) * 12;
		}

		// محاسبه تعداد ماه کاملي بين دو تاريخ ولي روزهاي آن ممکن است ناقص باشد
		// مثلا از 2/9/90 تا 1/4/92 ماه هاي 10 الي 3 منظور ميشود
		int remainingMonths = (toMonth - fromMonth + 12) % 12;
		// Examples: 1400/05/10 to 1400/07/09 has a remainder of 2 but the earlier day, so it gives
		// 1. 1400/03/31 to 1400/07/30 matches the 31-to-30 case with zero-based months 2 and 6, so
		// it gives 4. In the following case, toMonth 11 is the twelfth month.
		if (toDay >= fromDay) // روزهاي دو تاريخ کاملا منطبق هستند
			months += remainingMonths;
		else if (fromMonth < 6 && toMonth >= 6 && fromDay == 31 && toDay == 30) // حالتي
																				// که
																				// تاريخ
																				// يکي
																				// از
																				// ماههاي
																				// 31
																				// روزه
																				// است
																				// و
																				// ديگري
																				// نيست
			months += remainingMonths;
		else if (!isLeapYearForPersians(toYear) && toMonth == 11 && toDay == 29)
			// حالتي که تاريخ يونسکو است و مجددا دريافت مي کنيم 29 اسفند
			months += remainingMonths;
		else
			// روزهاي دو تاريخ با هم مغايرت دارند پس آخرين ماه کامل نيست.
			months += remainingMonths - 1;

		return months;
	}

	/**
	 * Computes the end date as fromDate plus daysAfter and returns getMonthsBetween for it,
	 * without the rounding up that the two-date overload applies.
	 */
	public static Integer getMonthsBetweenUpperBound(String fromDate, int daysAfter) throws DateFormatException {

		String toDate = getNthAfterDays(fromDate, daysAfter);
		return getMonthsBetween(fromDate, toDate);
	}

	/**
	 * Rounds up when fromDate moved by the counted months still falls short of toDate. Example:
	 * 1400/01/10 to 1400/03/15 counts 2, and 1400/03/10 is earlier than toDate, so it gives 3.
	 * 1400/01/10 to 1400/03/10 stays 2.
	 */
	public static Integer getMonthsBetweenUpperBound(String fromDate, String toDate) throws DateFormatException {

		Integer monthBetween = getMonthsBetween(fromDate, toDate);
		String lastDate = getNthAfterMonth(fromDate, monthBetween);
		log.debug(lastDate);

		if (lastDate.compareTo(toDate) < 0) {
			monthBetween++;
		}
		return monthBetween;
	}

	/**
	 * Takes a zero-based index from 0 to 11, matching getMonth, and returns a fixed string; any
	 * other value throws RuntimeException. toLetter subtracts 1 before calling.
	 */
	public static String getMonthName(int i) {
		switch (i) {
		case 0:
			return "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646";
		case 1:
			return "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a";
		case 2:
			return "\u062e\u0631\u062f\u0627\u062f";
		case 3:
			return "\u062a\u06cc\u0631";
		case 4:
			return "\u0645\u0631\u062f\u0627\u062f";
		case 5:
			return "\u0634\u0647\u0631\u06cc\u0648\u0631";
		case 6:
			return "\u0645\u0647\u0631";
		case 7:
			return "\u0622\u0628\u0627\u0646";
		case 8:
			return "\u0622\u0630\u0631";
		case 9:
			return "\u062f\u06cc";
		case 10:
			return "\u0628\u0647\u0645\u0646";
		case 11:
			return "\u0627\u0633\u0641\u0646\u062f";
		}
		throw new RuntimeException("Invalid month number");
	}

	// FIXME: SimplePersianCalendar kheylie be harif miamade,
	// yejoori shabihesazi shode ke start day roo bedahad, vali baiad tabe et
	// taghziat shavad
	public static int getStartDayOfMonth(int month, int year) {
		// Returns the java.util.Calendar DAY_OF_WEEK value (SUNDAY = 1 to SATURDAY = 7) for day 1;
		// month and year are handed to setDateFields unchanged.
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.setDateFields(year, month, 1);
		return persianCalendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Same value as getMonthLength for the month of date.
	 */
	public static Integer getEndOfMonthDay(String date) throws DateFormatException {
		return getMonthLength(date);
	}

	/**
	 * Uses the override-aware current year and the length of its twelfth month, giving for example
	 * "1402/12/29" or "1403/12/30".
	 */
	public static String getLastDateInCurrentYear() throws DateFormatException {
		String currentDate = getCurrentDate();
		String year = Integer.toString(getYear(currentDate));
		String monthLength = Integer.toString(getMonthLength(year.concat("/").concat(lastPersianMonth).concat("/")
				.concat(firstDayOfMonth)));

		return year.concat("/").concat(lastPersianMonth).concat("/").concat(monthLength);
	}

	/**
	 * Length of the month after date, reached through getNthAfterMonth so the day is clamped
	 * first: 1402/11/15 goes to 1402/12/15, which gives 29.
	 */
	public static Integer getNextEndOfMonthDay(String date) throws DateFormatException {
		String nextDate = getNthAfterMonth(date, 1);
		return getMonthLength(nextDate);
	}

	/**
	 * Splits on space, slash, dash, colon and dot. The first six tokens become "y-m-d h:m:s" and a
	 * seventh becomes the fraction. With no seventh, ".9999999" is used, which is 999,999,900 ns.
	 * Fewer than six tokens throw NoSuchElementException. Example: "2023/05/28-09:05.03.007"
	 * becomes 2023-05-28 09:05:03.007.
	 */
	public static Timestamp convertToTimeStamp(String date) {
		StringTokenizer t = new StringTokenizer(date, " /-:.");
		String timestampStr = t.nextToken() + "-" + t.nextToken() + "-" + t.nextToken() + " " + t.nextToken() + ":"
				+ t.nextToken() + ":" + t.nextToken();
		if (t.hasMoreTokens())
			timestampStr += "." + t.nextToken();
		else
			timestampStr += ".9999999";

		return Timestamp.valueOf(timestampStr);
	}

	/**
	 * Reverses the layout without any calendar conversion. Timestamp.toString drops trailing zeros
	 * from the fraction, so 7 ms gives "2023/05/28-09:05.03.007", and a zero fraction ends in
	 * ".0".
	 */
	public static String convertToDate(Timestamp timestamp) {
		StringTokenizer t = new StringTokenizer(timestamp.toString(), " /-:.");
		return t.nextToken() + "/" + t.nextToken() + "/" + t.nextToken() + "-" + t.nextToken() + ":" + t.nextToken()
				+ "." + t.nextToken() + "." + t.nextToken();

	}

	/**
	 * Holds the text parts of a date and an optional time exactly as tokenised, with no padding or
	 * range checks. The time parts stay null when no time was given, which getGregorianDateObject
	 * tests through getHour().
	 */
	static class DateBean {
		private String year;
		private String month;
		private String day;

		private String hour;
		private String minute;
		private String second;

		public DateBean(String year, String month, String day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		/**
		 * The first space-separated token is the date, the second the time, and further tokens are
		 * ignored. The date splits on '/', and tokens after the third are ignored. StringTokenizer
		 * skips empty tokens, so "1402//03/07" still yields 1402, 03 and 07. Missing parts throw
		 * DateFormatException, but an empty or blank string makes the first nextToken throw
		 * NoSuchElementException.
		 */
		public DateBean(String datetime) throws DateFormatException {
			StringTokenizer datetimeTokenizer = new StringTokenizer(datetime, " ");

			String date = datetimeTokenizer.nextToken();
			String time = null;
			if (datetimeTokenizer.hasMoreElements()) {
				time = datetimeTokenizer.nextToken();
			}

			StringTokenizer dateTokenizer = new StringTokenizer(date, "/");
			if (dateTokenizer.hasMoreTokens()) {
				String year = dateTokenizer.nextToken();
				if (dateTokenizer.hasMoreTokens()) {
					String month = dateTokenizer.nextToken();
					if (dateTokenizer.hasMoreTokens()) {
						String day = dateTokenizer.nextToken();
						setDay(day);
						setMonth(month);
						setYear(year);

						if (time != null) {
							// Splitting on both ':' and '.' lets "09:05.03.007" yield 09, 05 and
							// 03; the milliseconds token is not read.
							StringTokenizer timeTokenizer = new StringTokenizer(time, ":.");
							if (timeTokenizer.hasMoreTokens()) {
								String hour = timeTokenizer.nextToken();
								if (timeTokenizer.hasMoreTokens()) {
									String minute = timeTokenizer.nextToken();
									if (timeTokenizer.hasMoreTokens()) {
										String second = timeTokenizer.nextToken();

										setHour(hour);
										setMinute(minute);
										setSecond(second);

									} else
										throw new DateFormatException(getErrorMessage(datetime));
								} else
									throw new DateFormatException(getErrorMessage(datetime));
							} else
								throw new DateFormatException(getErrorMessage(datetime));
						}
					} else
						throw new DateFormatException(getErrorMessage(date));
				} else
					throw new DateFormatException(getErrorMessage(date));
			} else
				throw new DateFormatException(getErrorMessage(date));
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public String getHour() {
			return hour;
		}

		public void setHour(String hour) {
			this.hour = hour;
		}

		public String getMinute() {
			return minute;
		}

		public void setMinute(String minute) {
			this.minute = minute;
		}

		public String getSecond() {
			return second;
		}

		public void setSecond(String second) {
			this.second = second;
		}

		/**
		 * Parses with Integer.valueOf, so non-numeric parts throw NumberFormatException, and
		 * builds a new DateFields on each call.
		 */
		public DateFields getDate() {
			int day = Integer.valueOf(this.day);
			int month = Integer.valueOf(this.month);
			int year = Integer.valueOf(this.year);

			return new DateFields(year, month - 1/* DateFields months are zero-based */, day);
		}

	}

	/**
	 * 
	 * @param date
	 *            an string represents a date in from of <code>yyyy/mm/dd</code>
	 */
	public static String toLetter(String date) {
		// The fixed offsets require a zero-padded four-digit year, and characters after position
		// 10 are ignored. The month is made zero-based for getMonthName. The day goes through
		// AmountHelper.toLetterTh and the year through AmountHelper.toLetter, joined by U+200C
		// zero-width non-joiners.
		Integer year = Integer.parseInt(date.substring(0, 4), 10);
		Integer month = Integer.parseInt(date.substring(5, 7), 10) - 1;
		Integer day = Integer.parseInt(date.substring(8, 10), 10);

		return AmountHelper.toLetterTh(Long.valueOf(day)) + "\u200C" + getMonthName(month) + "\u200C"
				+ AmountHelper.toLetter(Long.valueOf(year));
	}

	/**
	 * Same as <code>toLetter</code>, but puts a space after each zero width
	 * non-joiner and uses the with-space letter conversions.
	 * 
	 * @param date
	 */
	public static String toLetterWithSpace(String date) {
		Integer year = Integer.parseInt(date.substring(0, 4), 10);
		Integer month = Integer.parseInt(date.substring(5, 7), 10) - 1;
		Integer day = Integer.parseInt(date.substring(8, 10), 10);

		return AmountHelper.toLetterThWithSpace(Long.valueOf(day)) + "\u200C " + getMonthName(month) + "\u200C "
				+ AmountHelper.toLetterWithSpace(Long.valueOf(year));
	}

	/**
	 * Builds the form that getDateFromDateTimeString and getTimeFromDateTimeString split apart
	 * again.
	 */
	public static String concatDateAndTime(String date, String time) {
		return date + DATE_TIME_DELIMITER + time;
	}

	/**
	 * Reads the first ten characters as a Persian date and appends the rest verbatim, so
	 * "1402/03/07-09:05.03.007" keeps "-09:05.03.007". Input shorter than ten characters, such as
	 * "1402/3/7", throws StringIndexOutOfBoundsException. The Gregorian fields come from
	 * Calendar.getInstance in the default zone.
	 */
	public static String persianToGregorian(String persianDate) throws DateFormatException {
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.set(Calendar.HOUR_OF_DAY, 6);

		DateBean dateBean = new DateBean(persianDate.substring(0, 10));
		persianCalendar.setDateFields(dateBean.getDate());

		Calendar gregorianDate = Calendar.getInstance();
		gregorianDate.setTimeInMillis(persianCalendar.getTimeInMillis());

		log.debug("gregorianDate = " + gregorianDate);
		return generateDate(gregorianDate.get(Calendar.YEAR), gregorianDate.get(Calendar.MONTH) + 1,
				gregorianDate.get(Calendar.DAY_OF_MONTH))
				+ persianDate.substring(10, persianDate.length());
	}

	/**
	 * The DateFields month is already zero-based, as GregorianCalendar.set expects. The calendar
	 * keeps the time of day from its construction, and the text after position 10 is appended
	 * unchanged.
	 */
	public static String gregorianToPersian(String gregorianDate) throws DateFormatException {
		GregorianCalendar calendar = new GregorianCalendar();

		DateBean dateBean = new DateBean(gregorianDate.substring(0, 10));
		DateFields dateFields = dateBean.getDate();

		calendar.set(dateFields.getYear(), dateFields.getMonth(), dateFields.getDay());

		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.set(Calendar.HOUR_OF_DAY, 6);

		persianCalendar.setTimeInMillis(calendar.getTimeInMillis());

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		String persianDay = generateDate(year, month, day);

		return persianDay + gregorianDate.substring(10, gregorianDate.length());

	}

	/**
	 * Formats <code>date</code> according to <code>pattern</code>.
	 * 
	 * @param date
	 *            a date with standard format <code>yyyy/MM/dd</code>
	 * @param pattern
	 * @throws DateFormatException
	 */
	public static String formatDate(String date, String pattern) throws DateFormatException {
		// The Persian date becomes a Gregorian Date at local midnight before formatting, so
		// pattern letters such as yyyy, MM, MMMM or EEEE render Gregorian values in the default
		// locale.
		Date date2 = getGregorianDateObject(getGregorianDate(date));
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

		return simpleDateFormat.format(date2);
	}

	/**
	 * 
	 * @param date
	 *            date with standard format <code>yyyy/MM/dd HH:mm:ss</code> or
	 *            <code>yyyy/MM/dd</code>
	 * @throws DateFormatException
	 */
	public static String getDayOfWeekName(String date) throws DateFormatException {
		// The fixed offsets work because getGregorianDate pads month and day to two digits and the
		// Gregorian year has four digits.
		String gregorianDate = getGregorianDate(date);

		int year = Integer.parseInt(gregorianDate.substring(0, 4), 10);
		int month = Integer.parseInt(gregorianDate.substring(5, 7), 10) - 1;
		int day = Integer.parseInt(gregorianDate.substring(8, 10), 10);

		Calendar calendar = new GregorianCalendar(year, month, day);

		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		return getDayName(dayOfWeek);
	}

	/**
	 * Maps a Calendar DAY_OF_WEEK constant to a fixed string; any other value throws
	 * RuntimeException.
	 */
	private static String getDayName(int day) {
		switch (day) {
		case Calendar.SATURDAY:
			return "\u0634\u0646\u0628\u0647";
		case Calendar.SUNDAY:
			return "\u06cc\u06a9\u0634\u0646\u0628\u0647";
		case Calendar.MONDAY:
			return "\u062f\u0648\u0634\u0646\u0628\u0647";
		case Calendar.TUESDAY:
			return "\u0633\u0647\u200c\u0634\u0646\u0628\u0647";
		case Calendar.WEDNESDAY:
			return "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
		case Calendar.THURSDAY:
			return "\u067e\u0646\u062c\u0634\u0646\u0628\u0647";
		case Calendar.FRIDAY:
			return "\u062c\u0645\u0639\u0647";
		}
		throw new RuntimeException("Invalid month number");
	}

	/**
	 * Returns the date of the <code>n</code><sup>th</sup>day of the current solar
	 * year.
	 * 
	 * @param n
	 *            a day-of-year number. <code>n</code> should be within range
	 *            <code>[1,365]</code>, or <code>[1,366]</code> in a leap year
	 * @throws DateFormatException
	 *             when <code>n</code> does not belong to the range
	 */
	public static String getDateOfNthDayOfThisYear(int n) throws DateFormatException {
		// Values below 1 are rejected. The limit of 365 is checked only when the override-aware
		// current year is not a leap year.
		if (n < 1)
			throw new DateFormatException("\u067e\u0627\u0631\u0627\u0645\u062a\u0631 \u0631\u0648\u0632 \u062f\u0627\u062f\u0647 \u0634\u062f\u0647 \u0646\u0628\u0627\u06cc\u062f \u06a9\u0648\u0686\u06a9\u062a\u0631 \u0627\u0632 \u06cc\u06a9 \u0628\u0627\u0634\u062f.");

		int currentYear = getYear(getCurrentDate());
		if (!isLeapYearForPersians(currentYear) && n > 365)
			throw new DateFormatException("\u067e\u0627\u0631\u0627\u0645\u062a\u0631 \u0631\u0648\u0632 \u062f\u0627\u062f\u0647 \u0634\u062f\u0647 \u0627\u0632 \u062a\u0639\u062f\u0627\u062f \u0631\u0648\u0632\u0647\u0627\u06cc \u0633\u0627\u0644 \u062c\u0627\u0631\u06cc \u0628\u06cc\u0634\u062a\u0631 \u0627\u0633\u062a.");

		// Moves n - 1 days from the first day: n = 1 gives yyyy/01/01, and n = 32 gives yyyy/02/01
		// because the first month has 31 days.
		String firstDateOfThisYear = currentYear + "/01/01";
		return getNthAfterDays(firstDateOfThisYear, n - 1);
	}

	/**
	 * When a thread override is set it is returned and the argument is ignored. Otherwise the
	 * argument is parsed as Gregorian "yyyy-MM-dd" and its Persian date is returned. Unparseable
	 * text returns an empty string instead of throwing.
	 */
	public static String getDate(String date) {
		if (currentDate.get() == null) {
			SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
			try {
				persianCalendar.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(date));
			} catch (ParseException e) {
				return "";
			}

			int day = persianCalendar.getDateFields().getDay();
			int month = persianCalendar.getDateFields().getMonth() + 1;
			int year = persianCalendar.getDateFields().getYear();

			return generateDate(year, month, day);
		} else {
			return currentDate.get();
		}
	}

	/**
	 * Gives the Persian date of the instant without consulting the thread override.
	 */
	public static String getDate(Date date) {
		SimplePersianCalendar persianCalendar = new SimplePersianCalendar();
		persianCalendar.setTime(date);

		int day = persianCalendar.getDateFields().getDay();
		int month = persianCalendar.getDateFields().getMonth() + 1;
		int year = persianCalendar.getDateFields().getYear();

		return generateDate(year, month, day);
	}

	/**
	 * The time part comes from generateTime(Date), which reads the deprecated getters in the
	 * default time zone.
	 */
	public static String getPersianDateTime(Date date) {
		StringBuilder returnValue = new StringBuilder();

		returnValue.append(getDate(date));
		returnValue.append(DATE_TIME_DELIMITER);
		returnValue.append(generateTime(date));

		return returnValue.toString();
	}

	/**
	 * Has the same seven slots as getCurrentDateTimeArray, but with Gregorian values and the
	 * zero-based Calendar.MONTH, so May is "4". The thread override is not consulted.
	 */
	public static String[] getGregorianCurrentDateTimeArray() {
		String[] result = new String[7];

		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int millisecond = calendar.get(Calendar.MILLISECOND);

		result[0] = String.valueOf(year);
		result[1] = String.valueOf(month);
		result[2] = String.valueOf(day);
		result[3] = String.valueOf(hour);
		result[4] = String.valueOf(minute);
		result[5] = String.valueOf(second);
		result[6] = String.valueOf(millisecond);

		return result;
	}

	/**
	 * Checks shape and ranges by arithmetic alone, without a calendar. Missing parts are reported
	 * in the order day, month, year; non-numeric parts throw NumberFormatException, and parts
	 * after the third are ignored. Unlike standardizeDate, it accepts unpadded "1402/3/7".
	 * Example: "1402/12/30" fails because 1402 is not leap, so day 29 is the limit, while
	 * "1403/12/30" passes.
	 */
	public static void validationDate(String date) throws DateFormatException {
		String yearStr = "";
		String monthStr = "";
		String dayStr = "";
		String splitDate[] = date.split("/");
		if (splitDate != null) {
			yearStr = splitDate[0];
			monthStr = splitDate.length > 1 ? splitDate[1] : "";
			dayStr = splitDate.length > 2 ? splitDate[2] : "";
		}
		if ("".equals(dayStr))
			throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0631\u0648\u0632 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
		if ("".equals(monthStr))
			throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0645\u0627\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
		if ("".equals(yearStr))
			throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0633\u0627\u0644 \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");

		int year = Integer.parseInt(yearStr, 10);
		int month = Integer.parseInt(monthStr, 10);
		int day = Integer.parseInt(dayStr, 10);

		if (year < 1250 || year > 1500)
			throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0633\u0627\u0644 \u0631\u0627 \u0628\u064a\u0646 1250 \u0648 1500 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
		if (month < 1 || month > 12)
			throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0645\u0627\u0647 \u0631\u0627 \u0628\u064a\u0646 1 \u0648 12 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
		if (month >= 1 && month <= 6) {
			if (day < 1 || day > 31)
				throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0631\u0648\u0632 \u0631\u0627 \u0628\u064a\u0646 1 \u0648 31 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
		} else if ((month >= 7 && month <= 11) || (month == 12 && isLeapYearForPersians(year))) {
			if (day < 1 || day > 30)
				throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0631\u0648\u0632 \u0631\u0627 \u0628\u064a\u0646 1 \u0648 30 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
		} else {
			if (day < 1 || day > 29)
				throw new DateFormatException("\u0644\u0637\u0641\u0627\u064b \u0631\u0648\u0632 \u0631\u0627 \u0628\u064a\u0646 1 \u0648 29 \u0648\u0627\u0631\u062f \u06a9\u0646\u064a\u062f");
		}
	}
}
