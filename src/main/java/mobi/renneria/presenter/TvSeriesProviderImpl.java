/*
 * Passes a series id straight to ZonaApi.getTvSeries and returns its Observable unchanged, adding
 * no scheduling or mapping.
 */
package mobi.renneria.presenter;

import mobi.renneria.model.TvSeries;
import mobi.renneria.net.api.ZonaApi;

import rx.Observable;

public class TvSeriesProviderImpl implements TvSeriesProvider {

  private final ZonaApi repository;

  public TvSeriesProviderImpl(ZonaApi repository) {
    this.repository = repository;
  }

  @Override public Observable<TvSeries> loadTvSeries(String seriesId) {
    return repository.getTvSeries(seriesId);
  }
}
