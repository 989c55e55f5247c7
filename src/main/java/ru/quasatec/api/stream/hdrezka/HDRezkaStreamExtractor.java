/*
 * Scrapes HTML pages for stream URLs. Each lookup first fetches the page built from the link key,
 * and a redirect URL reported in the response replaces the page URL for later requests. If the
 * page has a translator list, one POST per listed translator goes to a CDN endpoint on the page's
 * host. Otherwise a movie reads the streams string embedded in the page, and a series posts once
 * for the default translator named in a script call. Stream strings are split into entries, each
 * tagged with its bracketed quality, switched to http and kept only if it parses as a URL.
 */
package ru.quasatec.api.stream.hdrezka;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oauth.core.OAuthService;
import oauth.core.OAuthToken;

import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.StreamInfo;

public class HDRezkaStreamExtractor implements IStreamExtractor {
    /**
     * Passed to httpClient.getUserAgent to choose the user agent stored with each stream.
     */
    public static final String TAG = "hdrezka";
    /**
     * getCdnUrl appends the current time in milliseconds after this part.
     */
    private static final String CDN_URL_PART = "/ajax/get_cdn_series/?t=";
    /**
     * Groups read by the movie lookup: 1 is the title, 2 the data id, 3 the translator id, 4 to 6
     * the camrip, ads and director flags, and 7 the item's inner HTML. The attributes must appear
     * in exactly this order to match.
     */
    private static final Pattern MOVIE_TRANSLATOR_PATTERN = Pattern.compile("<li title=\"([^\"]+)\".*? data-id=\"(\\d+)\" data-translator_id=\"(\\d+)\" data-camrip=\"(\\d+)\" data-ads=\"(\\d+)\" data-director=\"(\\d+)\"[^>]+>(.*?)</li>");
    private static final Pattern TRANSLATOR_LANG_PATTERN = Pattern.compile("<img title=\"([^\"]+)\"");
    /**
     * Only group 1 (the title) and group 2 (the translator id) are read from each match.
     */
    private static final Pattern SERIES_TRANSLATOR_PATTERN = Pattern.compile("<li title=\"([^\"]+)\".*? data-translator_id=\"(\\d+)\".*?</li>");
    /**
     * Group 1 is the second numeric argument of the init call. It is used as the translator id on
     * a series page that has no translator list.
     */
    private static final Pattern SERIES_DEF_TRANSLATOR_PATTERN = Pattern.compile("sof.tv.initCDNSeriesEvents\\(\\d+, (\\d+),");
    /**
     * The value stops at the first quote character, so any escaped quote inside it truncates the
     * match.
     */
    private static final Pattern STREAMS_PAGE_PATTERN = Pattern.compile("\"streams\":\"([^\"]+)\"");
    private static final Pattern STREAMS_JSON_PATTERN = Pattern.compile("\"url\":\"([^\"]+)\"");

    /**
     * The default host. It is also sent as the Origin header, and it can be replaced through
     * setBaseUrl.
     */
    private String baseUrl = "http://hdrezka-router.com";
    private OAuthService httpClient;

    public HDRezkaStreamExtractor(OAuthService httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Posts the form params with Origin set to the base URL and Referer set to the page URL, and
     * returns the raw response body.
     */
    private String executePost(Map<String, String> params, String actualUrl) throws IOException {
        String url = getCdnUrl(actualUrl);
        Map<String, String> headers = new HashMap<>();
        headers.put("Origin", baseUrl);
        headers.put("Referer", actualUrl);
        OAuthToken response = httpClient.post(url, params, headers, null);
        return response.getBody();
    }

    private String getActualPageUrl(String downloadLinkKey) throws MalformedURLException {
        return baseUrl + "///" + downloadLinkKey + "-.html";
    }

    /**
     * Keeps only the scheme and host, so a page redirected to another host gets the endpoint on
     * that host. A URL that fails to parse falls back to the base URL.
     */
    private String getCdnUrl(String movieUrl) {
        try {
            URL url = new URL(movieUrl);
            return url.getProtocol() + "://" + url.getHost() + CDN_URL_PART + System.currentTimeMillis();
        } catch (MalformedURLException e) {
        }
        return baseUrl + CDN_URL_PART + System.currentTimeMillis();
    }

    /**
     * Takes the last path segment up to its first hyphen. For example, ".../123-name-.html" gives
     * "123".
     */
    private String getDataId(String actualUrl) {
        String[] pathParts = actualUrl.split("/");
        String[] sections = pathParts[pathParts.length - 1].split("-");
        return sections[0];
    }

    /**
     * Only the first match is parsed, and a response with no match yields an empty immutable list.
     */
    private List<StreamInfo> getStreams(String response, String translator, Pattern streamsPattern) {
        Matcher matcher = streamsPattern.matcher(response);
        if (matcher.find()) {
            return parseStreams(translator, matcher.group(1));
        }
        return Collections.emptyList();
    }

    private List<StreamInfo> parseStreams(String translator, String streamsData) {
        List<StreamInfo> streamInfos = new ArrayList<>();
        String[] streamsSection = streamsData.split(",");
        for (String stream: streamsSection) {
            String[] streamParts = stream.split(" or ");

            String quality;
            // The quality is the text between the first '[' and the first ']', and that prefix is
            // cut from the URL. An entry with no '[' gets quality "?".
            int qualityStartPos = streamParts[0].indexOf('[');
            if (qualityStartPos >= 0) {
                int qualityEndPos = streamParts[0].indexOf(']');
                quality = streamParts[0].substring(qualityStartPos + 1, qualityEndPos);
                streamParts[0] = streamParts[0].substring(qualityEndPos + 1);
            } else {
                quality = "?";
            }
            // Turns the escaped "\/" into "/", then rewrites only the first "https:" to "http:".
            streamParts[0] = streamParts[0].replaceAll("\\\\/", "/");
            streamParts[0] = streamParts[0].replaceFirst("https:", "http:");
            // Removes a parenthesized marker matched by the pattern, optionally starting with '+',
            // and trims the label that every entry from this call receives.
            translator = translator.replaceAll("\\(\\+?\u0441\u0443\u0431\u0442\u0438\u0442\u0440\u044b\\)", "").trim();
            try {
                // Building a URL here only validates the text, and entries that fail to parse are
                // silently dropped.
                new URL(streamParts[0]);
                streamInfos.add(new StreamInfo(translator, quality, streamParts[0], httpClient.getUserAgent(HDRezkaStreamExtractor.TAG)));
            } catch (MalformedURLException e) {
            }
        }
        return streamInfos;
    }

    @Override
    public List<StreamInfo> getStreams(String downloadLinkKey) {
        // The IOException catch sits outside the request loops, so a failure partway through still
        // returns the streams gathered before it.
        List<StreamInfo> streams = new ArrayList<>();
        try {
            final String actualUrl = getActualPageUrl(downloadLinkKey);
            final OAuthToken response = httpClient.request(actualUrl);
            String content = response.getBody();
            String redirectUrl = response.getRedirectUrl();
            String movieUrl = actualUrl;
            if (redirectUrl != null && !redirectUrl.isEmpty()) {
                movieUrl = redirectUrl;
            }
            // A page with a translator list gets one POST per listed translator. Otherwise the
            // streams string embedded in the page is parsed, with translator "?".
            if (content.contains("translators-list")) {
                Matcher matcher = MOVIE_TRANSLATOR_PATTERN.matcher(content);
                while (matcher.find()) {
                    final Map<String, String> params = new HashMap<>();
                    params.put("action", "get_movie");
                    params.put("id", matcher.group(2));
                    params.put("translator_id", matcher.group(3));
                    params.put("is_camrip", matcher.group(4));
                    params.put("is_ads", matcher.group(5));
                    params.put("is_director", matcher.group(6));
                    String result = executePost(params, movieUrl);
                    Matcher streamsMatcher = STREAMS_JSON_PATTERN.matcher(result);
                    // Only the first "url" value in each response is parsed, and a translator
                    // whose response has none adds nothing.
                    if (streamsMatcher.find()) {
                        // The label is the item's title, plus the first image title inside the
                        // item in parentheses when one exists, for example "Name (lang)".
                        String translator = matcher.group(1).trim();
                        Matcher langMatcher = TRANSLATOR_LANG_PATTERN.matcher(matcher.group(7));
                        if (langMatcher.find()) {
                            translator += " (" + langMatcher.group(1) + ")";
                        }
                        streams.addAll(parseStreams(translator, streamsMatcher.group(1)));
                    }
                }
            } else {
                Matcher streamsMatcher = STREAMS_PAGE_PATTERN.matcher(content);
                if (streamsMatcher.find()) {
                    String translator = "?";
                    streams.addAll(parseStreams(translator, streamsMatcher.group(1)));
                }
            }
        } catch (IOException e) {
        }
        return streams;
    }

    @Override
    public List<StreamInfo> getStreams(String downloadLinkKey, int season, int episode) {
        List<StreamInfo> translatedStreams = new ArrayList<>();
        try {
            final String actualUrl = getActualPageUrl(downloadLinkKey);
            // The id comes from the constructed URL, even when the page later redirects elsewhere.
            final String dataId = getDataId(actualUrl);
            final OAuthToken response = httpClient.request(actualUrl);
            String content = response.getBody();
            String redirectUrl = response.getRedirectUrl();
            String seriesUrl = actualUrl;
            if (redirectUrl != null && !redirectUrl.isEmpty()) {
                seriesUrl = redirectUrl;
            }
            // One params map is reused for every translator, and only translator_id is overwritten
            // before each POST.
            final Map<String, String> params = new HashMap<>();
            params.put("action", "get_stream");
            params.put("id", dataId);
            params.put("season", String.valueOf(season));
            params.put("episode", String.valueOf(episode));
            if (content.contains("translators-list")) {
                Matcher matcher = SERIES_TRANSLATOR_PATTERN.matcher(content);
                while (matcher.find()) {
                    params.put("translator_id", matcher.group(2));
                    String result = executePost(params, seriesUrl);
                    // Unlike the movie lookup, the raw title is used with no language suffix and
                    // no trim. Trimming happens later in parseStreams.
                    String translator = matcher.group(1);
                    translatedStreams.addAll(getStreams(result, translator, STREAMS_JSON_PATTERN));
                }
            } else {
                // When a series page has no translator list, it posts once for the default
                // translator id taken from the script call, with label "?". No POST is made if
                // that call is absent.
                Matcher matcher = SERIES_DEF_TRANSLATOR_PATTERN.matcher(content);
                if (matcher.find()) {
                    params.put("translator_id", matcher.group(1));
                    String result = executePost(params, seriesUrl);
                    String translator = "?";
                    translatedStreams.addAll(getStreams(result, translator, STREAMS_JSON_PATTERN));
                }
            }
        } catch (IOException e) {
        }
        return translatedStreams;
    }

    @Override
    public List<StreamInfo> getTrailers(String downloadLinkKey) {
        // Always returns a new, empty mutable list without making any request.
        return new ArrayList<>();
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        // Affects page URLs, the Origin header and the CDN fallback host for all later lookups.
        this.baseUrl = baseUrl;
    }
}
