package mobi.renneria.ui.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.model.Movie;
import mobi.renneria.net.api.CatalogApi;

public final class RecentMovieLoaderProvider implements a {
  /**
   * Delegates to the module and rejects a null recent-movies loader.
   */
  public static PagedLoader<Movie> provideRecentMovieLoader(PresenterModule instance, CatalogApi api) {
    return b.c(
        instance.recentMovieLoader(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
