/*
 * Supplies the ZonaApi used by callers: each get() pulls a RetrofitApi and a Context, then has
 * NetworkModule.provideZonaApi wrap them in ZonaApiImpl with the main and io schedulers. This sits
 * at the end of the chain, after the cache, client, URL and Retrofit providers.
 */
package mobi.renneria.net.api;

import android.content.Context;

import javax.inject.Provider;

public final class ProvideZonaApiFactory implements Provider<ZonaApi> {
  private final NetworkModule module;
  private final Provider<RetrofitApi> apiProvider;
  private final Provider<Context> contextProvider;

  public ProvideZonaApiFactory(NetworkModule module, Provider<RetrofitApi> apiProvider,
                               Provider<Context> contextProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ZonaApi get() {
    // RetrofitApi is resolved before Context; building RetrofitApi can build a client and a
    // Retrofit instance through its own providers.
    return proxyProvideZonaApi(module, apiProvider.get(), contextProvider.get());
  }

  public static ProvideZonaApiFactory create(NetworkModule module, Provider<RetrofitApi> apiProvider,
      Provider<Context> contextProvider) {
    return new ProvideZonaApiFactory(module, apiProvider, contextProvider);
  }

  /**
   * Static path shared with get(); it rejects a null ZonaApi with the given message.
   */
  public static ZonaApi proxyProvideZonaApi(NetworkModule instance, RetrofitApi retrofitApi,
                                            Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideZonaApi(retrofitApi, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
