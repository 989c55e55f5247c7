/*
 * Supplies the favorites presenter built by PresenterModule as a SeriesDetailsContract and rejects
 * a null result from the module.
 */
package mobi.renneria.ui.presenter;

import dagger.internal.Preconditions;

import mobi.renneria.storage.FavoritesDao;

public final class FavoritesPresenterProvider {
  public static SeriesDetailsContract provideFavoritesPresenter(
      PresenterModule instance, FavoritesDao storage) {
    return Preconditions.checkNotNull(
        instance.favoritesPresenter(storage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
