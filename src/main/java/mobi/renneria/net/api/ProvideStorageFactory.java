/*
 * Supplies the Picasso image loader, whatever the class name suggests. Each get() has
 * NetworkModule.providePicasso build a new Picasso from a Context and a Downloader; the Downloader
 * comes from a provider that wraps the shared OkHttpClient.
 */
package mobi.renneria.net.api;

import android.content.Context;

import com.squareup.picasso.Picasso;

import javax.inject.Provider;

/**
 * Provider for the Picasso instance. Both the context and the downloader are fetched from their providers
 * on every get(), in that order.
 */
public final class ProvideStorageFactory implements Provider<Picasso> {
  private final NetworkModule module;
  /**
   * Resolved again on each get(); only Picasso.Builder uses it.
   */
  private final Provider<Context> contextProvider;
  /**
   * Gives the Downloader that routes image requests through the shared client.
   */
  private final Provider<com.squareup.picasso.Downloader> downloaderProvider;

  public ProvideStorageFactory(NetworkModule module, Provider<Context> contextProvider,
                               Provider<com.squareup.picasso.Downloader> downloaderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public Picasso get() {
    return proxyProvidePicasso(module, contextProvider.get(), downloaderProvider.get());
  }

  public static ProvideStorageFactory create(NetworkModule module, Provider<Context> contextProvider,
      Provider<com.squareup.picasso.Downloader> downloaderProvider) {
    return new ProvideStorageFactory(module, contextProvider, downloaderProvider);
  }

  /**
   * Each call runs Picasso.Builder.build, so callers get a separate Picasso instance unless this
   * provider is held and reused elsewhere. A null from the module throws with the given message.
   */
  public static Picasso proxyProvidePicasso(NetworkModule instance, Context context,
                                            com.squareup.picasso.Downloader downloader) {
    return dagger.internal.Preconditions
        .checkNotNull(instance.providePicasso(context, downloader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
