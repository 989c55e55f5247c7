/*
 * Supplies StreamsProvider objects by calling NetworkModule.provideStreamsProvider on each get().
 * Each instance gets its own requester and no dependency from the other providers.
 */
package mobi.renneria.net.api;

import javax.inject.Provider;

import ru.quasatec.api.stream.StreamsProvider;

public final class ProvideStreamsProviderFactory implements Provider<StreamsProvider> {
  private final NetworkModule module;

  public ProvideStreamsProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public StreamsProvider get() {
    return proxyProvideStreamsProvider(module);
  }

  public static ProvideStreamsProviderFactory create(NetworkModule module) {
    return new ProvideStreamsProviderFactory(module);
  }

  /**
   * Throws with the given message if the module returns null.
   */
  public static StreamsProvider proxyProvideStreamsProvider(NetworkModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideStreamsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
