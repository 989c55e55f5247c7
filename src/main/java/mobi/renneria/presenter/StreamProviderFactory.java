package mobi.renneria.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.ContentApi;

import ru.quasatec.api.stream.StreamsProvider;

/**
 * Supplies the stream provider built by the module from the content API and streams provider.
 */
public final class StreamProviderFactory implements a {
  private final ProviderModule module;

  private final a<ContentApi> repositoryProvider;

  private final a<StreamsProvider> streamsProvider;

  public StreamProviderFactory(ProviderModule module, a<ContentApi> repositoryProvider,
      a<StreamsProvider> streamsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.streamsProvider = streamsProvider;
  }

  public static StreamProviderFactory create(ProviderModule module,
      a<ContentApi> repositoryProvider, a<StreamsProvider> streamsProvider) {
    return new StreamProviderFactory(module, repositoryProvider, streamsProvider);
  }

  public static StreamProvider provideStreamProvider(ProviderModule instance, ContentApi repository,
      StreamsProvider streamsProvider) {
    // The module result is checked so a null never reaches the caller.
    StreamProvider result = instance.createStreamProvider(repository, streamsProvider);
    b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public StreamProvider get() {
    // Both providers are queried on every get, so nothing is cached here.
    return provideStreamProvider(module, repositoryProvider.get(), streamsProvider.get());
  }
}
