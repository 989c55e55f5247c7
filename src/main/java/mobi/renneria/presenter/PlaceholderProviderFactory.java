/*
 * Supplies the Placeholder that ProviderModule builds around a ZonaApi fetched from its provider
 * on each get().
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.net.api.ZonaApi;

public final class PlaceholderProviderFactory implements Provider<Placeholder> {
  private final ProviderModule module;

  private final Provider<ZonaApi> repositoryProvider;

  public PlaceholderProviderFactory(ProviderModule module, Provider<ZonaApi> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static PlaceholderProviderFactory create(ProviderModule module,
      Provider<ZonaApi> repositoryProvider) {
    return new PlaceholderProviderFactory(module, repositoryProvider);
  }

  /**
   * Static entry also used by get(); a null from createPlaceholder becomes a NullPointerException
   * with the message below rather than a null Placeholder.
   */
  public static Placeholder providePlaceholder(ProviderModule instance, ZonaApi repository) {
    Placeholder result = instance.createPlaceholder(repository);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Placeholder get() {
    return providePlaceholder(module, repositoryProvider.get());
  }
}
