package mobi.renneria.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.ContentApi;
import mobi.renneria.storage.WatchedEpisodesDao;

/**
 * Constructor and create take the watched store before the content API, unlike the module's
 * implementation constructor.
 */
public final class SeasonProviderFactory implements a {
  private final ProviderModule module;

  private final a<WatchedEpisodesDao> watchedStoreProvider;

  private final a<ContentApi> repositoryProvider;

  public SeasonProviderFactory(ProviderModule module, a<WatchedEpisodesDao> watchedStoreProvider,
      a<ContentApi> repositoryProvider) {
    this.module = module;
    this.watchedStoreProvider = watchedStoreProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static SeasonProviderFactory create(ProviderModule module,
      a<WatchedEpisodesDao> watchedStoreProvider, a<ContentApi> repositoryProvider) {
    return new SeasonProviderFactory(module, watchedStoreProvider, repositoryProvider);
  }

  public static SeasonProvider provideSeasonProvider(ProviderModule instance,
      WatchedEpisodesDao watchedStore, ContentApi repository) {
    // A null from the module method fails here rather than reaching callers.
    SeasonProvider result = instance.createSeasonProvider(watchedStore, repository);
    b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public SeasonProvider get() {
    // Dependencies are taken in the same order as the module method's parameters.
    return provideSeasonProvider(module, watchedStoreProvider.get(),
        repositoryProvider.get());
  }
}
