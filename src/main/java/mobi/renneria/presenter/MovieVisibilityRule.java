package mobi.renneria.presenter;

import mobi.renneria.model.Movie;

/**
 * Marks or unmarks an episode of a show as watched.
 */
public interface MovieVisibilityRule {

  boolean setEpisodeWatched(Movie movie, String episodeKey, boolean watched);
}
