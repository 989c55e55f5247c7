package mobi.renneria.presenter;

import mobi.renneria.model.Movie;

/**
 * Reads, adds and removes a movie's favorite mark in a favorites-backed source.
 */
public interface MovieFilter {

  boolean isFavorite(Movie movie);

  boolean addToFavorites(Movie movie);

  boolean removeFromFavorites(Movie movie);
}
