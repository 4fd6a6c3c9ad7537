package ir.evridor.persiancalendar;

import java.time.LocalDate;
import java.util.GregorianCalendar;

/**
 * A {@link GregorianCalendar} whose day can also be read and set as a Persian (solar hijri) date.
 * The Persian date is that of the calendar's instant in its own time zone, whatever its Gregorian change.
 * A year is leap when its remainder by 33 is one of 1, 5, 9, 13, 17, 22, 26 or 30; months 1 to 6 have
 * 31 days, 7 to 11 have 30, and month 12 has 29, or 30 in a leap year.
 */
public class SimplePersianCalendar extends GregorianCalendar {

	private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000L;

	private static final int[] LEAP_YEARS_IN_CYCLE = { 1, 5, 9, 13, 17, 22, 26, 30 };

	private static final int DAYS_IN_CYCLE = 33 * 365 + 8;

	/** Epoch day of 1385/01/01 */
	private static final long FIRST_DAY_OF_1385 = LocalDate.of(2006, 3, 21).toEpochDay();

	/**
	 * @return the Persian date of the calendar's current day
	 */
	public DateFields getDateFields() {
		long epochDay = getEpochDay();
		int year = (int) (1385 + Math.floorDiv((epochDay - FIRST_DAY_OF_1385) * 33, DAYS_IN_CYCLE));
		while (getFirstDayOfYear(year) > epochDay) {
			year--;
		}
		while (getFirstDayOfYear(year + 1) <= epochDay) {
			year++;
		}
		int dayOfYear = (int) (epochDay - getFirstDayOfYear(year));
		if (dayOfYear < 6 * 31) {
			return new DateFields(year, dayOfYear / 31, dayOfYear % 31 + 1);
		}
		return new DateFields(year, 6 + (dayOfYear - 6 * 31) / 30, (dayOfYear - 6 * 31) % 30 + 1);
	}

	public void setDateFields(DateFields dateFields) {
		setDateFields(dateFields.getYear(), dateFields.getMonth(), dateFields.getDay());
	}

	/**
	 * Moves the calendar to the given Persian date, keeping its time of day.
	 * @param month zero-based month
	 */
	public void setDateFields(int year, int month, int day) {
		long epochDay = getFirstDayOfYear(year) + (month < 6 ? month * 31 : 6 * 31 + (month - 6) * 30) + day - 1;
		add(DAY_OF_MONTH, (int) (epochDay - getEpochDay()));
	}

	private long getEpochDay() {
		long millis = getTimeInMillis();
		return Math.floorDiv(millis + getTimeZone().getOffset(millis), MILLIS_IN_DAY);
	}

	private static long getFirstDayOfYear(int year) {
		return FIRST_DAY_OF_1385 + getDaysBeforeYear(year) - getDaysBeforeYear(1385);
	}

	/** Days from the first day of year 1 to the first day of <code>year</code> */
	private static long getDaysBeforeYear(int year) {
		long years = year - 1;
		long leapYears = Math.floorDiv(years, 33) * LEAP_YEARS_IN_CYCLE.length;
		long yearInCycle = Math.floorMod(years, 33);
		for (int leapYear : LEAP_YEARS_IN_CYCLE) {
			if (leapYear <= yearInCycle) {
				leapYears++;
			}
		}
		return years * 365 + leapYears;
	}
}
