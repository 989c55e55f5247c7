/*
 * A minimal ResolvedLink that returns the URL given at construction.
 */
package ru.quasatec.tv.api;

public class ResolvedLinkImpl implements ResolvedLink {
    private String url;

    /**
     * prefix is not stored.
     */
    public ResolvedLinkImpl(String prefix, String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
