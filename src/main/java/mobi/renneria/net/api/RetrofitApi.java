/*
 * Declares the raw HTTP calls as Retrofit GET methods that return rx.Observable values. Each
 * method takes its full target as an @Url string and adds its own query parameters, so ZonaApiImpl
 * builds every path. Each method also sends a fixed X-Requested-With header. The Jackson converter
 * turns response bodies into model types, except video sources, which arrive as a JsonNode tree to
 * be parsed later.
 */
package mobi.renneria.net.api;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.Movie;
import mobi.renneria.model.MovieInfo;
import mobi.renneria.model.SearchResults;
import mobi.renneria.model.Season;
import mobi.renneria.model.TvChannel;
import mobi.renneria.model.TvSeries;
import mobi.renneria.model.UpdateInfo;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitApi {


    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<ItemsPage<Movie>> getTvSeriesPage(@Url String url,
                                   @Query("page") int page,
                                   @Query("movie_source_types") String movieSourceTypes);

    /**
     * The URL already holds the series segment; no query parameters are added here.
     */
    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<TvSeries> getTvSeries(@Url String url);

    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<Season> getSeason(@Url String url);


    /**
     * Same paging parameters as getTvSeriesPage plus v, which is sent as a plain int.
     */
    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<ItemsPage<Movie>> getMoviesPage(@Url String url,
                                 @Query("page") int page,
                                 @Query("movie_source_types") String movieSourceTypes,
                                 @Query("v") int v);

    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<MovieInfo> getMovieInfo(@Url String url);

    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<JsonNode> getVideoSources(@Url String url,
                                  @Query("video_source_type_id") String videoSourceTypeIds,
                                  @Query("kinopoisk_id") long kinopoiskId,
                                  @Query("episode_key") String episodeKey);


    /**
     * The search text sits in the URL path, so the caller must encode it before passing the URL.
     */
    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<SearchResults> searchSuggestions(@Url String url,
                                    @Query("movie_source_types") String movieSourceTypes);

    /**
     * Same path rules as searchSuggestions, plus a page number.
     */
    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<SearchResults> searchResultsPage(@Url String url,
                                         @Query("page") int page,
                                         @Query("movie_source_types") String movieSourceTypes);

    /**
     * The body must be a top-level JSON array for Jackson to read it into the list.
     */
    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<List<TvChannel>> getTvChannels(@Url String url);

    /**
     * Used with an absolute URL, so the Retrofit base URL plays no part here.
     */
    @GET()
    @Headers("X-Requested-With: XMLHttpRequest")
    rx.Observable<UpdateInfo> getUpdateInfo(@Url String url);

}
