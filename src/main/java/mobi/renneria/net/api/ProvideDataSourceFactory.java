/*
 * Supplies TvLinkResolver objects, whatever the class name suggests. Each get() asks
 * NetworkModule.provideTvLinkResolver for a new instance.
 */
package mobi.renneria.net.api;

import javax.inject.Provider;

import mobi.renneria.tv.TvLinkResolver;

/**
 * Provider for TvLinkResolver. It takes no dependencies.
 */
public final class ProvideDataSourceFactory implements Provider<TvLinkResolver> {
  private final NetworkModule module;

  public ProvideDataSourceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public TvLinkResolver get() {
    return proxyProvideTvLinkResolver(module);
  }

  public static ProvideDataSourceFactory create(NetworkModule module) {
    return new ProvideDataSourceFactory(module);
  }

  /**
   * Static entry point that get() uses; it rejects a null result with the given message.
   */
  public static TvLinkResolver proxyProvideTvLinkResolver(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideTvLinkResolver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
