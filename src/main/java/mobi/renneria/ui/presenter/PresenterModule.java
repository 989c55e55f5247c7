/*
 * Factory methods that build each presenter and loader from its dependencies; the provider classes
 * call them and reject null results. Each method builds a new instance on every call, and the
 * module keeps no state.
 */
package mobi.renneria.ui.presenter;

import android.content.Context;

import mobi.renneria.model.Movie;
import mobi.renneria.model.TvChannel;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.presenter.MovieFilter;
import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.NextEpisodeProvider;
import mobi.renneria.presenter.Placeholder;
import mobi.renneria.presenter.SeasonProvider;
import mobi.renneria.presenter.TvSeriesProvider;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.tv.TvLinkResolver;
import mobi.renneria.ui.analytics.Analytics;

public class PresenterModule {

    /**
     * Returned behind the MovieDetailsPresenter interface.
     */
    MovieDetailsPresenter movieDetailsPresenter(Context context,
                                                ZonaApi api,
                                                FavoritesDao favorites,
                                                Analytics analytics) {
        return new MovieDetailsPresenterImpl(context, api, favorites, analytics);
    }

    PagedLoader<Movie> movieLoader(ZonaApi api) {
        return new MoviePagedLoader(api);
    }

    /**
     * Typed as SearchPresenter rather than PagedLoader, so callers can reach setQuery.
     */
    SearchPresenter searchPresenter(ZonaApi api, Analytics analytics) {
        return new SearchPresenter(api, analytics);
    }

    /**
     * The same link resolver goes to the loader, which uses it to resolve covers and filter
     * channels.
     */
    PagedLoader<TvChannel> tvChannelLoader(ZonaApi api, TvLinkResolver linkResolver) {
        return new TvChannelLoader(api, linkResolver);
    }

    PagedLoader<Movie> tvSeriesLoader(ZonaApi api) {
        // The TV series list uses a different loader class from the main movie list.
        return new PagedMovieLoader(api);
    }

    /**
     * Returns a SeriesDetailsPresenter behind the SeriesPresenter interface.
     */
    SeriesPresenter seriesPresenter(Context context,
                                    Analytics analytics,
                                    ZonaApi api,
                                    TvSeriesProvider seriesProvider,
                                    MovieFilter movieFilter,
                                    MovieVisibilityRule visibilityRule,
                                    SeasonProvider seasonProvider,
                                    Placeholder placeholder,
                                    NextEpisodeProvider nextEpisodeProvider) {
        return new SeriesDetailsPresenter(context, analytics, api, seriesProvider, movieFilter,
                visibilityRule, seasonProvider, nextEpisodeProvider);
    }

    /**
     * Typed as SeriesDetailsContract, the interface FavoritesPresenterImpl implements.
     */
    SeriesDetailsContract favoritesPresenter(FavoritesDao storage) {
        return new FavoritesPresenterImpl(storage);
    }

    /**
     * Builds an AppUpdatePresenter from a context and the API.
     */
    UpdatePresenter updatePresenter(Context context, ZonaApi api) {
        return new AppUpdatePresenter(context, api);
    }
}
