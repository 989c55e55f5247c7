package mobi.renneria.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.storage.FavoritesDao;

public final class MovieFilterFactory implements a {
  private final ProviderModule module;

  private final a<FavoritesDao> sourceProvider;

  public MovieFilterFactory(ProviderModule module, a<FavoritesDao> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static MovieFilterFactory create(
      ProviderModule module, a<FavoritesDao> sourceProvider) {
    return new MovieFilterFactory(module, sourceProvider);
  }

  public static MovieFilter provideMovieFilter(ProviderModule instance, FavoritesDao source) {
    // The module's result is checked before returning, so a null from the module method fails here
    // instead of being handed to callers.
    MovieFilter result = instance.createMovieFilter(source);
    b.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public MovieFilter get() {
    // A new source is taken from the provider on every call, so each get builds a fresh filter.
    return provideMovieFilter(module, sourceProvider.get());
  }
}
