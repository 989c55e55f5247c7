package oauth.core;

import java.net.Proxy;

public class OAuthToken {
    private final String body;
    private final String redirectUrl;

    /**
     * proxy is not kept; only body and redirectUrl are stored.
     */
    public OAuthToken(String body, String redirectUrl, Proxy proxy) {
        this.body = body;
        this.redirectUrl = redirectUrl;
    }

    public String getBody() {
        return body;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
