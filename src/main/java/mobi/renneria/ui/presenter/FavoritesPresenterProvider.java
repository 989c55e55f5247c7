package mobi.renneria.ui.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.storage.FavoritesDao;

/**
 * Provider that rejects a null result from the module's favorites factory.
 */
public final class FavoritesPresenterProvider implements a {
  public static SeriesDetailsContract provideFavoritesPresenter(
      PresenterModule instance, FavoritesDao storage) {
    return b.c(
        instance.favoritesPresenter(storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
