package mobi.renneria.net.api;

import java.util.List;

import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.MovieInfo;
import mobi.renneria.model.SearchResults;
import mobi.renneria.model.Season;
import mobi.renneria.model.TvChannel;
import mobi.renneria.model.TvSeries;
import mobi.renneria.model.UpdateInfo;

import ru.quasatec.api.stream.VideoSource;

/**
 * Every call returns an n.b stream. The shown implementation subscribes off the main thread and
 * delivers results through the main scheduler.
 */
public interface ZonaApi {

    n.b<ItemsPage> getMovies(int page);
    n.b<MovieInfo> getMovieInfo(String url);

    /**
     * episodeKey is sent as a query parameter alongside the numeric id.
     */
    n.b<List<VideoSource>> getVideoSources(long kinopoiskId, String episodeKey);

    n.b<ItemsPage> getTvSeriesPage(int page);
    n.b<TvSeries> getTvSeries(String url);
    n.b<Season> getSeason(String url, int id);

    n.b<SearchResults> searchSuggestions(String query);
    n.b<SearchResults> searchResultsPage(String query, int page);

    n.b<List<TvChannel>> getTvChannels();

    n.b<UpdateInfo> getUpdateInfo();

}
