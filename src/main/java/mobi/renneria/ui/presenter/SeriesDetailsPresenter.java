/*
 * Drives a TV-series details screen: it loads the series for the movie given to setMovie, fills
 * the view with its details, then fetches video sources to learn which episode keys such as
 * "S01E02" exist. The key set decides which season numbers are offered, which episode the play
 * button starts and which episodes appear when a season loads. onResume creates a fresh
 * CompositeSubscription that every request joins, and onPause unsubscribes it, so setMovie and
 * attach must come before onResume. The loaded series and a non-empty key set stay in fields, so a
 * later resume redraws without fetching them again.
 */
package mobi.renneria.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mobi.renneria.model.Episode;
import mobi.renneria.model.Movie;
import mobi.renneria.model.Person;
import mobi.renneria.model.Season;
import mobi.renneria.model.TvSeries;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.presenter.MovieFilter;
import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.NextEpisodeProvider;
import mobi.renneria.presenter.SeasonProvider;
import mobi.renneria.presenter.TvSeriesProvider;
import mobi.renneria.ui.analytics.Analytics;
import mobi.renneria.ui.util.StringUtils;
import mobi.renneria.ui.view.TvSeriesView;
import mobi.zond.R;

import ru.quasatec.api.stream.VideoSource;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.nolog;

public class SeriesDetailsPresenter implements SeriesPresenter {

    private final Context context;

    private final Analytics analytics;

    private final ZonaApi seriesApi;

    private final TvSeriesProvider seriesProvider;

    private final MovieVisibilityRule watchHistory;

    private final MovieFilter favorites;

    private final SeasonProvider seasonLoader;

    private final NextEpisodeProvider episodeLoader;

    private Movie movie;

    private TvSeries series;

    private TvSeriesView view;

    /**
     * Keys taken from the video sources; null until the first sources response, and
     * refreshEpisodes, selectEpisode, onSeasonLoaded and onEpisodeSelected all read it.
     */
    private Set<String> episodeKeys;

    /**
     * False when the sources carried no keys and a single "S01E01" key was made up; then season
     * numbers are not shown and the view gets null instead of an episode key.
     */
    private boolean keysFromServer;

    private CompositeSubscription subscriptions;

    /**
     * Episode the play button starts; set only by selectEpisode.
     */
    private Episode currentEpisode;

    public SeriesDetailsPresenter(Context context, Analytics analytics, ZonaApi seriesApi, TvSeriesProvider seriesProvider, MovieFilter favorites, MovieVisibilityRule watchHistory, SeasonProvider seasonLoader, NextEpisodeProvider episodeLoader) {
        this.context = context;
        this.analytics = analytics;
        this.seriesApi = seriesApi;
        this.seriesProvider = seriesProvider;
        this.favorites = favorites;
        this.watchHistory = watchHistory;
        this.seasonLoader = seasonLoader;
        this.episodeLoader = episodeLoader;
        this.keysFromServer = true;
    }

    @Override
    public void attach(@NonNull TvSeriesView view) {
        this.view = view;
    }

    @Override
    public void onResume() {
        nolog.log();
        // A CompositeSubscription that has been unsubscribed cancels anything added to it later,
        // so each resume needs a new one.
        subscriptions = new CompositeSubscription();
        view.showProgress(true);
        loadSeries();
    }

    @Override
    public void onPause() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void detach() {
        view = null;
    }

    /**
     * Needs movie from setMovie and subscriptions from onResume.
     */
    public void loadSeries() {
        nolog.log();
        // The series is fetched only once per presenter; later calls redraw from the stored
        // object.
        if (series == null) {
            subscriptions.add(seriesProvider.loadTvSeries(movie.getNameId())
                    .subscribe(series -> onSeriesLoaded(series), error -> onSeriesError(error)));
        } else {
            showSeries(series);
            loadEpisodeKeys(series);
        }
        view.setFavorite(favorites.isFavorite(movie));
    }

    private void loadEpisodeKeys(TvSeries series) {
        // A non-empty key set from an earlier response is reused; a missing or empty one makes the
        // sources be requested again.
        if (episodeKeys != null && !episodeKeys.isEmpty()) {
            refreshEpisodes();
        } else {
            // Only this request is moved to the main thread before its callbacks reach the view.
            subscriptions.add(seriesApi.getVideoSources(series.getId(), null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sources -> onEpisodeSourcesLoaded(sources), error -> onEpisodesError(error)));
        }
    }

    private void observeEpisodes(TvSeries series) {
        // Each emitted episode is checked against the key set by selectEpisode.
        subscriptions.add(episodeLoader.nextEpisode(series)
                .subscribe(episode -> selectEpisode(episode)));
    }

    @Override
    public Movie getMovie() {
        return movie;
    }

    @Override
    public void onPlayClick() {
        // Does nothing until selectEpisode has chosen an episode; otherwise it opens it the same
        // way as a tapped episode.
        if (currentEpisode != null) {
            onEpisodeSelected(currentEpisode);
        }
    }

    /**
     * Parses a key of the form S<season>E<episode>: "S01E02" drops its first character to give
     * "01E02", splits on E into "01" and "02", and becomes season 1, episode 2 with a generated
     * title. A key without that shape throws NumberFormatException or
     * ArrayIndexOutOfBoundsException.
     */
    private Episode createEpisode(String key) {
        String[] parts = key.substring(1).split("E");
        Episode episode = new Episode();
        episode.setEpisodeKey(key);
        episode.setSeason(Integer.parseInt(parts[0]));
        episode.setEpisode(Integer.parseInt(parts[1]));
        episode.setTitle(context.getString(R.string.text_episode_title, episode.getEpisode()));
        return episode;
    }

    /**
     * Keeps the suggested episode when a source exists for its key; otherwise it falls back to the
     * smallest key in string order, so {"S02E01", "S01E03"} gives "S01E03". With no keys, the
     * previous currentEpisode is kept.
     */
    private void selectEpisode(Episode episode) {
        if (episodeKeys.contains(episode.getEpisodeKey())) {
            currentEpisode = episode;
        } else {
            // Unknown episode: fall back to the first available key
            LinkedList<String> keys = new LinkedList<>(episodeKeys);
            if (!keys.isEmpty()) {
                Collections.sort(keys);
                episode = createEpisode(keys.getFirst());
                currentEpisode = episode;
            }
        }
        if (currentEpisode != null) {
            // When the key was made up, the view gets null rather than the synthetic episode.
            view.showPlayButton(!keysFromServer ? null : currentEpisode);
        }

    }

    @Override
    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    /**
     * Optional details are written and shown when present and hidden otherwise; only the preview
     * image is left as it was when its backdrop entry is missing.
     */
    private void showSeries(TvSeries series) {
        if (series.getBackdrops() != null) {
            if (!StringUtils.isEmpty(series.getBackdrops().get("image_1000"))) {
                view.loadPreview(series.getBackdrops().get("image_1000"));
            }
        }

        view.setTitleRus(series.getNameRus());

        // Each of the three ratings is shown only when above zero, formatted with the same string
        // resource; a missing ratings object hides the whole group.
        if (series.getRatings() != null) {
            double ratingRt = series.getRatings().getRating();
            if (ratingRt > 0) {
                String rating = context.getString(R.string.text_rating, ratingRt);
                view.setRating(rating);
                view.setRatingVisible(true);
            } else {
                view.setRatingVisible(false);
            }

            double ratingKp = series.getRatings().getRatingKinopoisk();
            if (ratingKp > 0) {
                String rtKp = context.getString(R.string.text_rating, ratingKp);
                view.setKinopoiskRating(rtKp);
                view.setKinopoiskRatingVisible(true);
            } else {
                view.setKinopoiskRatingVisible(false);
            }

            double ratingImdb = series.getRatings().getRatingImdb();
            if (ratingImdb > 0) {
                String rtImdb = context.getString(R.string.text_rating, ratingImdb);
                view.setImdbRating(rtImdb);
                view.setImdbRatingVisible(true);
            } else {
                view.setImdbRatingVisible(false);
            }
        } else {
            view.setRatingsVisible(false);
        }

        if (!StringUtils.isEmpty(series.getNameOriginal())) {
            view.setMovieTitle(series.getNameOriginal());
            view.setTitleRowVisible(true);
        } else {
            view.setTitleRowVisible(false);
        }

        if (series.getGenres() != null && series.getGenres().size() > 0) {
            String genres = StringUtils.join(series.getGenres());
            view.setGenre(genres);
            view.setGenreVisible(true);
        } else {
            view.setGenreVisible(false);
        }

        if (series.getCountries() != null && series.getCountries().size() > 0) {
            String countries = StringUtils.join(series.getCountries());
            view.setCountry(countries);
            view.setCountryVisible(true);
        } else {
            view.setCountryVisible(false);
        }

        if (series.getPersons() != null) {

            List<Person> directors = series.getPersons().get("director");
            if (directors != null && directors.size() > 0) {
                String directorsString = StringUtils.join(directors);
                view.setDirector(directorsString);
                view.setDirectorVisible(true);
            } else {
                view.setDirectorVisible(false);
            }

            List<Person> scenarists = series.getPersons().get("scenarist");
            if (scenarists != null && scenarists.size() > 0) {
                String scenaristsString = StringUtils.join(scenarists);
                view.setScreenplay(scenaristsString);
                view.setScreenplayVisible(true);
            } else {
                view.setScreenplayVisible(false);
            }
        } else {
            view.setDirectorVisible(false);
            view.setScreenplayVisible(false);
        }


        if (series.getRuntime() != null && !StringUtils.isEmpty(series.getRuntime().getConvert())) {
            view.setLength(series.getRuntime().getConvert());
            view.setLengthVisible(true);
        } else {
            view.setLengthVisible(false);
        }

        if (series.getReleaseDate() != null) {
            // Both bounds are exclusive: 1901 to 2099 is shown, while 1900, 2100 or 0 hides the
            // year.
            if (series.getReleaseDate().getYear() > 1900 && series.getReleaseDate().getYear() < 2100) {
                view.setYear(String.valueOf(series.getReleaseDate().getYear()));
                view.setYearVisible(true);
            } else {
                view.setYearVisible(false);
            }

            String relDateInt = StringUtils.formatDate(series.getReleaseDate().getReleaseDateInt(), Locale.getDefault());
            String relDateRus = StringUtils.formatDate(series.getReleaseDate().getReleaseDateRus(), Locale.getDefault());
            String relDate = null;

            // Uses the combined text when both dates format to non-empty strings, otherwise
            // whichever one exists; with neither, the row is hidden.
            if (!StringUtils.isEmpty(relDateInt) && !StringUtils.isEmpty(relDateRus)) {
                relDate = context.getString(R.string.text_release_dates_both, relDateInt, relDateRus);
            } else if (!StringUtils.isEmpty(relDateInt)) {
                relDate = context.getString(R.string.text_release_dates_int_only, relDateInt);
            } else if (!StringUtils.isEmpty(relDateRus)) {
                relDate = context.getString(R.string.text_release_dates_rus_only, relDateRus);
            }

            if (!StringUtils.isEmpty(relDate)) {
                view.setReleaseDate(relDate);
                view.setReleaseDateVisible(true);
            } else {
                view.setReleaseDateVisible(false);
            }

            if (!StringUtils.isEmpty(series.getReleaseDate().getReleaseDateDvd())) {
                String relDateDvd = StringUtils.formatDate(series.getReleaseDate().getReleaseDateDvd(), Locale.getDefault());
                view.setDvdReleaseDate(relDateDvd);
                view.setDvdReleaseDateVisible(true);
            } else {
                view.setDvdReleaseDateVisible(false);
            }
        } else {
            view.setYearVisible(false);
            view.setReleaseDateVisible(false);
            view.setDvdReleaseDateVisible(false);
        }

        view.setDescription(series.getDescription());
    }

    /**
     * Derives season numbers from the keys: "S03E07" splits on E to "S03", drops the S and parses
     * 3. The set merges duplicates, so ten episodes of season 3 give a single 3, and the list is
     * built from the set without sorting.
     */
    private void showSeasonNumbers(TvSeries series) {
        // Skipped for a made-up key set, so sources without keys get no season list.
        if (view == null || !keysFromServer) {
            return;
        }

        Set<Integer> numbers = new HashSet<>();

        // Keys look like "S01E02": take the season number
        for (String key : episodeKeys) {
            int season = Integer.parseInt(key.split("E")[0].substring(1));
            numbers.add(season);
        }

        view.showSeasons(new ArrayList<>(numbers));

    }

    private void onSeasonError(Throwable error) {
        view.showMessage(error.getMessage());
    }

    /**
     * Builds the season's episode list from the key set, not from the server list. Season 3 gives
     * the prefix "S03", and only keys starting with it are kept. Each kept key is matched to the
     * server episode with the same key or replaced by one made by createEpisode, and the result is
     * sorted by Episode's own ordering. Server episodes with no matching key are left out.
     */
    private void onSeasonLoaded(Season season) {
        String prefix = String.format("S%02d", season.getSeasonNumber());

        List<String> keys = new ArrayList<>(episodeKeys);

        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            if (StringUtils.isEmpty(key) || !key.startsWith(prefix)) {
                it.remove();
            }
        }

        List<Episode> items = season.getEpisodes().getItems();
        Map<String, Episode> map = new HashMap<>();

        for (Episode episode : items) {
            map.put(episode.getEpisodeKey(), episode);
        }

        List<Episode> episodes = new ArrayList<>();

        for (String key : keys) {
            if (map.containsKey(key)) {
                episodes.add(map.get(key));
            } else {
                episodes.add(createEpisode(key));
            }
        }

        Collections.sort(episodes);

        season.getEpisodes().setItems(episodes);

        view.showSeason(season);
    }

    /**
     * Season numbers and episode selection both read episodeKeys, so it must be set before this
     * runs.
     */
    private void refreshEpisodes() {
        showSeasonNumbers(series);
        view.showProgress(false);
        observeEpisodes(series);
    }

    /**
     * Gives each untitled episode the same generated title createEpisode uses, and returns the
     * same season object, changed in place.
     */
    private Season fillEpisodeTitles(Season season) {
        if (season.getEpisodes().count() > 0) {
            for (Episode episode : season.getEpisodes().getItems()) {
                if (StringUtils.isEmpty(episode.getTitle())) {
                    episode.setTitle(context.getString(R.string.text_episode_title, episode.getEpisode()));
                }
            }
        }
        return season;
    }

    // Fills missing episode titles of a loaded season.
    public static Season applyEpisodeTitles(SeriesDetailsPresenter presenter, Season season) {
        presenter.fillEpisodeTitles(season);
        return season;
    }

    @Override
    public void toggleFavorite() {

        // The favorite store is changed even when no view is attached; only the analytics event
        // and the view update need a view. A failed add or remove leaves the shown state as it was
        // and shows a message.
        if (favorites.isFavorite(movie)) {
            if (favorites.removeFromFavorites(movie) && view != null) {
                analytics.track(11);
                view.setFavorite(false);
            } else if (view != null) {
                view.showMessage("Can't delete from favorites");
            }
        } else {
            if (favorites.addToFavorites(movie) && view != null) {
                analytics.track(10);
                view.setFavorite(true);
            } else if (view != null) {
                view.showMessage("Can't add to favorites");
            }
        }
    }

    private void onEpisodeSourcesLoaded(List<VideoSource> sources) {
        // A fresh set replaces any earlier keys; keys repeated across sources collapse into one,
        // and sources without a key are skipped.
        episodeKeys = new HashSet<>();
        for (VideoSource source : sources) {
            if (source.getEpisodeKey() != null) {
                episodeKeys.add(source.getEpisodeKey());
            }
        }

        // Sources without episode keys: treat them as a single episode
        if (episodeKeys.isEmpty() && sources.size() > 0) {
            episodeKeys.add("S01E01");
            keysFromServer = false;
        }

        // Runs even with an empty set, so the progress is hidden; an empty set makes the next
        // loadEpisodeKeys request the sources again.
        refreshEpisodes();
    }

    private void onEpisodesError(Throwable error) {
        nolog.log();
        view.showMessage(error.getMessage());
        view.showProgress(false);
    }

    /**
     * Stores the series first so later resumes and season requests use it, then draws it and moves
     * on to the episode keys.
     */
    private void onSeriesLoaded(TvSeries series) {
        nolog.log();
        this.series = series;
        showSeries(series);
        loadEpisodeKeys(this.series);
    }

    private void onSeriesError(Throwable error) {
        nolog.log();
        view.showMessage(error.toString());
        view.showProgress(false);
    }

    @Override
    public void onEpisodeWatchedClick(Episode episode) {
        // Records whatever watched flag the episode carries at the time of the call.
        watchHistory.setEpisodeWatched(movie, episode.getEpisodeKey(), episode.isWatched());
    }

    @Override
    public void onSeasonSelected(int seasonNumber) {

        // The loaded season passes through SeasonSelectFunc before onSeasonLoaded filters it
        // against the key set; series and episodeKeys must already be loaded.
        subscriptions.add(seasonLoader.loadSeason(series, seasonNumber)
                .map(new SeasonSelectFunc(this))
                .subscribe(season -> onSeasonLoaded(season), error -> onSeasonError(error)));
    }

    @Override
    public void onEpisodeSelected(Episode episode) {
        // Opening an episode marks it watched. The view gets all keys sorted and joined with ';',
        // so {"S01E02", "S01E01"} becomes "S01E01;S01E02", plus the chosen key, or null when the
        // keys were made up.
        watchHistory.setEpisodeWatched(movie, episode.getEpisodeKey(), true);

        ArrayList<String> keys = new ArrayList<>(episodeKeys);
        Collections.sort(keys);

        String episodesList = TextUtils.join(";", keys);

        view.openVideo(keysFromServer ? episode.getEpisodeKey() : null, episodesList);
    }

}
