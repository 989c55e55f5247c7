package mobi.renneria.presenter;

import mobi.renneria.model.Movie;

/**
 * Decides a movie's result for a named status and a wanted on or off state.
 */
public interface MovieVisibilityRule {

  boolean isVisible(Movie movie, String statusName, boolean status);
}
