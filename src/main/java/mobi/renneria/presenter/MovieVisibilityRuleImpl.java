package mobi.renneria.presenter;

import mobi.renneria.model.Movie;
import mobi.renneria.storage.WatchedEpisodesDao;

/**
 * With status on, a name already stored as watched returns true without writing; otherwise the
 * result of marking it is returned. With status off, it is the same using unmark.
 */
public class MovieVisibilityRuleImpl implements MovieVisibilityRule {

  private final WatchedEpisodesDao watchedStore;

  public MovieVisibilityRuleImpl(WatchedEpisodesDao watchedStore) {
    this.watchedStore = watchedStore;
  }

  @Override
  public boolean isVisible(Movie movie, String statusName, boolean status) {
    return status ? watchedStore.isEpisodeWatched(movie.getId(), statusName)
        || watchedStore.markEpisodeWatched(movie, statusName)
        : !watchedStore.isEpisodeWatched(movie.getId(), statusName)
        || watchedStore.unmarkEpisodeWatched(movie, statusName);
  }
}
