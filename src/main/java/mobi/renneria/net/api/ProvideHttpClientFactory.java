package mobi.renneria.net.api;

import k.a.a;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Provider for OkHttpClient. Each get() builds a new client around whatever Cache the cache
 * provider returns.
 */
public final class ProvideHttpClientFactory implements a {
  private final NetworkModule module;
  private final a<Cache> cacheProvider;

  public ProvideHttpClientFactory(NetworkModule module, a<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return proxyProvideHttpClient(module, cacheProvider.get());
  }

  public static ProvideHttpClientFactory create(NetworkModule module, a<Cache> cacheProvider) {
    return new ProvideHttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient proxyProvideHttpClient(NetworkModule instance, Cache cache) {
    // Throws if provideHttpClient returns null.
    return j.a.b.c(instance.provideHttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}
