/*
 * Builds each presenter-side service from its storage or network dependencies; every method
 * returns a new implementation object and is called by the matching factory class.
 */
package mobi.renneria.presenter;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.storage.WatchedEpisodesDao;

import ru.quasatec.api.stream.StreamsProvider;

/**
 * Methods are package-private, so only callers in this package, such as the factories, can reach
 * them.
 */
public class ProviderModule {

  MovieFilter createMovieFilter(FavoritesDao source) {
    return new MovieFilterImpl(source);
  }

  NextEpisodeProvider createNextEpisodeProvider(ZonaApi repository,
      WatchedEpisodesDao watchedStore) {
    return new NextEpisodeProviderImpl(repository, watchedStore);
  }

  /**
   * Takes the store before the repository but hands them to SeasonProviderImpl in the opposite
   * order, so both signatures must change together.
   */
  SeasonProvider createSeasonProvider(
      WatchedEpisodesDao watchedStore, ZonaApi repository) {
    return new SeasonProviderImpl(repository, watchedStore);
  }

  StreamProvider createStreamProvider(
      ZonaApi repository, StreamsProvider streamsProvider) {
    return new StreamProviderImpl(repository, streamsProvider);
  }

  TvSeriesProvider createTvSeriesProvider(
      ZonaApi repository) {
    return new TvSeriesProviderImpl(repository);
  }

  VastUrlProvider createVastUrlProvider(
      ZonaApi repository) {
    return new VastUrlProviderImpl(repository);
  }

  Placeholder createPlaceholder(
      ZonaApi repository) {
    return new PlaceholderImpl(repository);
  }

  MovieVisibilityRule createMovieVisibilityRule(
      WatchedEpisodesDao watchedStore) {
    return new MovieVisibilityRuleImpl(watchedStore);
  }
}
