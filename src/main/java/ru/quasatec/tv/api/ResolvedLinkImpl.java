package ru.quasatec.tv.api;

public class ResolvedLinkImpl implements ResolvedLink {
    private String url;

    /**
     * scheme is not stored.
     */
    public ResolvedLinkImpl(String scheme, String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
