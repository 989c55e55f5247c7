/*
 * Contract for loading a series by its string id as an Observable.
 */
package mobi.renneria.presenter;

import mobi.renneria.model.TvSeries;

import rx.Observable;

public interface TvSeriesProvider {

  Observable<TvSeries> loadTvSeries(String seriesId);
}
