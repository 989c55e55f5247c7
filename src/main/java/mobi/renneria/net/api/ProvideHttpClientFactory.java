/*
 * Supplies the shared OkHttpClient: each get() takes whatever Cache the cache provider returns at
 * that moment and passes it to NetworkModule.provideHttpClient. A new client is built on every
 * call, so reuse depends on how this provider is held.
 */
package mobi.renneria.net.api;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ProvideHttpClientFactory implements Provider<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Cache> cacheProvider;

  public ProvideHttpClientFactory(NetworkModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideHttpClient(module, cacheProvider.get());
  }

  public static ProvideHttpClientFactory create(NetworkModule module, Provider<Cache> cacheProvider) {
    return new ProvideHttpClientFactory(module, cacheProvider);
  }

  /**
   * Fails with the given message if the module returns null.
   */
  public static OkHttpClient proxyProvideHttpClient(NetworkModule instance, Cache cache) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideHttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
