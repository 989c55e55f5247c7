package mobi.renneria.presenter;

import mobi.renneria.model.TvSeries;

import n.b;

/**
 * Loads a series by its identifier.
 */
public interface TvSeriesProvider {

  b<TvSeries> loadTvSeries(String seriesId);
}
