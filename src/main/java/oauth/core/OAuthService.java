package oauth.core;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Every request method returns an OAuthToken and may throw IOException.
 */
public interface OAuthService {

    OAuthToken getRequestToken(String params) throws IOException;

    String getAuthorizationUrl(String profileId);

    OAuthToken sendSignedRequest(String s, Map<String, String> cookies, Map<String, List<String>> headers) throws IOException;

    OAuthToken sendSignedRequestWithParams(String s, Map<String, String> cookies, Map<String, String> data, Map<String, List<String>> headers) throws IOException;

    /**
     * getRequestToken in AbstractOAuthService delegates here with null cookies and headers.
     */
    OAuthToken sendAuthorizedRequest(String url, Map<String, String> cookies, Map<String, List<String>> headers) throws IOException;

}
