package mobi.renneria.presenter;

import mobi.renneria.model.Movie;

/**
 * Checks movies against a favorites-backed source.
 */
public interface MovieFilter {

  boolean matchesBase(Movie movie);

  boolean matchesAny(Movie movie);

  boolean matchesExcept(Movie movie);
}
