package util;

import java.nio.charset.Charset;

public class StringUtils {
    static {
        Charset.forName("UTF-8");
    }

    /**
     * True for null, empty, or whitespace-only text such as "  \t".
     */
    public static boolean isBlank(CharSequence sequence) {
        return sequence == null ||
                sequence.toString().trim().isEmpty();
    }
}
