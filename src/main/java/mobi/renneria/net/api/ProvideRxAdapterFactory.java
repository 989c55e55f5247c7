package mobi.renneria.net.api;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Provider for the Picasso Downloader built over the shared OkHttpClient. The client is looked up
 * each time get() is called.
 */
public final class ProvideRxAdapterFactory implements Provider {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;

  public ProvideRxAdapterFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public com.squareup.picasso.Downloader get() {
    return proxyProvideRxAdapter(module, clientProvider.get());
  }

  public static ProvideRxAdapterFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider) {
    return new ProvideRxAdapterFactory(module, clientProvider);
  }

  public static com.squareup.picasso.Downloader proxyProvideRxAdapter(NetworkModule instance,
                                                OkHttpClient httpClient) {
    // Null guard: a null adapter from the module fails here rather than later.
    return dagger.internal.Preconditions
        .checkNotNull(instance.provideRxAdapter(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
