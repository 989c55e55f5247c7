package mobi.renneria.presenter;

import n.b;

/**
 * Loads the VAST URL from update info.
 */
public interface VastUrlProvider {

  b<String> loadVastUrl();
}
