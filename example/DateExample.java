/*
 * Reads a Persian date and a number from the command line, normalizes and checks the date, then
 * prints the library's conversions of both. A wrong argument count exits with status 2, and a
 * DateFormatException raised in the try block prints its message and exits with status 1.
 */
import com.fennolin.util.DateFormatException;
import com.fennolin.util.DateUtil;
import ir.evridor.core.commons.util.AmountHelper;

import java.io.PrintStream;

/**
 * Prints what the library computes for a Persian date and a number, for instance 1404/01/01 1234.
 */
public class DateExample {

    public static void main(String[] args) throws Exception {
        // The encoding is fixed to UTF-8 with auto-flush, so Persian output does not depend on the
        // platform's default charset.
        PrintStream out = new PrintStream(System.out, true, "UTF-8");
        if (args.length != 2) {
            out.println("usage: DateExample <persian date yyyy/MM/dd> <number>");
            System.exit(2);
        }
        try {
            String date = DateUtil.standardizeDate(args[0]);
            DateUtil.validate(date);
            out.println("Gregorian date:   " + DateUtil.getGregorianDate(date));
            out.println("Day of the week:  " + DateUtil.getDayOfWeekName(date));
            out.println("Date in words:    " + DateUtil.toLetter(date));
            out.println("30 days later:    " + DateUtil.getNthAfterDays(date, 30));
            out.println("Number in words:  " + AmountHelper.toLetter(Long.parseLong(args[1])));
        } catch (DateFormatException e) {
            out.println(e.getMessage());
            System.exit(1);
        }
    }
}
