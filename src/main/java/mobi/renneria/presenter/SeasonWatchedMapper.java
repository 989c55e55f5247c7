/*
 * Rx map step that flags watched episodes for one series, fixed at construction, through
 * applyWatchedState and emits the same Season instance it received.
 */
package mobi.renneria.presenter;

import mobi.renneria.model.Season;
import mobi.renneria.model.TvSeries;

import rx.functions.Func1;

public final class SeasonWatchedMapper implements Func1<Season, Season> {
  public final SeasonProviderImpl provider;
  public final TvSeries series;

  public SeasonWatchedMapper(SeasonProviderImpl provider, TvSeries series) {
    this.provider = provider;
    this.series = series;
  }

  @Override
  public final Season call(Season season) {
    provider.applyWatchedState(series, season);
    return season;
  }
}
