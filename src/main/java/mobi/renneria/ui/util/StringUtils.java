package mobi.renneria.ui.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The items' texts, separated by ", ". */
    public static String join(List<?> items) {
        StringBuilder sb = new StringBuilder();
        // Items go in through StringBuilder.append(Object), so a null item appears as "null"; an
        // empty list gives "".
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** A yyyy-MM-dd date as the locale writes it in full; null when there is none or it can't be read. */
    public static String formatDate(String date, Locale locale) {
        if (isEmpty(date)) {
            return null;
        }
        // SimpleDateFormat is not thread-safe, so each call gets its own; Locale.US keeps the
        // parsing independent of the device locale.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Strict: day 30 of February fails instead of rolling over into March.
        parser.setLenient(false);
        try {
            return DateFormat.getDateInstance(DateFormat.LONG, locale).format(parser.parse(date));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers (a missing part counts as 0): below 0 when the first is
     * older, 0 when they are equal, above 0 when it is newer.
     */
    public static int compareVersions(String first, String second) {
        String[] a = isEmpty(first) ? new String[0] : first.split("\\.");
        String[] b = isEmpty(second) ? new String[0] : second.split("\\.");
        // E.g. "1.2" vs "1.2.0" gives 0, and "1.10" vs "1.9" gives above 0, since parts compare as
        // numbers.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int diff = Integer.compare(number(a, i), number(b, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    // The leading digits of a part, e.g. 5 of "5-beta".
    private static int number(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // A part with no leading digits, such as "beta", counts as 0.
        String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
