/*
 * Tests StringUtils. Versions compare numerically part by part, missing trailing parts count as
 * zero, and null ranks below any version. ISO dates are formatted for the locale, while other
 * formats and null give null. join separates items with a comma and a space.
 */
package mobi.renneria.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void comparesVersionsPartByPartAsNumbers() {
        assertTrue(StringUtils.compareVersions("1.15.5", "1.16.0") < 0);
        // As numbers 10 is greater than 9, although the text "10" sorts before "9".
        assertTrue(StringUtils.compareVersions("1.15.10", "1.15.9") > 0);
        assertEquals(0, StringUtils.compareVersions("1.15", "1.15.0"));
        assertTrue(StringUtils.compareVersions("1.15.5", null) > 0);
    }

    @Test
    public void formatsIsoDatesForTheLocaleAndDropsOthers() {
        assertEquals("May 1, 2019", StringUtils.formatDate("2019-05-01", Locale.US));
        assertNull(StringUtils.formatDate("01.05.2019", Locale.US));
        assertNull(StringUtils.formatDate(null, Locale.US));
    }

    @Test
    public void joinsTheItemsTexts() {
        assertEquals("драма, приключения", StringUtils.join(Arrays.asList("драма", "приключения")));
        assertEquals("", StringUtils.join(Collections.emptyList()));
    }
}
