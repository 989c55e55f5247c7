/*
 * Supplies a MovieFilter by asking ProviderModule to build one around a FavoritesDao taken from
 * its provider on each get(), then rejecting a null result.
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.storage.FavoritesDao;

public final class MovieFilterFactory implements Provider<MovieFilter> {
  private final ProviderModule module;

  private final Provider<FavoritesDao> sourceProvider;

  public MovieFilterFactory(ProviderModule module, Provider<FavoritesDao> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static MovieFilterFactory create(
      ProviderModule module, Provider<FavoritesDao> sourceProvider) {
    return new MovieFilterFactory(module, sourceProvider);
  }

  /**
   * Shared by get() and by callers that already hold a source; a null from the module throws a
   * NullPointerException with the message below instead of reaching the caller.
   */
  public static MovieFilter provideMovieFilter(ProviderModule instance, FavoritesDao source) {
    MovieFilter result = instance.createMovieFilter(source);
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public MovieFilter get() {
    return provideMovieFilter(module, sourceProvider.get());
  }
}
