/*
 * Parses ISO 8601 date and date-time text into a Date, reading from and then advancing a
 * ParsePosition. parse reads fixed-width fields with parseInt, using matchChar to step over
 * optional separators and skipDigits to find where a fraction ends. It then builds a non-lenient
 * GregorianCalendar in the resolved time zone. Index, number-format and argument failures are
 * wrapped in a ParseException whose offset is the position index, which failure leaves unchanged.
 */
package unnamed;

import apkmanager.stringen.v1.H001575f1;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Iso8601Utils {
    public static final TimeZone UTC = TimeZone.getTimeZone(H001575f1._se_v1("").intern());

    /**
     * Returns false instead of throwing when index is past the end of the string.
     */
    public static boolean matchChar(String str, int index, char expected) {
        return index < str.length() && str.charAt(index) == expected;
    }

    /**
     * Returns the index of the first non-digit at or after index, or the string length when digits
     * run to the end.
     */
    public static int skipDigits(String str, int index) {
        while (index < str.length()) {
            char current = str.charAt(index);
            if (current < '0' || current > '9') {
                return index;
            }
            index++;
        }
        return str.length();
    }

    public static Date parse(String str, ParsePosition parsePosition) throws ParseException {
        Exception fail;
        try {
            int offset = parsePosition.getIndex();
            // The year is exactly four digits. The dashes between date fields are optional, so
            // both compact and dashed dates parse.
            int offset2 = offset + 4;
            int year = parseInt(str, offset, offset2);
            if (matchChar(str, offset2, '-')) {
                offset2++;
            }
            int offset3 = offset2 + 2;
            int month = parseInt(str, offset2, offset3);
            if (matchChar(str, offset3, '-')) {
                offset3++;
            }
            int offset4 = offset3 + 2;
            int day = parseInt(str, offset3, offset4);
            boolean hasT = matchChar(str, offset4, 'T');
            // A bare date becomes midnight in the default time zone. If more text follows without
            // a T, the time stays 00:00 but a zone indicator is still required.
            if (!hasT && str.length() <= offset4) {
                Calendar calendar = new GregorianCalendar(year, month - 1, day);
                parsePosition.setIndex(offset4);
                return calendar.getTime();
            }
            int hour;
            int min;
            int ms;
            int sec;
            if (hasT) {
                offset4++;
                int offset5 = offset4 + 2;
                hour = parseInt(str, offset4, offset5);
                if (matchChar(str, offset5, ':')) {
                    offset5++;
                }
                offset4 = offset5 + 2;
                min = parseInt(str, offset5, offset4);
                if (matchChar(str, offset4, ':')) {
                    offset4++;
                }
                char next;
                // Seconds are optional: a zone indicator straight after the minutes leaves seconds
                // and milliseconds at zero.
                if (str.length() > offset4 && (next = str.charAt(offset4)) != 'Z' && next != '+' && next != '-') {
                    int offset6 = offset4 + 2;
                    sec = parseInt(str, offset4, offset6);
                    // leap seconds are clamped to 59
                    if (sec > 59 && sec < 63) {
                        sec = 59;
                    }
                    if (matchChar(str, offset6, '.')) {
                        offset6++;
                        offset4 = skipDigits(str, offset6 + 1);
                        // At most three fraction digits are read; any further digits are skipped
                        // over, not rounded.
                        int endOffset = Math.min(offset4, offset6 + 3);
                        ms = parseInt(str, offset6, endOffset);
                        int digitCount = endOffset - offset6;
                        // Scales short fractions to milliseconds: .5 becomes 500 and .12 becomes
                        // 120, while three digits are used as they stand.
                        if (digitCount != 1) {
                            if (digitCount == 2) {
                                ms *= 10;
                            }
                        } else {
                            ms *= 100;
                        }
                    } else {
                        offset4 = offset6;
                        ms = 0;
                    }
                } else {
                    ms = 0;
                    sec = 0;
                }
            } else {
                hour = 0;
                min = 0;
                ms = 0;
                sec = 0;
            }
            // Once anything follows the date, a time zone indicator is mandatory.
            if (str.length() <= offset4) {
                throw new IllegalArgumentException(H001575f1._se_v1("").intern());
            }
            char indicator = str.charAt(offset4);
            TimeZone timezone;
            int finalOffset;
            if (indicator == 'Z') {
                timezone = UTC;
                finalOffset = offset4 + 1;
            } else {
                if (indicator != '+' && indicator != '-') {
                    throw new IndexOutOfBoundsException(H001575f1._se_v1("").intern() + indicator
                            + H001575f1._se_v1("").intern());
                }
                String timezoneOffset = str.substring(offset4);
                // Offsets shorter than five characters are padded with a fixed suffix before the
                // zone lookup.
                if (timezoneOffset.length() < 5) {
                    timezoneOffset = timezoneOffset + H001575f1._se_v1("").intern();
                }
                finalOffset = offset4 + timezoneOffset.length();
                // Two specific offset strings map straight to UTC; any other offset is built into
                // a zone id and looked up.
                if (!H001575f1._se_v1("").intern().equals(timezoneOffset)
                        && !H001575f1._se_v1("").intern().equals(timezoneOffset)) {
                    String timezoneId = H001575f1._se_v1("").intern() + timezoneOffset;
                    timezone = TimeZone.getTimeZone(timezoneId);
                    String act = timezone.getID();
                    // TimeZone.getTimeZone falls back to GMT for ids it does not understand. The
                    // lookup is therefore rejected when the returned id differs from the requested
                    // one, both as returned and with one substring removed.
                    if (!act.equals(timezoneId) && !act.replace(H001575f1._se_v1("").intern(), "").equals(timezoneId)) {
                        throw new IndexOutOfBoundsException(H001575f1._se_v1("").intern() + timezoneId
                                + H001575f1._se_v1("").intern() + timezone.getID());
                    }
                } else {
                    timezone = UTC;
                }
            }
            Calendar calendar2 = new GregorianCalendar(timezone);
            // Non-lenient, so out-of-range fields such as month 13 make getTime throw an
            // IllegalArgumentException, which is caught below.
            calendar2.setLenient(false);
            // The numeric constants are Calendar.YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE,
            // SECOND and MILLISECOND, and the month is stored zero-based.
            calendar2.set(1, year);
            calendar2.set(2, month - 1);
            calendar2.set(5, day);
            calendar2.set(11, hour);
            calendar2.set(12, min);
            calendar2.set(13, sec);
            calendar2.set(14, ms);
            parsePosition.setIndex(finalOffset);
            return calendar2.getTime();
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            fail = e;
        } catch (IllegalArgumentException e) {
            fail = e;
        }
        String input = str == null ? null : "" + str + "";
        String msg = fail.getMessage();
        // When the cause has no message, a text built from its class name is used in its place.
        String fullDetails = (msg == null || msg.isEmpty())
                ? H001575f1._se_v1("").intern() + fail.getClass().getName() + H001575f1._se_v1("").intern()
                : msg;
        ParseException parseException = new ParseException(H001575f1._se_v1("").intern() + input
                + H001575f1._se_v1("").intern() + fullDetails, parsePosition.getIndex());
        parseException.initCause(fail);
        throw parseException;
    }

    /**
     * Parses unsigned base-10 digits in the range from beginIndex up to but not including
     * endIndex. An empty range returns 0, and a bad range or a non-digit throws
     * NumberFormatException. Character.digit also accepts non-ASCII Unicode digits.
     */
    public static int parseInt(String value, int beginIndex, int endIndex) throws NumberFormatException {
        if (beginIndex < 0 || endIndex > value.length() || beginIndex > endIndex) {
            throw new NumberFormatException(value);
        }
        String errorText = H001575f1._se_v1("").intern();
        int index;
        int result;
        // accumulates negatively to avoid overflow, as Integer.parseInt does
        if (beginIndex < endIndex) {
            index = beginIndex + 1;
            int digitValue = Character.digit(value.charAt(beginIndex), 10);
            if (digitValue < 0) {
                throw new NumberFormatException(errorText + value.substring(beginIndex, endIndex));
            }
            result = -digitValue;
        } else {
            result = 0;
            index = beginIndex;
        }
        while (index < endIndex) {
            int nextIndex = index + 1;
            int digitValue2 = Character.digit(value.charAt(index), 10);
            if (digitValue2 < 0) {
                throw new NumberFormatException(errorText + value.substring(beginIndex, endIndex));
            }
            // For example, "42" gives -4, then -4*10-2 = -42, which is negated to 42.
            result = (result * 10) - digitValue2;
            index = nextIndex;
        }
        return -result;
    }
}
