/*
 * Contract for URL-based calls, each returning an OAuthToken that holds a body and a redirect URL.
 * The fetch, post and request methods take optional request headers and a map for response
 * headers. AbstractOAuthService implements the one-argument request by passing null for both.
 */
package oauth.core;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface OAuthService {

    OAuthToken request(String url) throws IOException;

    String getUserAgent(String tag);

    OAuthToken fetchHeaders(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException;

    OAuthToken post(String url, Map<String, String> formData, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException;

    /**
     * request(String) in AbstractOAuthService delegates here with no request headers and no response-header map.
     */
    OAuthToken request(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException;

}
