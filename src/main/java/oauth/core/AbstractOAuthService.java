package oauth.core;

import java.io.IOException;

public abstract class AbstractOAuthService implements OAuthService {
    /**
     * The config argument is not stored or used.
     */
    public AbstractOAuthService(OAuthConfig config) {

    }

    @Override
    public OAuthToken request(String url) throws IOException {
        // Sent with no headers; the response headers are not kept.
        return request(url, null, null);
    }
}
