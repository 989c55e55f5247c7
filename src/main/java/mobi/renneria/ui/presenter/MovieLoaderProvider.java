/*
 * Supplies the movie list loader built by PresenterModule and rejects a null result from the
 * module.
 */
package mobi.renneria.ui.presenter;

import dagger.internal.Preconditions;

import mobi.renneria.model.Movie;
import mobi.renneria.net.api.ZonaApi;

public final class MovieLoaderProvider {
  public static PagedLoader<Movie> provideMovieLoader(PresenterModule instance, ZonaApi api) {
    return Preconditions.checkNotNull(
        instance.movieLoader(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
