/*
 * Turns each ZonaApi call into a full URL and fixed query values, then calls RetrofitApi. Most
 * URLs sit under the application's current base URL plus "/api/v1/"; update info uses a fixed
 * host. The base URL is read from the application on every call, so a change to it applies to the
 * next request. Search suggestions deliver on io, and TV channels and video sources deliver on the
 * computation scheduler. Video sources come back as a JSON tree and are mapped to VideoSource
 * objects here.
 */
package mobi.renneria.net.api;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.Movie;
import mobi.renneria.model.MovieInfo;
import mobi.renneria.model.SearchResults;
import mobi.renneria.model.Season;
import mobi.renneria.model.TvChannel;
import mobi.renneria.model.TvSeries;
import mobi.renneria.model.UpdateInfo;

import ru.quasatec.api.stream.VideoSource;

import unnamed.nolog;

public class ZonaApiImpl implements ZonaApi {


    private final RetrofitApi retrofitApi;
    private final rx.Scheduler mainThreadScheduler;
    private final rx.Scheduler ioScheduler;
    /**
     * Source of the base URL; holding the application context means no Activity is kept alive by
     * this object.
     */
    private final ZonaApplication application;

    public ZonaApiImpl(RetrofitApi retrofitApi,
                       rx.Scheduler mainThreadScheduler,
                       rx.Scheduler ioScheduler,
                       Context context) {
        this.retrofitApi = retrofitApi;
        this.mainThreadScheduler = mainThreadScheduler;
        this.ioScheduler = ioScheduler;
        // The cast throws ClassCastException unless the application context is a ZonaApplication.
        application = (ZonaApplication) context.getApplicationContext();
    }

    private List<VideoSource> parseVideoSources(long id, String episodeKey, JsonNode response) {
        // A new mapper on each call, so the naming setting never leaks into other mappers.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
        try {
            // treeAsTokens replays the already-parsed tree, so the body is not read again;
            // SNAKE_CASE maps snake_case JSON keys onto camelCase properties.
            return mapper.readValue(mapper.treeAsTokens(response), new TypeReference<List<VideoSource>>() {});
        } catch (IOException e) {
            nolog.log();
            nolog.log();
        }
        // When mapping fails, subscribers get an empty list instead of an error.
        return Collections.emptyList();
    }

    private String baseUrl() {
        return buildApiUrl(application.getBaseUrl());
    }

    private String buildApiUrl(final String host) {
        return host + "/api/v1/";
    }


    @Override
    public rx.Observable<TvSeries> getTvSeries(String url) {
        // subscribeOn moves the subscription and network call to ioScheduler wherever it sits in
        // the chain; observeOn switches only how results are delivered downstream.
        return retrofitApi.getTvSeries(baseUrl() + "tvseries/" + url)
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
        ;
    }

    @Override
    public rx.Observable<SearchResults> searchSuggestions(String query) {
        try {
            // Slashes become spaces so the query cannot add path segments, then URLEncoder applies
            // form encoding: "a/b c" becomes "a b c", then "a+b+c". UTF-8 is always supported, so
            // the catch does not run in practice.
            query = URLEncoder.encode(query.replaceAll("/", " "), "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        // Results arrive on an io thread, not the main thread, so subscribers that touch views
        // must switch threads themselves.
        return retrofitApi.searchSuggestions(baseUrl() + "suggest/" + query,
                "1,2")
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribeOn(ioScheduler)
        ;
    }

    @Override
    public rx.Observable<ItemsPage<Movie>> getMovies(int page) {
        // movie_source_types and v are fixed values; only page varies between calls.
        return retrofitApi.getMoviesPage(baseUrl()+"movies",
                page,
                "1,2",
                67)
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
                ;
    }

    @Override
    public rx.Observable<Season> getSeason(String tvSeriesId, int id) {
        // Example: tvSeriesId "abc" and id 2 give base + "tvseries/abc/season/2".
        return retrofitApi.getSeason(baseUrl() + "tvseries/" + tvSeriesId + "/season/" + id)
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
        ;
    }

    @Override
    public rx.Observable<List<VideoSource>> getVideoSources(long kinopoiskId, String episodeKey) {
        // parseVideoSources runs in map after observeOn, so JSON mapping and delivery both happen
        // on the computation scheduler.
        return retrofitApi.getVideoSources(baseUrl() +"videoSource",
                "1,2",
                kinopoiskId,
                episodeKey)
                .observeOn(rx.schedulers.Schedulers.computation())
                .map((node) -> parseVideoSources(kinopoiskId, episodeKey, node))
                .subscribeOn(ioScheduler)
        ;
    }

    @Override
    public rx.Observable<ItemsPage<Movie>> getTvSeriesPage(int page) {
        return retrofitApi.getTvSeriesPage(baseUrl() + "tvseries",
                page,
                "1,2")
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
        ;
    }

    @Override
    public rx.Observable<MovieInfo> getMovieInfo(String url) {
        return retrofitApi.getMovieInfo(baseUrl() + "movies/"+ url)
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler);
    }

    @Override
    public rx.Observable<SearchResults> searchResultsPage(String query, int page) {
        try {
            // Same slash replacement and encoding as searchSuggestions, applied before the path is
            // built.
            query = URLEncoder.encode(query.replaceAll("/", " "), "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        return retrofitApi.searchResultsPage(baseUrl() + "search/" + query,
                page,
                "1,2")
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
        ;
    }

    @Override
    public rx.Observable<List<TvChannel>> getTvChannels() {
        // A fixed file name under the API path; results stay on the computation scheduler rather
        // than the main thread.
        return retrofitApi.getTvChannels(baseUrl() + "newchannels7.json")
                .observeOn(rx.schedulers.Schedulers.computation())
                .subscribeOn(ioScheduler)
        ;
    }

    @Override
    public rx.Observable<UpdateInfo> getUpdateInfo() {
        // Uses a fixed host instead of baseUrl(), so update checks ignore changes to the
        // application's base URL.
        return retrofitApi.getUpdateInfo(buildApiUrl("https://api.example") + "app_update_info")
                .observeOn(mainThreadScheduler)
                .subscribeOn(ioScheduler)
                ;
    }

}
