/*
 * Loads a season from the ZonaApi, flags each episode whose key is in the series' watched set,
 * then sorts the episodes in place. loadSeason chains SeasonWatchedMapper and SeasonSortMapper,
 * which call back into applyWatchedState and sortSeason; both mutate and return the same Season
 * object.
 */
package mobi.renneria.presenter;

import java.util.Collections;
import java.util.Set;

import mobi.renneria.model.Episode;
import mobi.renneria.model.Season;
import mobi.renneria.model.TvSeries;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.WatchedEpisodesDao;

import rx.Observable;

public class SeasonProviderImpl implements SeasonProvider {

  private final ZonaApi repository;
  private final WatchedEpisodesDao watchedStore;

  public SeasonProviderImpl(ZonaApi repository, WatchedEpisodesDao watchedStore) {
    this.repository = repository;
    this.watchedStore = watchedStore;
  }

  private Season markWatched(TvSeries series, Season season) {
    markEpisodesWatched(series.getId(), season);
    return season;
  }

  // Lets the sort mapper reach the private sortEpisodes.
  public static Season sortSeason(SeasonProviderImpl provider, Season season) {
    provider.sortEpisodes(season);
    return season;
  }

  /**
   * Skips the store lookup when there is no episode container, a null list or an empty list. Only
   * sets watched to true; an episode already flagged stays flagged even if its key is not in the
   * set.
   */
  private Season markEpisodesWatched(long seriesId, Season season) {
    if (season.getEpisodes() != null && season.getEpisodes().getItems() != null
        && season.getEpisodes().getItems().size() > 0) {
      Set<String> watchedEpisodes = watchedStore.getWatchedEpisodes(seriesId);
      for (Episode episode : season.getEpisodes().getItems()) {
        if (watchedEpisodes.contains(episode.getEpisodeKey())) {
          episode.setWatched(true);
        }
      }
    }
    return season;
  }

  /**
   * Relies on the episodes' natural ordering via Collections.sort; the list is reordered in place.
   */
  private Season sortEpisodes(Season season) {
    if (season.getEpisodes() != null && season.getEpisodes().getItems() != null
        && season.getEpisodes().getItems().size() > 0) {
      Collections.sort(season.getEpisodes().getItems());
    }
    return season;
  }

  @Override public Observable<Season> loadSeason(TvSeries series, int season) {
    // Both maps run on each emitted Season, watched flags first, then sorting.
    return repository.getSeason(series.getNameId(), season)
        .map(new SeasonWatchedMapper(this, series))
        .map(new SeasonSortMapper(this));
  }

  public Season applyWatchedState(TvSeries series, Season season) {
    markWatched(series, season);
    return season;
  }
}
