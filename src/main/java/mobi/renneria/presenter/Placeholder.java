/*
 * Marker interface with no methods, bound in ProviderModule to PlaceholderImpl.
 */
package mobi.renneria.presenter;

public interface Placeholder {

}
