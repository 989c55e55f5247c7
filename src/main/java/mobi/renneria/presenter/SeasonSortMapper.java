package mobi.renneria.presenter;

import mobi.renneria.model.Season;

import rx.functions.Func1;

/**
 * Sorts the episodes of each emitted season in place and passes the same season on.
 */
public final class SeasonSortMapper implements Func1 {
  public final SeasonProviderImpl provider;

  public SeasonSortMapper(SeasonProviderImpl provider) {
    this.provider = provider;
  }

  @Override
  public final Object call(Object __) {
    SeasonProviderImpl owner = this.provider;
    Season season = (Season) __;
    SeasonProviderImpl.sortSeason(owner, season);
    return season;
  }
}
