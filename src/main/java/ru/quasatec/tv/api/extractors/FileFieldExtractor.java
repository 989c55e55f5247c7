/*
 * Collects the string value of every "file" key in JSON-like content and strips all backslashes
 * from each.
 */
package ru.quasatec.tv.api.extractors;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class FileFieldExtractor extends BaseExtractor {

    /**
     * Spaces around the colon are allowed. For example "file" : "a\/b" captures a\/b, which
     * normalizeLink turns into a/b; the lazy .*? ends the value at the next quote.
     */
    private static final Pattern fileFieldPattern = Pattern.compile("\"file\"\\s*:\\s*\"(.*?)\"");

    public FileFieldExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        // JSON may escape "/" as "\/"
        return link.replaceAll("\\\\", "");
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(fileFieldPattern);
    }
}
