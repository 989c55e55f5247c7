/*
 * Supplies ApiUrl objects by calling NetworkModule.provideApiUrl on each get(). Nothing is cached
 * here, so every call builds and parses a new ApiUrl.
 */
package mobi.renneria.net.api;

import javax.inject.Provider;

public final class ProvideApiUrlFactory implements Provider<ApiUrl> {
  private final NetworkModule module;

  public ProvideApiUrlFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ApiUrl get() {
    return proxyProvideApiUrl(module);
  }

  public static ProvideApiUrlFactory create(NetworkModule module) {
    return new ProvideApiUrlFactory(module);
  }

  /**
   * Both get() and outside callers go through this method, so a null from the module fails here in
   * either case.
   */
  public static ApiUrl proxyProvideApiUrl(NetworkModule instance) {
    // Throws if provideApiUrl yields null.
    return dagger.internal.Preconditions.checkNotNull(instance.provideApiUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
