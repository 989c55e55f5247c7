/*
 * Extracts the file value from a jwplayer("mediaspace").setup({...}) call and runs it through the
 * client's rewrite before it is kept.
 */
package ru.quasatec.tv.api.extractors;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class MediaspaceExtractor extends BaseExtractor {

    /**
     * [^}]*? limits the search to text before the first } after the opening brace, so a file key
     * after a nested object is not reached.
     */
    private static final Pattern mediaspacePattern = Pattern.compile("jwplayer\\([\"']mediaspace[\"']\\)\\.setup\\(\\{[^}]*?\\bfile\\s*:\\s*[\"']([^\"']+)[\"']");

    public MediaspaceExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        // the setup is written into HTML, so "&" may come as "&amp;"
        return client.rewrite(link);
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(mediaspacePattern);
    }
}
