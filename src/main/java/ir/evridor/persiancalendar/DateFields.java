package ir.evridor.persiancalendar;

/**
 * A Persian (solar hijri) date. The month is zero-based: 0 is Farvardin and 11 is Esfand.
 */
public class DateFields {

	private final int year;
	private final int month;
	private final int day;

	public DateFields(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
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
}
