/*
 * Supplies RetrofitApi: each get() pulls an OkHttpClient and an ApiUrl from their providers, then
 * has NetworkModule.provideRetrofitApi build a Retrofit instance and create the interface proxy.
 * Each call builds a new Retrofit, so the cost of building it is paid per call.
 */
package mobi.renneria.net.api;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvideRetrofitApiFactory implements Provider<RetrofitApi> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;
  private final Provider<ApiUrl> urlProvider;

  public ProvideRetrofitApiFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
                                   Provider<ApiUrl> urlProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.urlProvider = urlProvider;
  }

  @Override
  public RetrofitApi get() {
    // The client is resolved before the URL; the order matters only if either provider has side
    // effects.
    return proxyProvideRetrofitApi(module, clientProvider.get(), urlProvider.get());
  }

  public static ProvideRetrofitApiFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider, Provider<ApiUrl> urlProvider) {
    return new ProvideRetrofitApiFactory(module, clientProvider, urlProvider);
  }

  /**
   * Static path shared with get(); a null RetrofitApi from the module throws here with the given
   * message.
   */
  public static RetrofitApi proxyProvideRetrofitApi(NetworkModule instance,
                                                    OkHttpClient httpClient, ApiUrl apiUrl) {
    return dagger.internal.Preconditions
        .checkNotNull(instance.provideRetrofitApi(httpClient, apiUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
