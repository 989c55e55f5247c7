package mobi.renneria.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.ContentApi;

/**
 * Supplies the VAST URL provider built by the module from the content API.
 */
public final class VastUrlProviderFactory implements a {
  private final ProviderModule module;

  private final a<ContentApi> repositoryProvider;

  public VastUrlProviderFactory(ProviderModule module, a<ContentApi> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static VastUrlProviderFactory create(ProviderModule module,
      a<ContentApi> repositoryProvider) {
    return new VastUrlProviderFactory(module, repositoryProvider);
  }

  public static VastUrlProvider provideVastUrlProvider(ProviderModule instance,
      ContentApi repository) {
    // A null result from the module is rejected with the message below.
    VastUrlProvider result = instance.createVastUrlProvider(repository);
    b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public VastUrlProvider get() {
    // A new provider is built on every get call.
    return provideVastUrlProvider(module, repositoryProvider.get());
  }
}
