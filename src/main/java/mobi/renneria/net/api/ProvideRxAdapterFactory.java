package mobi.renneria.net.api;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Provider for the Picasso Downloader built over the shared OkHttpClient. The client is looked up
 * each time get() is called.
 */
public final class ProvideRxAdapterFactory implements Provider<com.squareup.picasso.Downloader> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;

  public ProvideRxAdapterFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public com.squareup.picasso.Downloader get() {
    return proxyProvideDownloader(module, clientProvider.get());
  }

  public static ProvideRxAdapterFactory create(NetworkModule module,
      Provider<OkHttpClient> clientProvider) {
    return new ProvideRxAdapterFactory(module, clientProvider);
  }

  public static com.squareup.picasso.Downloader proxyProvideDownloader(NetworkModule instance,
                                                OkHttpClient httpClient) {
    // Null guard: a null downloader from the module fails here rather than later.
    return dagger.internal.Preconditions
        .checkNotNull(instance.provideDownloader(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
