/*
 * The HTTP and scripting operations that StreamResolver and its extractors rely on: fetching
 * pages, evaluating scripts, resolving hosts and rewriting extracted URLs.
 */
package ru.quasatec.tv.api;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import ru.quasatec.tv.api.extractors.BaseExtractor;

public interface ZonaHttpClient {
    String evaluate(String script) throws Exception;

    FetchResult request(String url, Charset charset, int timeout) throws IOException;

    /**
     * Most general form; ZonaScriptApi.request passes null for every trailing argument.
     */
    FetchResult requestFull(String url, Charset charset, int timeout, Map<String, String> headers, Map<String, List<String>> responseHeaders, HttpFetcher fetcher, BaseExtractor preProcessor) throws IOException;

    /**
     * StreamResolver calls this with a full URL and expects a host name back, which it compares or
     * puts after the scheme.
     */
    String resolveHost(String url) throws IOException;

    /**
     * Applied to every URL cleaned in StreamResolver, between percent-decoding and the scheme
     * check.
     */
    String rewrite(String url);
}
