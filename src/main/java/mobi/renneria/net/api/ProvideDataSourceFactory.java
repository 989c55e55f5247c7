package mobi.renneria.net.api;

import javax.inject.Provider;

import mobi.renneria.tv.TvLinkResolver;

/**
 * Provider for TvLinkResolver, which the module exposes as a data source. It takes no
 * dependencies.
 */
public final class ProvideDataSourceFactory implements Provider {
  private final NetworkModule module;

  public ProvideDataSourceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public TvLinkResolver get() {
    return proxyProvideDataSource(module);
  }

  public static ProvideDataSourceFactory create(NetworkModule module) {
    return new ProvideDataSourceFactory(module);
  }

  public static TvLinkResolver proxyProvideDataSource(NetworkModule instance) {
    // Throws if the module hands back null.
    return dagger.internal.Preconditions.checkNotNull(instance.provideDataSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
