package mobi.renneria.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.ContentApi;

/**
 * Supplies the placeholder built by the module from the content API.
 */
public final class PlaceholderProviderFactory implements a {
  private final ProviderModule module;

  private final a<ContentApi> repositoryProvider;

  public PlaceholderProviderFactory(ProviderModule module, a<ContentApi> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static PlaceholderProviderFactory create(ProviderModule module,
      a<ContentApi> repositoryProvider) {
    return new PlaceholderProviderFactory(module, repositoryProvider);
  }

  public static Placeholder providePlaceholder(ProviderModule instance, ContentApi repository) {
    // A null result from the module is rejected with the message below.
    Placeholder result = instance.createPlaceholder(repository);
    b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Placeholder get() {
    // A new placeholder is built on every get call.
    return providePlaceholder(module, repositoryProvider.get());
  }
}
