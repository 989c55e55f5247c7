package mobi.renneria.ui.presenter;

import dagger.internal.Preconditions;

import mobi.renneria.model.Movie;
import mobi.renneria.net.api.ZonaApi;

public final class RecentMovieLoaderProvider {
  /**
   * Delegates to the module and rejects a null TV series loader.
   */
  public static PagedLoader<Movie> provideTvSeriesLoader(PresenterModule instance, ZonaApi api) {
    return Preconditions.checkNotNull(
        instance.tvSeriesLoader(api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
