/*
 * Reads the file query parameter from iframe src attributes and URL-decodes it as UTF-8 to get the
 * stream link.
 */
package ru.quasatec.tv.api.extractors;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class FrameFileExtractor extends BaseExtractor {

    /**
     * The parameter may follow ? or &, and its value ends at a quote or the next &. For example,
     * src="/p?id=1&file=a%2Fb" captures a%2Fb, which decodes to a/b.
     */
    private static final Pattern frameFilePattern = Pattern.compile("<iframe[^>]+src=[\"'][^\"']*[?&]file=([^\"'&]+)");

    public FrameFileExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        try {
            return URLDecoder.decode(link, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(frameFilePattern);
    }
}
