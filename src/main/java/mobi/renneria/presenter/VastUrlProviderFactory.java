/*
 * Supplies a VastUrlProvider built by ProviderModule around a ZonaApi read from its provider on
 * each get().
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.net.api.ZonaApi;

public final class VastUrlProviderFactory implements Provider<VastUrlProvider> {
  private final ProviderModule module;

  private final Provider<ZonaApi> repositoryProvider;

  public VastUrlProviderFactory(ProviderModule module, Provider<ZonaApi> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static VastUrlProviderFactory create(ProviderModule module,
      Provider<ZonaApi> repositoryProvider) {
    return new VastUrlProviderFactory(module, repositoryProvider);
  }

  /**
   * Used by get() and callable directly with a ZonaApi in hand; a null from createVastUrlProvider
   * is rejected with a NullPointerException bearing the message below.
   */
  public static VastUrlProvider provideVastUrlProvider(ProviderModule instance,
      ZonaApi repository) {
    VastUrlProvider result = instance.createVastUrlProvider(repository);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public VastUrlProvider get() {
    // Each call builds a new provider object, since the module constructs one per request.
    return provideVastUrlProvider(module, repositoryProvider.get());
  }
}
