package mobi.renneria.net.api;

import k.a.a;

import okhttp3.OkHttpClient;

/**
 * Provider for the i.e.a.j_2 adapter built over the shared OkHttpClient. The client is looked up
 * each time get() is called.
 */
public final class ProvideRxAdapterFactory implements a {
  private final NetworkModule module;
  private final a<OkHttpClient> clientProvider;

  public ProvideRxAdapterFactory(NetworkModule module, a<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public i.e.a.j_2 get() {
    return proxyProvideRxAdapter(module, clientProvider.get());
  }

  public static ProvideRxAdapterFactory create(NetworkModule module,
      a<OkHttpClient> clientProvider) {
    return new ProvideRxAdapterFactory(module, clientProvider);
  }

  public static i.e.a.j_2 proxyProvideRxAdapter(NetworkModule instance,
                                                OkHttpClient httpClient) {
    // Null guard: a null adapter from the module fails here rather than later.
    return j.a.b
        .c(instance.provideRxAdapter(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
