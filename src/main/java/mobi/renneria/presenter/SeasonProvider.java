/*
 * Contract for loading one season of a series as an Observable.
 */
package mobi.renneria.presenter;

import mobi.renneria.model.Season;
import mobi.renneria.model.TvSeries;

import rx.Observable;

public interface SeasonProvider {

  Observable<Season> loadSeason(TvSeries series, int season);
}
