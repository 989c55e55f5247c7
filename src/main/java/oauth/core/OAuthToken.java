package oauth.core;

import java.net.Proxy;

public class OAuthToken {
    private final String token;
    private final String secret;

    /**
     * proxy is not kept; only token and secret are stored.
     */
    public OAuthToken(String token, String secret, Proxy proxy) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
