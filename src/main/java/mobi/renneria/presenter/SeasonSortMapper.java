/*
 * Rx map step that sorts a Season's episodes in place through SeasonProviderImpl.sortSeason and
 * passes the same object on.
 */
package mobi.renneria.presenter;

import mobi.renneria.model.Season;

import rx.functions.Func1;

public final class SeasonSortMapper implements Func1<Season, Season> {
  public final SeasonProviderImpl provider;

  public SeasonSortMapper(SeasonProviderImpl provider) {
    this.provider = provider;
  }

  @Override
  public final Season call(Season season) {
    SeasonProviderImpl.sortSeason(provider, season);
    return season;
  }
}
