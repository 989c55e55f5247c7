/*
 * Follows a channel page to the first iframe it embeds and extracts source: or file: URLs from
 * that player page. The iframe's src is resolved against the channel page URL, so relative paths
 * work. When the page has no iframe, the channel page itself is searched.
 */
package ru.quasatec.tv.api.extractors;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.FetchResult;
import ru.quasatec.tv.api.ZonaHttpClient;

public class IframePlayerExtractor extends BaseExtractor {

    private static final Pattern iframePattern = Pattern.compile("<iframe[^>]+src=[\"']([^\"']+)[\"']");
    /**
     * Either key name matches, but the value must be an absolute http or https URL in single or
     * double quotes.
     */
    private static final Pattern sourcePattern = Pattern.compile("\\b(?:source|file)\\s*:\\s*[\"'](https?://[^\"']+)[\"']");

    public IframePlayerExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        return link;
    }

    @Override
    protected FetchResult fetchPage(String url, int timeout) throws IOException {
        // The stream is in the player page that the channel page embeds.
        FetchResult page = super.fetchPage(url, timeout);
        Matcher matcher = iframePattern.matcher(page.getContent());
        // new URL(base, src) resolves a relative src such as /player/7 against the page's host. A
        // malformed src throws MalformedURLException, an IOException that extract passes on to its
        // caller.
        return matcher.find() ? super.fetchPage(new URL(new URL(url), matcher.group(1)).toString(), timeout) : page;
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(sourcePattern);
    }
}
