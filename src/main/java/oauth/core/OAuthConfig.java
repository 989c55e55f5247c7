/*
 * Empty marker interface; AbstractOAuthService's constructor accepts an instance of it.
 */
package oauth.core;

public interface OAuthConfig {
}
