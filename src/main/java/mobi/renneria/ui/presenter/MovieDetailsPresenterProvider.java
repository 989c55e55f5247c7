/*
 * Supplies the movie details presenter built by PresenterModule from context, API, favorites store
 * and analytics. A null result from the module fails at once.
 */
package mobi.renneria.ui.presenter;

import android.content.Context;

import dagger.internal.Preconditions;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.ui.analytics.Analytics;

public final class MovieDetailsPresenterProvider {
  public static MovieDetailsPresenter provideMovieDetailsPresenter(
      PresenterModule instance,
      Context context,
      ZonaApi api,
      FavoritesDao favorites,
      Analytics analytics) {
    return Preconditions.checkNotNull(
        instance.movieDetailsPresenter(context, api, favorites, analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
