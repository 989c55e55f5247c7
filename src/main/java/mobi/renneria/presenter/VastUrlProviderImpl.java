/*
 * Reads the update info from ZonaApi and emits only its VAST URL field, one value for each update
 * info emitted.
 */
package mobi.renneria.presenter;

import mobi.renneria.net.api.ZonaApi;

import rx.Observable;

public class VastUrlProviderImpl implements VastUrlProvider {

  private final ZonaApi repository;

  public VastUrlProviderImpl(ZonaApi repository) {
    this.repository = repository;
  }

  @Override public Observable<String> loadVastUrl() {
    return repository.getUpdateInfo().flatMap(info -> Observable.just(info.getVastUrl()));
  }
}
