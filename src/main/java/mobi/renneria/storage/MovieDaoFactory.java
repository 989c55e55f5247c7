/*
 * Supplies a MovieDao for dependency injection; each get() takes a helper from dbHelperProvider
 * and passes it to StorageModule.createMovieDao, which returns a new SqliteMovieDao.
 */
package mobi.renneria.storage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class MovieDaoFactory implements Provider<MovieDao> {
  private final StorageModule module;

  private final Provider<DatabaseHelper> dbHelperProvider;

  public MovieDaoFactory(StorageModule module, Provider<DatabaseHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public MovieDao get() {
    // checkNotNull throws a NullPointerException with this message if the module ever returns
    // null.
    return Preconditions.checkNotNull(
        module.createMovieDao(dbHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MovieDaoFactory create(
      StorageModule module, Provider<DatabaseHelper> dbHelperProvider) {
    return new MovieDaoFactory(module, dbHelperProvider);
  }

  /** Proxies {@link StorageModule#createMovieDao( DatabaseHelper)}. */
  public static MovieDao provideMovieDao(StorageModule instance, DatabaseHelper dbHelper) {
    // Static path for callers that already hold the module and the helper, with the same null
    // check.
    return Preconditions.checkNotNull(
        instance.createMovieDao(dbHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
