package mobi.renneria.ui.presenter;

import dagger.internal.Preconditions;

import mobi.renneria.model.Movie;
import mobi.renneria.net.api.ZonaApi;

public final class RecentMovieLoaderProvider {
  /**
   * Delegates to the module and rejects a null recent-movies loader.
   */
  public static PagedLoader<Movie> provideRecentMovieLoader(PresenterModule instance, ZonaApi api) {
    return Preconditions.checkNotNull(
        instance.recentMovieLoader(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
