package mobi.renneria.ui.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.model.Movie;
import mobi.renneria.net.api.CatalogApi;

public final class MovieLoaderProvider implements a {
  /**
   * Delegates to the module and rejects a null result.
   */
  public static PagedLoader<Movie> provideMovieLoader(PresenterModule instance, CatalogApi api) {
    return b.c(
        instance.movieLoader(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
