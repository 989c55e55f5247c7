package mobi.renneria.presenter;

import mobi.renneria.net.api.ContentApi;

import n.b;

public class VastUrlProviderImpl implements VastUrlProvider {

  private final ContentApi repository;

  public VastUrlProviderImpl(ContentApi repository) {
    this.repository = repository;
  }

  @Override public b<String> loadVastUrl() {
    // Each update info emitted becomes one emission of its VAST URL.
    return repository.getUpdateInfo().e(info -> b.i(info.getVastUrl()));
  }
}
