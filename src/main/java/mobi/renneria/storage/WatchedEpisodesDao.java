/*
 * Contract for tracking watched episodes of a show, each identified by the show and an episode key
 * string.
 */
package mobi.renneria.storage;

import java.util.Set;

import mobi.renneria.model.Movie;

public interface WatchedEpisodesDao {
    boolean isEpisodeWatched(long movieId, String key);
    boolean unmarkEpisodeWatched(Movie movie, String key);
    boolean markEpisodeWatched(Movie movie, String key);
    Set<String> getWatchedEpisodes(long tvShowId);
}
