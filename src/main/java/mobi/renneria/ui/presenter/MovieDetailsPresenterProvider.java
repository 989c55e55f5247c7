package mobi.renneria.ui.presenter;

import android.content.Context;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.CatalogApi;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.ui.util.Analytics;

/**
 * Provider that builds the movie details presenter through the module and fails if it returns
 * null.
 */
public final class MovieDetailsPresenterProvider implements a {
  public static MovieDetailsPresenter provideMovieDetailsPresenter(
      PresenterModule instance,
      Context context,
      CatalogApi api,
      FavoritesDao detailsView,
      Analytics resources) {
    return b.c(
        instance.movieDetailsPresenter(context, api, detailsView, resources),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
