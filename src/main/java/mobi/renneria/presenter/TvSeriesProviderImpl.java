package mobi.renneria.presenter;

import mobi.renneria.model.TvSeries;
import mobi.renneria.net.api.ContentApi;

import n.b;

public class TvSeriesProviderImpl implements TvSeriesProvider {

  private final ContentApi repository;

  public TvSeriesProviderImpl(ContentApi repository) {
    this.repository = repository;
  }

  @Override public b<TvSeries> loadTvSeries(String seriesId) {
    // Passes the API result through unchanged.
    return repository.getTvSeries(seriesId);
  }
}
