/*
 * Carries the resolved stream URL, which is null when resolution failed.
 */
package ru.quasatec.tv.api;

import java.net.Proxy;

public class StreamTarget {
    private final String url;

    public StreamTarget(String url, Proxy proxy) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }
}
