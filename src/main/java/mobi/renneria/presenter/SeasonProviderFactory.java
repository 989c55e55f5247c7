/*
 * Supplies a SeasonProvider that ProviderModule builds from a WatchedEpisodesDao and a ZonaApi,
 * taken from their providers each time get() runs. The store comes first throughout this class,
 * matching createSeasonProvider's parameter order.
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.WatchedEpisodesDao;

public final class SeasonProviderFactory implements Provider<SeasonProvider> {
  private final ProviderModule module;

  private final Provider<WatchedEpisodesDao> watchedStoreProvider;

  private final Provider<ZonaApi> repositoryProvider;

  public SeasonProviderFactory(ProviderModule module, Provider<WatchedEpisodesDao> watchedStoreProvider,
      Provider<ZonaApi> repositoryProvider) {
    this.module = module;
    this.watchedStoreProvider = watchedStoreProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static SeasonProviderFactory create(ProviderModule module,
      Provider<WatchedEpisodesDao> watchedStoreProvider, Provider<ZonaApi> repositoryProvider) {
    return new SeasonProviderFactory(module, watchedStoreProvider, repositoryProvider);
  }

  public static SeasonProvider provideSeasonProvider(ProviderModule instance,
      WatchedEpisodesDao watchedStore, ZonaApi repository) {
    // A null from the module is turned into a NullPointerException with this message, so callers
    // never receive null.
    SeasonProvider result = instance.createSeasonProvider(watchedStore, repository);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public SeasonProvider get() {
    // Providers are read in store-then-repository order, the same order as the fields and
    // constructor.
    return provideSeasonProvider(module, watchedStoreProvider.get(),
        repositoryProvider.get());
  }
}
