/*
 * Supplies a FavoritesDao for dependency injection by taking a DatabaseHelper from
 * dbHelperProvider and handing it to StorageModule.createFavoritesDao. Preconditions.checkNotNull
 * turns a null from the module into a NullPointerException.
 */
package mobi.renneria.storage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class FavoritesDaoFactory implements Provider<FavoritesDao> {
  private final StorageModule module;

  private final Provider<DatabaseHelper> dbHelperProvider;

  public FavoritesDaoFactory(StorageModule module, Provider<DatabaseHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public FavoritesDao get() {
    // dbHelperProvider is asked for a helper on every call, so whether DAOs share one helper
    // depends on that provider.
    return Preconditions.checkNotNull(
        module.createFavoritesDao(dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FavoritesDaoFactory create(
      StorageModule module, Provider<DatabaseHelper> dbHelperProvider) {
    return new FavoritesDaoFactory(module, dbHelperProvider);
  }

  /** Proxies {@link StorageModule#createFavoritesDao( DatabaseHelper)}. */
  public static FavoritesDao provideFavoritesDao(
      StorageModule instance, DatabaseHelper dbHelper) {
    return Preconditions.checkNotNull(
        instance.createFavoritesDao(dbHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
