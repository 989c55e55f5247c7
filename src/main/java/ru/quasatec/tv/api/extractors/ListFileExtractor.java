/*
 * Takes file values that start with "[", a labelled list of entries, and keeps only the first
 * entry with its bracketed label removed.
 */
package ru.quasatec.tv.api.extractors;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class ListFileExtractor extends BaseExtractor {

    /**
     * Group 1 must start with "[", so plain file: URLs do not match here. Another case: "[HD]a,b"
     * splits to "[HD]a", which becomes a.
     */
    private static final Pattern listFilePattern = Pattern.compile("\\bfile\\s*:\\s*[\"'](\\[[^\"']+)[\"']");

    public ListFileExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        // "[720p]url1,[360p]url2": the first entry without its label
        return link.split(",")[0].replaceFirst("^\\[[^\\]]*\\]", "");
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(listFilePattern);
    }
}
