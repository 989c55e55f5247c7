/*
 * Supplies a NextEpisodeProvider that ProviderModule builds from a ZonaApi and a
 * WatchedEpisodesDao, both taken from their providers on each get(). The static provide method
 * does the same for callers holding the two objects and turns a null result into a
 * NullPointerException.
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.WatchedEpisodesDao;

public final class NextEpisodeProviderFactory implements Provider<NextEpisodeProvider> {
  private final ProviderModule module;

  private final Provider<ZonaApi> repositoryProvider;

  private final Provider<WatchedEpisodesDao> watchedStoreProvider;

  public NextEpisodeProviderFactory(
      ProviderModule module,
      Provider<ZonaApi> repositoryProvider,
      Provider<WatchedEpisodesDao> watchedStoreProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.watchedStoreProvider = watchedStoreProvider;
  }

  public static NextEpisodeProviderFactory create(ProviderModule module,
      Provider<ZonaApi> repositoryProvider, Provider<WatchedEpisodesDao> watchedStoreProvider) {
    return new NextEpisodeProviderFactory(module, repositoryProvider, watchedStoreProvider);
  }

  public static NextEpisodeProvider provideNextEpisodeProvider(ProviderModule instance,
      ZonaApi repository, WatchedEpisodesDao watchedStore) {
    // Argument order is repository then store, matching createNextEpisodeProvider;
    // SeasonProviderFactory passes its pair the other way round.
    NextEpisodeProvider result = instance.createNextEpisodeProvider(repository, watchedStore);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public NextEpisodeProvider get() {
    // Both providers are asked on each call, so the pair may differ between calls if either
    // provider does not cache.
    return provideNextEpisodeProvider(module, repositoryProvider.get(),
        watchedStoreProvider.get());
  }
}
