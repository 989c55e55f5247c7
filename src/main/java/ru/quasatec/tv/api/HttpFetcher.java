/*
 * Lets callers plug in their own way to download a URL's text, optionally through a proxy.
 */
package ru.quasatec.tv.api;

import java.io.IOException;
import java.net.Proxy;

public interface HttpFetcher {
    String fetch(String url, Proxy proxy) throws IOException;
}
