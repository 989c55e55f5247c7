/*
 * Pairs the fetched page text with the proxy used to fetch it. EMPTY holds empty text and no
 * proxy.
 */
package ru.quasatec.tv.api;

import java.net.Proxy;

public class FetchResult {
    public static final FetchResult EMPTY = new FetchResult("", null);
    private final String content;
    private final Proxy proxy;

    public FetchResult(String content, Proxy proxy) {
        this.content = content;
        this.proxy = proxy;
    }

    public String getContent() {
        return content;
    }

    public Proxy getProxy() {
        return this.proxy;
    }
}
