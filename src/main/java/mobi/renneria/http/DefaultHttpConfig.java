/*
 * One shared OAuth configuration instance, handed to the service base class by OkHttpRequester.
 */
package mobi.renneria.http;

import oauth.core.OAuthConfig;

public final class DefaultHttpConfig implements OAuthConfig {

    public static final DefaultHttpConfig instance = new DefaultHttpConfig();

    private DefaultHttpConfig() {
    }
}
