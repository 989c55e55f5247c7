/*
 * Fetches a page and pulls stream links out of it. extract calls fetchPage, runs every pattern
 * from getPatterns over the content, sends each group-1 capture through normalizeLink and keeps
 * what passes the blank check. Results come in pattern order, duplicates included, and are
 * returned with the proxy the fetch used. Subclasses supply the patterns and the normalizing, and
 * may override fetchPage so that extract searches some other content.
 */
package ru.quasatec.tv.api.extractors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.FetchResult;
import ru.quasatec.tv.api.UrlsWithProxy;
import ru.quasatec.tv.api.ZonaHttpClient;
import ru.quasatec.tv.api.util.StringUtils;

public abstract class BaseExtractor {

    protected final ZonaHttpClient client;

    protected BaseExtractor(ZonaHttpClient client) {
        this.client = client;
    }

    /**
     * Turns one found link into a stream URL; null drops it.
     */
    protected abstract String normalizeLink(String link);

    /**
     * Group 1 of every match is a link; null means the fetched content itself is the link.
     */
    protected abstract List<Pattern> getPatterns();

    protected FetchResult fetchPage(String url, int timeout) throws IOException {
        // The extractor passes itself to the client with UTF-8 and the caller's timeout.
        return client.requestFull(url, StringUtils.UTF8, timeout, null, null, null, this);
    }

    // Must not call fetchPage: the decoder-backed extractors override fetchPage with this.
    protected final FetchResult fetchDecoded(String url, int timeout, ProtectedPlayerDecoder decoder) throws IOException {
        return decoder.fetch(url, timeout);
    }

    public UrlsWithProxy extract(String url, int timeout) throws IOException {
        FetchResult page = fetchPage(url, timeout);
        List<String> urls = new ArrayList<>();
        String content = page.getContent();
        // A blank page is not an error: the result has an empty list but still carries the page's
        // proxy.
        if (!StringUtils.isBlank(content)) {
            List<Pattern> patterns = getPatterns();
            if (patterns == null) {
                // The content is trimmed first, so surrounding whitespace or newlines never become
                // part of the link.
                addLink(urls, normalizeLink(content.trim()));
            } else {
                for (Pattern pattern : patterns) {
                    Matcher matcher = pattern.matcher(content);
                    // find() resumes after each match, so every occurrence in the page is
                    // collected, repeated links included.
                    while (matcher.find()) {
                        addLink(urls, normalizeLink(matcher.group(1)));
                    }
                }
            }
        }
        return new UrlsWithProxy(urls, page.getProxy());
    }

    /**
     * Filtering here lets normalizeLink drop a match by returning null or blank. When nothing
     * passes, the caller gets an empty list.
     */
    private static void addLink(List<String> urls, String link) {
        if (!StringUtils.isBlank(link)) {
            urls.add(link);
        }
    }
}
