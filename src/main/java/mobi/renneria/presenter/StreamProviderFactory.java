/*
 * Supplies a StreamProvider built by ProviderModule from a ZonaApi and a StreamsProvider, each
 * fetched from its provider on every get(). The static provide method serves callers that already
 * hold both and rejects a null result with a NullPointerException.
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.net.api.ZonaApi;

import ru.quasatec.api.stream.StreamsProvider;

public final class StreamProviderFactory implements Provider<StreamProvider> {
  private final ProviderModule module;

  private final Provider<ZonaApi> repositoryProvider;

  /**
   * Provider of the StreamsProvider; get() below unwraps it once per call.
   */
  private final Provider<StreamsProvider> streamsProvider;

  public StreamProviderFactory(ProviderModule module, Provider<ZonaApi> repositoryProvider,
      Provider<StreamsProvider> streamsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.streamsProvider = streamsProvider;
  }

  public static StreamProviderFactory create(ProviderModule module,
      Provider<ZonaApi> repositoryProvider, Provider<StreamsProvider> streamsProvider) {
    return new StreamProviderFactory(module, repositoryProvider, streamsProvider);
  }

  public static StreamProvider provideStreamProvider(ProviderModule instance, ZonaApi repository,
      StreamsProvider streamsProvider) {
    // Order matches createStreamProvider: repository first, then the streams source.
    StreamProvider result = instance.createStreamProvider(repository, streamsProvider);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public StreamProvider get() {
    return provideStreamProvider(module, repositoryProvider.get(), streamsProvider.get());
  }
}
