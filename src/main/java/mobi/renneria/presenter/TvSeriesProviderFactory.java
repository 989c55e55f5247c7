/*
 * Supplies a TvSeriesProvider built by ProviderModule around a ZonaApi read from its provider on
 * each get().
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.net.api.ZonaApi;

public final class TvSeriesProviderFactory implements Provider<TvSeriesProvider> {
  private final ProviderModule module;

  private final Provider<ZonaApi> repositoryProvider;

  public TvSeriesProviderFactory(ProviderModule module, Provider<ZonaApi> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static TvSeriesProviderFactory create(ProviderModule module,
      Provider<ZonaApi> repositoryProvider) {
    return new TvSeriesProviderFactory(module, repositoryProvider);
  }

  /**
   * Used by get() and callable directly with a ZonaApi in hand; a null from createTvSeriesProvider
   * is rejected with a NullPointerException bearing the message below.
   */
  public static TvSeriesProvider provideTvSeriesProvider(ProviderModule instance,
      ZonaApi repository) {
    TvSeriesProvider result = instance.createTvSeriesProvider(repository);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public TvSeriesProvider get() {
    // Each call builds a new provider object, since the module constructs one per request.
    return provideTvSeriesProvider(module, repositoryProvider.get());
  }
}
