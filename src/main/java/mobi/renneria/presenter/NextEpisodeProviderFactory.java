package mobi.renneria.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.ContentApi;
import mobi.renneria.storage.WatchedEpisodesDao;

/**
 * Argument order matches the module method: content API first, watched store second.
 */
public final class NextEpisodeProviderFactory implements a {
  private final ProviderModule module;

  private final a<ContentApi> repositoryProvider;

  private final a<WatchedEpisodesDao> watchedStoreProvider;

  public NextEpisodeProviderFactory(
      ProviderModule module,
      a<ContentApi> repositoryProvider,
      a<WatchedEpisodesDao> watchedStoreProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.watchedStoreProvider = watchedStoreProvider;
  }

  public static NextEpisodeProviderFactory create(ProviderModule module,
      a<ContentApi> repositoryProvider, a<WatchedEpisodesDao> watchedStoreProvider) {
    return new NextEpisodeProviderFactory(module, repositoryProvider, watchedStoreProvider);
  }

  public static NextEpisodeProvider provideNextEpisodeProvider(ProviderModule instance,
      ContentApi repository, WatchedEpisodesDao watchedStore) {
    // Null results from the module method are rejected here with the message below.
    NextEpisodeProvider result = instance.createNextEpisodeProvider(repository, watchedStore);
    b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public NextEpisodeProvider get() {
    // Each get pulls fresh dependencies from both providers and builds a new provider.
    return provideNextEpisodeProvider(module, repositoryProvider.get(),
        watchedStoreProvider.get());
  }
}
