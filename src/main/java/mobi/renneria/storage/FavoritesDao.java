/*
 * Contract for a list of favorite movies: checking, adding, removing and listing them.
 */
package mobi.renneria.storage;

import java.util.List;

import mobi.renneria.model.Movie;

public interface FavoritesDao {
    boolean isFavorite(Movie movie);
    boolean removeFromFavorites(Movie movie);
    List<Movie> getFavorites();
    boolean addToFavorites(Movie movie);
}
