/*
 * Turns a "zona:?xt=urn:<name>:" stream URN into a playable URL. detectPrefix finds the prefix.
 * resolveTarget URL-decodes the rest and either hands it to the extractor registered for that
 * prefix, scrapes it as a web page through extractStreamUrl, or passes it through.
 * extractStreamUrl tries a file/streamer pair first, then a fixed list of regexes. Each hit goes
 * through decodeUrl, the client's rewrite and filterScheme, and a port equal to the scheme's
 * default is dropped. The other public methods use the same prefix detection to derive base or
 * backend host URLs.
 */
package ru.quasatec.tv.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.quasatec.tv.api.extractors.AmpTrimSource;
import ru.quasatec.tv.api.extractors.BaseExtractor;
import ru.quasatec.tv.api.extractors.EvalSource;
import ru.quasatec.tv.api.extractors.FileFieldExtractor;
import ru.quasatec.tv.api.extractors.FileUrlExtractor;
import ru.quasatec.tv.api.extractors.FrameFileExtractor;
import ru.quasatec.tv.api.extractors.GgScriptParser;
import ru.quasatec.tv.api.extractors.HdSourcesParser;
import ru.quasatec.tv.api.extractors.IframePlayerExtractor;
import ru.quasatec.tv.api.extractors.ListFileExtractor;
import ru.quasatec.tv.api.extractors.MainStreamParser;
import ru.quasatec.tv.api.extractors.MediaspaceExtractor;
import ru.quasatec.tv.api.extractors.PlayerjsExtractor;
import ru.quasatec.tv.api.extractors.RawSource;
import ru.quasatec.tv.api.extractors.WmsAuthExtractor;
import ru.quasatec.tv.api.util.StringUtils;

public class StreamResolver {
    /**
     * The lazy group ends at the first quote or ampersand, so "file=a.mp4&x=1" yields "a.mp4"; a
     * value with no terminator after it does not match.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("file=(.*?)[\"&]");
    /**
     * The name part accepts any text without a colon, so unregistered names are detected too, and
     * find returns the first occurrence anywhere in the text.
     */
    private static final Pattern URN_PATTERN = Pattern.compile("zona:\\?xt=urn:[^:]+:");
    private static final Pattern STREAMER_PATTERN = Pattern.compile("streamer=(.*?)[\"&]");
    private static final Pattern SRC_PATTERN = Pattern.compile("\"src=(.*?)[\"&]");
    private static final Pattern URL_PARAM_PATTERN = Pattern.compile("<param name=\"url\" value=\"(.*?)\"");
    private static final Pattern VLC_PATTERN = Pattern.compile("vlc\\(\"(.*?)\"\\)");
    private static final Pattern NET_CONNECTION_PATTERN = Pattern.compile("netConnectionUrl&quot;:&quot;(.*?)&quot;");
    private static final Pattern LIVE_STREAM_PATTERN = Pattern.compile("liveStreamUrl=(.*?)[\"&]");
    /**
     * The key may be bare or single-quoted, and the value must contain "://", which skips relative
     * paths.
     */
    private static final Pattern FILE_KEY_PATTERN = Pattern.compile("'?file'?:\\s*[\"'](.+?://.+?)[\"']");
    private static final Pattern PLAYER_SOURCE_PATTERN = Pattern.compile("Player\\(\\{\\s+source: \"(.*?)\"");
    /**
     * Filled in the static block at the end; the order is the priority, because the first pattern
     * that yields a non-null cleaned URL wins.
     */
    private static final Pattern[] SOURCE_PATTERNS;
    private final ZonaHttpClient httpClient;
    /**
     * Keyed by the full prefix string that detectPrefix returns; a prefix with no entry makes get
     * return null.
     */
    private Map<String, BaseExtractor> extractors;

    private String filterScheme(String url) {
        try {
            URI uri = new URI(url);

            // drop URLs without a scheme, such as "//host/path"
            if (StringUtils.isBlank(uri.getScheme()))
                url = null;

        } catch (URISyntaxException e) {
            System.err.println(e);
        }

        return url;
    }

    private String decodeUrl(String url) {
        if (!StringUtils.isBlank(url) && !url.contains("://")) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    private String extractByPattern(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        // Returns null when the pattern finds nothing, and can also return null on a match whose
        // cleaned URL has no scheme.
        return matcher.find() ? cleanUrl(matcher.group(1)) : null;
    }

    private String cleanUrl(String url) {
        // The decoding runs first, so rewrite and the scheme check see the real URL and not its
        // percent-encoded form.
        return filterScheme(httpClient.rewrite(decodeUrl(url)));
    }

    private String stripWww(String host) {
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    public StreamResolver(ZonaHttpClient httpClient) {
        this.httpClient = httpClient;
        // The map is synchronized, so lookups from concurrent resolveTarget calls share it.
        this.extractors = Collections.synchronizedMap(new HashMap<>());
        this.extractors.put(StreamUrnPrefixes.glazTvUrn, new WmsAuthExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.viksTvUrn, new AmpTrimSource(httpClient));
        this.extractors.put(StreamUrnPrefixes.tivixUrn, new RawSource(httpClient));
        this.extractors.put(StreamUrnPrefixes.adultUrn, new IframePlayerExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.chasTvUrn, new FileUrlExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.worldHdUrn, new HdSourcesParser(httpClient));
        this.extractors.put(StreamUrnPrefixes.onlyTvUrn, new FrameFileExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.fanTvUrn, new PlayerjsExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.okTvUrn, new FileFieldExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.onlineTvUrn, new MediaspaceExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.pokazTvUrn, new EvalSource(httpClient));
        this.extractors.put(StreamUrnPrefixes.otvOneUrn, new ListFileExtractor(httpClient));
        this.extractors.put(StreamUrnPrefixes.proTvUrn, new MainStreamParser(httpClient));
        this.extractors.put(StreamUrnPrefixes.rus24Urn, new GgScriptParser(httpClient));
    }

    public StreamTarget resolveTarget(String streamUrn, int timeout) {
        // detectPrefix matches anywhere in the text, but the substring below assumes the URN
        // starts with that prefix.
        String match = this.detectPrefix(streamUrn);
        BaseExtractor extractor = this.extractors.get(match);
        // input without a known prefix is returned as is
        String resource = streamUrn;
        Proxy proxy = null;
        // Input without a prefix skips everything below and comes back unchanged, with no proxy.
        if (!StringUtils.isBlank(match)) {
            resource = null;
            String encodedUrl = streamUrn.substring(match.length());

            try {
                // The URL is decoded once here, so extractors receive the decoded form.
                String url = URLDecoder.decode(encodedUrl, "UTF-8");
                if (extractor == null) {
                    // A prefix with no extractor, other than the web page prefix, passes its
                    // decoded URL straight through.
                    if (match.equals(StreamUrnPrefixes.webPageUrn)) {
                        FetchResult page = this.httpClient.request(url, StringUtils.UTF8, timeout);
                        String content = page.getContent();
                        // This is null when no pattern in the page matches.
                        url = this.extractStreamUrl(content);
                    }
                    resource = url;
                } else {
                    UrlsWithProxy rData = extractor.extract(url, timeout);
                    proxy = rData.getProxy();
                    List<String> urls = rData.getUrls();
                    if (!urls.isEmpty()) {
                        // Only the first URL is used; an empty list leaves resource null while the
                        // proxy is still returned.
                        resource = urls.get(0);
                    }
                }
            } catch (Throwable t) {
                // Any failure, including network errors, gives a null URL; a proxy assigned before
                // the failure is kept.
                resource = null;
            }
        }

        return new StreamTarget(resource, proxy);
    }

    public String extractBaseUrl(String streamUrn) {
        String prefix = this.detectPrefix(streamUrn);
        if (!StringUtils.isBlank(prefix)) {
            String encodedUrl = streamUrn.substring(prefix.length());

            try {
                String source = URLDecoder.decode(encodedUrl, "UTF-8");
                URL url = new URL(source);
                return url.getProtocol() + "://" + url.getHost();
            } catch (Throwable t) {
            }
        }

        return null;
    }

    public String detectPrefix(String streamUrn) {
        Matcher matcher = URN_PATTERN.matcher(streamUrn);
        return matcher.find() ? matcher.group() : null;
    }

    public ResolvedLink resolveLink(String streamUrn) throws IOException {
        String prefix = this.detectPrefix(streamUrn);
        // Only four prefixes are handled here; any other prefix, or none, gives null. Decoding and
        // malformed-URL errors propagate as IOException.
        if (prefix == null || !prefix.equals(StreamUrnPrefixes.tivixUrn) && !prefix.equals(StreamUrnPrefixes.viksTvUrn) && !prefix.equals(StreamUrnPrefixes.pokazTvUrn) && !prefix.equals(StreamUrnPrefixes.rus24Urn)) {
            return null;
        } else {
            String encodedUrl = streamUrn.substring(prefix.length());
            String source = URLDecoder.decode(encodedUrl, "UTF-8");
            URL url = new URL(source);
            String frontendUrl = url.getProtocol() + "://" + url.getHost();
            // The client maps the frontend host to a backend host; the result keeps the original
            // scheme but no port or path.
            String backendHost = this.httpClient.resolveHost(frontendUrl);
            return new ResolvedLinkImpl(prefix, url.getProtocol() + "://" + backendHost);
        }
    }

    public String extractStreamUrl(String source) {
        String finalUrl = null;
        Matcher fileMatcher = FILE_PATTERN.matcher(source);
        // A file= parameter takes precedence; the pattern list is consulted only when no file=
        // occurs anywhere.
        if (!fileMatcher.find()) {
            for (Pattern pattern : SOURCE_PATTERNS) {
                finalUrl = this.extractByPattern(pattern, source);
                if (finalUrl != null) {
                    break;
                }
            }
        } else {
            String path = fileMatcher.group(1);
            Matcher streamerMatcher = STREAMER_PATTERN.matcher(source);
            if (streamerMatcher.find()) {
                String host = streamerMatcher.group(1);
                if (host.endsWith(path)) {
                    path = host;
                } else {
                    host = this.decodeUrl(host);
                    String decodedPath = this.decodeUrl(path);
                    if (!host.endsWith("/") && !decodedPath.startsWith("/")) {
                        host = host + "/";
                    }

                    path = host + decodedPath;
                }
            }

            // The joined path is cleaned as a whole; with no streamer, the raw file value alone is
            // cleaned.
            finalUrl = this.cleanUrl(path);
        }

        if (!StringUtils.isBlank(finalUrl)) {
            Integer defaultPort = ProtocolPorts.getDefaultPort(finalUrl);
            if (defaultPort != null) {
                String[] uPart = finalUrl.split("/");
                if (uPart.length > 2) {
                    String[] hostAndPort = uPart[2].split(":");
                    // A host with more than one colon, such as an IPv6 literal, is left unchanged.
                    if (hostAndPort.length == 2 && hostAndPort[1].equals(defaultPort.toString())) {
                        uPart[2] = hostAndPort[0];
                        finalUrl = StringUtils.join(Arrays.asList(uPart), "/");
                    }
                }
            }
        }

        return finalUrl;
    }

    public Set<String> filterByDomain(Set<String> urls) {
        Set<String> urlsToReturn = new HashSet<>();
        Iterator<String> it = urls.iterator();

        while(it.hasNext()) {
            String url = it.next();

            try {
                URL cUrl = new URL(url);
                String host = this.stripWww(cUrl.getHost());
                String realHost = this.stripWww(this.httpClient.resolveHost(url));
                String[] chunks = host.split("\\.");
                String[] realHostChunks = realHost.split("\\.");
                // A single-label host such as "localhost" is never kept.
                if (chunks.length > 1) {
                    for(int i = 0; i < realHostChunks.length - 1; ++i) {
                        // The URL is kept when the original second-to-last label equals any
                        // resolved label except the last: "a.site.tv" against "b.site.org" matches
                        // "site" and is kept.
                        if (realHostChunks[i].equals(chunks[chunks.length - 2])) {
                            urlsToReturn.add(url);
                            break;
                        }
                    }
                }
            } catch (Throwable t) {
                // Any other error drops that URL silently; ThreadDeath is rethrown so a thread
                // stop still goes through.
                if (t instanceof ThreadDeath) {
                    throw (ThreadDeath)t;
                }
            }
        }

        return urlsToReturn;
    }

    static {
        // This runs after the pattern field initializers above, so all the patterns exist when the
        // array is built.
        SOURCE_PATTERNS = new Pattern[]{SRC_PATTERN, URL_PARAM_PATTERN, VLC_PATTERN, NET_CONNECTION_PATTERN, LIVE_STREAM_PATTERN, FILE_KEY_PATTERN, PLAYER_SOURCE_PATTERN};
    }
}
