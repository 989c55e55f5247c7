/*
 * Declares the calls the rest of the app uses: paged lists, detail lookups, video sources, search,
 * TV channels and update info. Each takes only the parts of a request that vary; the
 * implementation supplies hosts, paths and fixed query values.
 */
package mobi.renneria.net.api;

import java.util.List;

import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.Movie;
import mobi.renneria.model.MovieInfo;
import mobi.renneria.model.SearchResults;
import mobi.renneria.model.Season;
import mobi.renneria.model.TvChannel;
import mobi.renneria.model.TvSeries;
import mobi.renneria.model.UpdateInfo;

import ru.quasatec.api.stream.VideoSource;

/**
 * Every call returns an rx.Observable stream. ZonaApiImpl subscribes off the main thread and
 * delivers most results through the main scheduler.
 */
public interface ZonaApi {

    /**
     * page goes out unchanged as the page query value.
     */
    rx.Observable<ItemsPage<Movie>> getMovies(int page);
    rx.Observable<MovieInfo> getMovieInfo(String url);

    /**
     * A null episodeKey makes the request without an episode_key parameter.
     */
    rx.Observable<List<VideoSource>> getVideoSources(long kinopoiskId, String episodeKey);

    rx.Observable<ItemsPage<Movie>> getTvSeriesPage(int page);
    rx.Observable<TvSeries> getTvSeries(String url);
    /**
     * Both arguments are joined into the path as tvseries/{url}/season/{id}.
     */
    rx.Observable<Season> getSeason(String url, int id);

    /**
     * Any text is accepted; the implementation replaces slashes and URL-encodes it.
     */
    rx.Observable<SearchResults> searchSuggestions(String query);
    rx.Observable<SearchResults> searchResultsPage(String query, int page);

    /**
     * Takes no arguments; the resource path is fixed in the implementation.
     */
    rx.Observable<List<TvChannel>> getTvChannels();

    /**
     * Reads from a fixed host, not the configurable base URL.
     */
    rx.Observable<UpdateInfo> getUpdateInfo();

}
