/*
 * Contract for storing a movie's details and checking whether they are already stored.
 */
package mobi.renneria.storage;

import mobi.renneria.model.Movie;

public interface MovieDao {
    boolean saveMovie(Movie movie);
    boolean isSaved(Movie movie);
}
