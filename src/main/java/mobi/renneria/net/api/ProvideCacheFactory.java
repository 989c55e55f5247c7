/*
 * Supplies Cache objects: each get() resolves a Context from its provider and passes it to
 * NetworkModule.provideCache. Nothing is cached here, so each call creates a new Cache object over
 * the same cache directory.
 */
package mobi.renneria.net.api;

import android.content.Context;

import javax.inject.Provider;

import okhttp3.Cache;

public final class ProvideCacheFactory implements Provider<Cache> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;

  public ProvideCacheFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    return proxyProvideCache(module, contextProvider.get());
  }

  public static ProvideCacheFactory create(NetworkModule module, Provider<Context> contextProvider) {
    return new ProvideCacheFactory(module, contextProvider);
  }

  /**
   * Throws with the given message if the module returns null, so a bad module fails at lookup time
   * and not at first use.
   */
  public static Cache proxyProvideCache(NetworkModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideCache(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
