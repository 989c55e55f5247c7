package mobi.renneria.net.api;

import k.a.a;

import okhttp3.OkHttpClient;

/**
 * Provider for RetrofitApi. Every get() builds a new Retrofit instance from the current client and
 * URL providers.
 */
public final class ProvideRetrofitApiFactory implements a {
  private final NetworkModule module;
  private final a<OkHttpClient> clientProvider;
  private final a<ApiUrl> urlProvider;

  public ProvideRetrofitApiFactory(NetworkModule module, a<OkHttpClient> clientProvider,
                                   a<ApiUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public RetrofitApi get() {
    return proxyProvideRetrofitApi(module, clientProvider.get(), urlProvider.get());
  }

  public static ProvideRetrofitApiFactory create(NetworkModule module,
      a<OkHttpClient> clientProvider, a<ApiUrl> urlProvider) {
    return new ProvideRetrofitApiFactory(module, clientProvider, urlProvider);
  }

  public static RetrofitApi proxyProvideRetrofitApi(NetworkModule instance,
                                                    OkHttpClient httpClient, ApiUrl httpUrl) {
    // A null RetrofitApi is turned into an exception with this message instead of being returned.
    return j.a.b
        .c(instance.provideRetrofitApi(httpClient, httpUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
