package mobi.renneria.net.api;

import android.content.Context;

import com.squareup.picasso.Picasso;

import javax.inject.Provider;

/**
 * Provider for the Picasso instance. Both the context and the adapter are fetched from their providers
 * on every get(), in that order.
 */
public final class ProvideStorageFactory implements Provider {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<com.squareup.picasso.Downloader> adapterProvider;

  public ProvideStorageFactory(NetworkModule module, Provider<Context> contextProvider,
                               Provider<com.squareup.picasso.Downloader> adapterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public Picasso get() {
    return proxyProvideStorage(module, contextProvider.get(), adapterProvider.get());
  }

  public static ProvideStorageFactory create(NetworkModule module, Provider<Context> contextProvider,
      Provider<com.squareup.picasso.Downloader> adapterProvider) {
    return new ProvideStorageFactory(module, contextProvider, adapterProvider);
  }

  public static Picasso proxyProvideStorage(NetworkModule instance, Context context,
                                            com.squareup.picasso.Downloader RxAdapter) {
    // Rejects a null result with the standard @Provides message, so callers never receive null.
    return dagger.internal.Preconditions
        .checkNotNull(instance.provideStorage(context, RxAdapter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
