package ru.quasatec.tv.api;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import ru.quasatec.tv.api.extractors.BaseExtractor;

public interface ZonaHttpClient {
    String evaluate(String script) throws Exception;

    /**
     * ZonaScriptApi passes its skipCookies argument into this third parameter.
     */
    FetchResult request2(String url, Charset charset, int timeout) throws IOException;

    /**
     * Most general form; ZonaScriptApi.request2 passes null for every trailing argument.
     */
    FetchResult requestFull(String url, Charset charset, int timeout, Map<String, String> headers, Map<String, List<String>> responseHeaders, HttpFetcher fetcher, BaseExtractor preProcessor) throws IOException;

    String resolveHost(String host) throws IOException;

    String rewrite(String url);
}
