package mobi.renneria.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.ContentApi;

/**
 * Supplies the series provider built by the module from the content API.
 */
public final class TvSeriesProviderFactory implements a {
  private final ProviderModule module;

  private final a<ContentApi> repositoryProvider;

  public TvSeriesProviderFactory(ProviderModule module, a<ContentApi> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static TvSeriesProviderFactory create(ProviderModule module,
      a<ContentApi> repositoryProvider) {
    return new TvSeriesProviderFactory(module, repositoryProvider);
  }

  public static TvSeriesProvider provideTvSeriesProvider(ProviderModule instance,
      ContentApi repository) {
    // A null result from the module is rejected with the message below.
    TvSeriesProvider result = instance.createTvSeriesProvider(repository);
    b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public TvSeriesProvider get() {
    // A new provider is built on every get call.
    return provideTvSeriesProvider(module, repositoryProvider.get());
  }
}
