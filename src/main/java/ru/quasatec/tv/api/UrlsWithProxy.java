/*
 * Holds what an extractor returns: the candidate stream URLs and the proxy to use. StreamResolver
 * takes the first URL and passes the proxy on.
 */
package ru.quasatec.tv.api;

import java.net.Proxy;
import java.util.List;

public class UrlsWithProxy {
    private final List<String> urls;
    private final Proxy proxy;

    public UrlsWithProxy(List<String> urls, Proxy proxy) {
        this.urls = urls;
        this.proxy = proxy;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public List<String> getUrls() {
        return urls;
    }
}
