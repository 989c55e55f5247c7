/*
 * Finds file: keys, quoted or not, whose quoted value is an absolute http or https URL, and
 * returns each URL unchanged.
 */
package ru.quasatec.tv.api.extractors;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class FileUrlExtractor extends BaseExtractor {

    /**
     * The \b makes the key start on a word boundary, so profile: does not match. Either quote may
     * open the value, and the first quote of any kind ends it.
     */
    private static final Pattern fileUrlPattern = Pattern.compile("\\bfile\\s*:\\s*[\"'](https?://[^\"']+)[\"']");

    public FileUrlExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        return link;
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(fileUrlPattern);
    }
}
