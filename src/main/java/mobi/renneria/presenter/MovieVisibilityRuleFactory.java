/*
 * Supplies a MovieVisibilityRule that ProviderModule builds from a WatchedEpisodesDao pulled from
 * its provider at each get(); the static method lets code that already has the store build one
 * directly, with the same null check.
 */
package mobi.renneria.presenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.renneria.storage.WatchedEpisodesDao;

public final class MovieVisibilityRuleFactory implements Provider<MovieVisibilityRule> {
  private final ProviderModule module;

  private final Provider<WatchedEpisodesDao> watchedStoreProvider;

  public MovieVisibilityRuleFactory(ProviderModule module,
      Provider<WatchedEpisodesDao> watchedStoreProvider) {
    this.module = module;
    this.watchedStoreProvider = watchedStoreProvider;
  }

  public static MovieVisibilityRuleFactory create(ProviderModule module,
      Provider<WatchedEpisodesDao> watchedStoreProvider) {
    return new MovieVisibilityRuleFactory(module, watchedStoreProvider);
  }

  public static MovieVisibilityRule provideMovieVisibilityRule(ProviderModule instance,
      WatchedEpisodesDao watchedStore) {
    MovieVisibilityRule result = instance.createMovieVisibilityRule(watchedStore);
    // A module method returning null ends here with a NullPointerException carrying this message.
    Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public MovieVisibilityRule get() {
    // Each call asks the module again, which as shown constructs a new MovieVisibilityRuleImpl
    // every time.
    return provideMovieVisibilityRule(module, watchedStoreProvider.get());
  }
}
