/*
 * Supplies a WatchedEpisodesDao for dependency injection by drawing a DatabaseHelper and a
 * MovieDao from their providers and passing both to StorageModule.createWatchedEpisodesDao. A null
 * result becomes a NullPointerException with a fixed message.
 */
package mobi.renneria.storage;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class WatchedEpisodesDaoFactory implements Provider<WatchedEpisodesDao> {
  private final StorageModule module;

  private final Provider<DatabaseHelper> dbHelperProvider;

  private final Provider<MovieDao> movieDaoProvider;

  public WatchedEpisodesDaoFactory(
      StorageModule module,
      Provider<DatabaseHelper> dbHelperProvider,
      Provider<MovieDao> movieDaoProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
    this.movieDaoProvider = movieDaoProvider;
  }

  @Override
  public WatchedEpisodesDao get() {
    // Both providers are asked on each call, so each new DAO gets whatever helper and MovieDao
    // they hand out at that moment.
    return Preconditions.checkNotNull(
        module.createWatchedEpisodesDao(dbHelperProvider.get(), movieDaoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WatchedEpisodesDaoFactory create(
      StorageModule module,
      Provider<DatabaseHelper> dbHelperProvider,
      Provider<MovieDao> movieDaoProvider) {
    return new WatchedEpisodesDaoFactory(module, dbHelperProvider, movieDaoProvider);
  }

  /** Proxies {@link StorageModule#createWatchedEpisodesDao( DatabaseHelper, MovieDao)}. */
  public static WatchedEpisodesDao provideWatchedEpisodesDao(
      StorageModule instance, DatabaseHelper dbHelper, MovieDao movieDao) {
    return Preconditions.checkNotNull(
        instance.createWatchedEpisodesDao(dbHelper, movieDao),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
