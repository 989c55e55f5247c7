package mobi.renneria.net.api;

import android.content.Context;

import k.a.a;

/**
 * Provider for ZonaApi. It resolves the RetrofitApi and Context providers on every get().
 */
public final class ProvideZonaApiFactory implements a {
  private final NetworkModule module;
  private final a<RetrofitApi> apiProvider;
  private final a<Context> contextProvider;

  public ProvideZonaApiFactory(NetworkModule module, a<RetrofitApi> apiProvider,
                               a<Context> contextProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ZonaApi get() {
    return proxyProvideZonaApi(module, apiProvider.get(), contextProvider.get());
  }

  public static ProvideZonaApiFactory create(NetworkModule module, a<RetrofitApi> apiProvider,
      a<Context> contextProvider) {
    return new ProvideZonaApiFactory(module, apiProvider, contextProvider);
  }

  public static ZonaApi proxyProvideZonaApi(NetworkModule instance, RetrofitApi retrofitApi,
                                            Context context) {
    // A null ZonaApi from the module is rejected here with the given message.
    return j.a.b.c(instance.provideZonaApi(retrofitApi, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
