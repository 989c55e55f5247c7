/*
 * Collects every quoted http or https URL that carries a wmsAuthSign query parameter and returns
 * each one unchanged.
 */
package ru.quasatec.tv.api.extractors;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class WmsAuthExtractor extends BaseExtractor {

    /**
     * The lazy +? lets the first ?wmsAuthSign= or &wmsAuthSign= end the path part. The signature
     * then runs up to the closing quote, so the whole signed URL is captured.
     */
    private static final Pattern wmsAuthPattern = Pattern.compile("[\"'](https?://[^\"']+?[?&]wmsAuthSign=[^\"']+)[\"']");

    public WmsAuthExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        return link;
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(wmsAuthPattern);
    }
}
