package mobi.renneria.net.api;

import android.content.Context;

import i.e.a.t;

import k.a.a;

/**
 * Provider for the t instance. Both the context and the adapter are fetched from their providers
 * on every get(), in that order.
 */
public final class ProvideStorageFactory implements a {
  private final NetworkModule module;
  private final a<Context> contextProvider;
  private final a<i.e.a.j_2> adapterProvider;

  public ProvideStorageFactory(NetworkModule module, a<Context> contextProvider,
                               a<i.e.a.j_2> adapterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public t get() {
    return proxyProvideStorage(module, contextProvider.get(), adapterProvider.get());
  }

  public static ProvideStorageFactory create(NetworkModule module, a<Context> contextProvider,
      a<i.e.a.j_2> adapterProvider) {
    return new ProvideStorageFactory(module, contextProvider, adapterProvider);
  }

  public static t proxyProvideStorage(NetworkModule instance, Context context,
                                      i.e.a.j_2 RxAdapter) {
    // Rejects a null result with the standard @Provides message, so callers never receive null.
    return j.a.b
        .c(instance.provideStorage(context, RxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
