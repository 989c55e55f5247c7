/*
 * Contract for loading a single VAST URL string as an Observable.
 */
package mobi.renneria.presenter;

import rx.Observable;

public interface VastUrlProvider {

  Observable<String> loadVastUrl();
}
