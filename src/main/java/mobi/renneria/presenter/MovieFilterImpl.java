/*
 * Wraps a FavoritesDao so that adding or removing a mark already in the wanted state returns true
 * without writing to the store.
 */
package mobi.renneria.presenter;

import mobi.renneria.model.Movie;
import mobi.renneria.storage.FavoritesDao;

public class MovieFilterImpl implements MovieFilter {

  private final FavoritesDao source;

  public MovieFilterImpl(FavoritesDao source) {
    this.source = source;
  }

  @Override
  public boolean isFavorite(Movie movie) {
    return source.isFavorite(movie);
  }

  @Override
  public boolean addToFavorites(Movie movie) {
    // For a movie already marked, the store's addToFavorites is never called; otherwise the
    // store's answer is returned.
    return source.isFavorite(movie) || source.addToFavorites(movie);
  }

  @Override
  public boolean removeFromFavorites(Movie movie) {
    // Mirror of the add rule: an unmarked movie gives true with no remove call.
    return !source.isFavorite(movie) || source.removeFromFavorites(movie);
  }
}
