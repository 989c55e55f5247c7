package mobi.renneria.presenter;

import mobi.renneria.model.Movie;
import mobi.renneria.storage.WatchedEpisodesDao;

/**
 * With watched on, an episode key already stored as watched returns true without writing; otherwise
 * the result of marking it is returned. With watched off, it is the same using unmark.
 */
public class MovieVisibilityRuleImpl implements MovieVisibilityRule {

  private final WatchedEpisodesDao watchedStore;

  public MovieVisibilityRuleImpl(WatchedEpisodesDao watchedStore) {
    this.watchedStore = watchedStore;
  }

  @Override
  public boolean setEpisodeWatched(Movie movie, String episodeKey, boolean watched) {
    return watched ? watchedStore.isEpisodeWatched(movie.getId(), episodeKey)
        || watchedStore.markEpisodeWatched(movie, episodeKey)
        : !watchedStore.isEpisodeWatched(movie.getId(), episodeKey)
        || watchedStore.unmarkEpisodeWatched(movie, episodeKey);
  }
}
