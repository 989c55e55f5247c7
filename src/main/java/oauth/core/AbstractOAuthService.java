package oauth.core;

import java.io.IOException;

public abstract class AbstractOAuthService implements OAuthService {
    /**
     * The config argument is not stored or used.
     */
    public AbstractOAuthService(OAuthConfig config) {

    }

    @Override
    public OAuthToken getRequestToken(String postData) throws IOException {
        // postData is sent as the url, with no cookies or headers.
        return sendAuthorizedRequest(postData, null, null);
    }
}
