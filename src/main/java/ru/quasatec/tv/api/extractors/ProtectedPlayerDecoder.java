package ru.quasatec.tv.api.extractors;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.FetchResult;
import ru.quasatec.tv.api.ZonaHttpClient;
import ru.quasatec.tv.api.util.StringUtils;

/**
 * Finds the packed player script and the encoded id in a channel page and decodes the id into
 * the stream link through the player's own code.
 */
public class ProtectedPlayerDecoder {

    // The decoding scripts call myPrint without defining it.
    private static final String prelude = "function myPrint(val){zona.print(val);};";
    /**
     * Any script whose src contains "player"; the first such tag wins.
     */
    private static final Pattern playerScriptPattern = Pattern.compile("<script[^>]*\\ssrc=[\"']([^\"']*player[^\"']*)[\"']");
    private static final Pattern encodedIdPattern = Pattern.compile("\\bfile\\s*:\\s*[\"']([^\"']+)[\"']");

    private final ZonaHttpClient client;
    private final BaseExtractor extractor;
    // One resolver per script URL, so that each keeps its ETag and decoded script.
    private final Map<String, PlayerScriptResolver> resolvers = new HashMap<>();

    public ProtectedPlayerDecoder(ZonaHttpClient client, BaseExtractor extractor) {
        this.client = client;
        this.extractor = extractor;
    }

    /**
     * Package-private: reached through BaseExtractor.fetchDecoded.
     */
    FetchResult fetch(String pageUrl, int timeout) throws IOException {
        FetchResult page = client.requestFull(pageUrl, StringUtils.UTF8, timeout, null, null, null, extractor);
        Matcher id = encodedIdPattern.matcher(page.getContent());
        // No encoded id means nothing to decode: an empty body, which extract turns into no links,
        // keeping the proxy.
        if (!id.find()) {
            return new FetchResult("", page.getProxy());
        }
        // Without a player script of its own, the packed code is inline in the page.
        Matcher script = playerScriptPattern.matcher(page.getContent());
        // Relative script paths are resolved against the page URL.
        String scriptUrl = script.find() ? new URL(new URL(pageUrl), script.group(1)).toString() : pageUrl;
        // A null link becomes an empty body, so extract returns no links instead of failing.
        String link = resolverFor(scriptUrl).resolveLink(id.group(1));
        return new FetchResult(link == null ? "" : link, page.getProxy());
    }

    /**
     * synchronized so concurrent fetches neither corrupt the HashMap nor build two resolvers for
     * one URL; resolveLink itself runs outside the lock.
     */
    private synchronized PlayerScriptResolver resolverFor(String scriptUrl) {
        PlayerScriptResolver resolver = resolvers.get(scriptUrl);
        if (resolver == null) {
            resolver = new PlayerScriptResolver(prelude, scriptUrl, client, extractor);
            resolvers.put(scriptUrl, resolver);
        }
        return resolver;
    }
}
