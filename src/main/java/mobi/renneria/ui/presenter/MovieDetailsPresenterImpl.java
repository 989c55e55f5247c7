/*
 * Drives a movie details screen. The view attaches, setMovie picks the movie, and onResume fetches
 * that movie's details from the API, caches them and binds every field to the view. onPause
 * cancels a pending request through the composite subscription, which onResume recreates. Favorite
 * state is read from and toggled in the favorites store. A successful change is reported to
 * analytics and shown on the view only when a view is attached.
 */
package mobi.renneria.ui.presenter;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import mobi.renneria.model.Movie;
import mobi.renneria.model.MovieInfo;
import mobi.renneria.model.Person;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.ui.analytics.Analytics;
import mobi.renneria.ui.util.StringUtils;
import mobi.renneria.ui.view.MovieDetailsView;
import mobi.zond.R;

import rx.subscriptions.CompositeSubscription;

import unnamed.nolog;

public class MovieDetailsPresenterImpl implements MovieDetailsPresenter {
    private final Context context;
    private final ZonaApi api;
    private final Analytics analytics;
    private final FavoritesDao favorites;
    /**
     * Set by setMovie. loadInfo reads its name id, so setMovie must come before onResume.
     */
    private Movie movie;
    /**
     * Holds the details from the first successful load. While it is set, onResume rebinds from it
     * and does not call the API again.
     */
    private MovieInfo movieInfo;
    /**
     * Null between onPause and the next onResume. loadInfo adds to it, so it is only usable after
     * onResume.
     */
    private CompositeSubscription subscriptions;

    /**
     * Null while detached. The favorite paths check for that; the binding and play paths do not.
     */
    private MovieDetailsView view;

    public MovieDetailsPresenterImpl(Context context,
                                     ZonaApi api,
                                     FavoritesDao favorites,
                                     Analytics analytics) {
        this.context = context;
        this.api = api;
        this.favorites = favorites;
        this.analytics = analytics;

        // Gives the field a value before any onResume; each onResume replaces it with a fresh one.
        subscriptions = new CompositeSubscription();
    }

    @Override
    public Movie getMovie() {
        return movie;
    }

    @Override
    public void onPlayClick() {
        // Event 4 is recorded before the view opens the video. The view is called without a null
        // check, so a view must be attached.
        analytics.track(4);
        view.openVideo();
    }

    @Override
    public void setMovie(Movie value) {
        movie = value;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void toggleFavorite() {
        // The store's current state picks the direction: a favorite is removed, anything else is
        // added.
        if (favorites.isFavorite(movie)) {

            // A successful removal with a view attached tracks event 11, unmarks the view and
            // returns. A failed removal falls through to the message below. A success with no view
            // does nothing more, because the message also needs a view.
            if (favorites.removeFromFavorites(movie)) {
                if (view != null) {
                    analytics.track(11);
                    view.setFavorite(false);
                    return;
                }
            }

            if (view != null) {
                view.showMessage("Can't remove movie from favorites");
            }
        }
        else {
            // Follows the removal pattern: a success with a view tracks event 10 and marks the
            // view, and a failure shows a message when a view is attached.
            if (favorites.addToFavorites(movie)) {
                if (view != null) {
                    analytics.track(10);
                    view.setFavorite(true);
                    return;
                }
            }

            if (view != null) {
                view.showMessage("Can't add movie to favorites");
            }
        }
    }

    @Override
    public void attach(MovieDetailsView view) {
        this.view = view;
    }

    @Override
    public void onResume() {
        // A fresh container is needed because onPause unsubscribed and cleared the old one. Adding
        // to an unsubscribed CompositeSubscription would cancel the new request at once.
        subscriptions = new CompositeSubscription();
        loadInfo();
    }

    @Override
    public void onPause() {
        // Cancels an info request still in flight, so its callbacks do not run after the pause.
        // The null check makes a second pause harmless.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    private void loadInfo() {
        nolog.a();

        // Only a resume with no cached details calls the API. Later resumes bind the cache and
        // show the play button straight away.
        if (movieInfo == null) {
            subscriptions.add(api.getMovieInfo(movie.getNameId())
                    .subscribe(info -> onInfoLoaded(info), e -> onInfoError(e)));
        }
        else {
            bindInfo(movieInfo);
            hideProgress();
        }

        // Runs right after the request starts or the cache is bound, so the favorite mark does not
        // wait for the network.
        if (view != null) {
            view.setFavorite(favorites.isFavorite(movie));
        }
    }

    private void hideProgress() {
        // Ends the loading state by showing the play button, on the fresh, cached and error paths
        // alike.
        view.showPlayButton();
    }

    private void onInfoLoaded(MovieInfo info) {
        // Cached before binding, so later resumes reuse it.
        movieInfo = info;
        bindInfo(info);

        hideProgress();
    }

    private void onInfoError(Throwable error) {

        // The error's toString text is shown and the play button still appears. movieInfo stays
        // null, so the next onResume tries the request again.
        view.showMessage(error.toString());
        hideProgress();
    }

    private void bindInfo(MovieInfo info) {
        // loadPreview is called only when backdrops exist and their 1000 image string is
        // non-empty.
        if (info.getBackdrops() != null
                && !StringUtils.isEmpty(info.getBackdrops().getImage1000())) {
            view.loadPreview(info.getBackdrops().getImage1000());
        }

        // getNameRus is preferred. When it is empty, the original name is used, even if that is
        // empty too.
        String title = StringUtils.isEmpty(info.getNameRus()) == false ? info.getNameRus() : info.getNameOriginal();
        view.setTitleRus(title);

        if (info.getRating() != null) {
            double rating = info.getRating().getRating();

            // Each of the three ratings shows only when it is above zero, formatted through
            // text_rating. A rating of 7.5 is passed as the format argument, while 0 or a negative
            // value hides that rating.
            if (rating > 0) {
                String ratingText = context.getString(R.string.text_rating, rating);

                view.setRating(ratingText);
                view.setRatingVisible(true);
            }
            else {
                view.setRatingVisible(false);
            }

            rating = info.getRating().getRatingKinopoisk();

            if (rating > 0) {
                String ratingText = context.getString(R.string.text_rating, rating);

                view.setKinopoiskRating(ratingText);
                view.setKinopoiskRatingVisible(true);
            }
            else {
                view.setKinopoiskRatingVisible(false);
            }

            rating = info.getRating().getRatingImdb();

            if (rating > 0) {
                String ratingText = context.getString(R.string.text_rating, rating);

                view.setImdbRating(ratingText);
                view.setImdbRatingVisible(true);
            }
            else {
                view.setImdbRatingVisible(false);
            }
        }
        else {
            // With no rating object, a single call hides all the ratings.
            view.setRatingsVisible(false);
        }

        // The original title gets its own row, shown only when non-empty.
        if (StringUtils.isEmpty(info.getNameOriginal()) == false) {
            view.setMovieTitle(info.getNameOriginal());
            view.setTitleRowVisible(true);
        }
        else {
            view.setTitleRowVisible(false);
        }

        // Genres, and countries below, are joined into one string and shown only for a non-null,
        // non-empty list.
        if (info.getGenres() != null && info.getGenres().size() > 0) {
            String value = StringUtils.join(info.getGenres());

            view.setGenre(value);
            view.setGenreVisible(true);
        }
        else {
            view.setGenreVisible(false);
        }

        if (info.getCountries() != null && info.getCountries().size() > 0) {
            String value = StringUtils.join(info.getCountries());

            view.setCountry(value);
            view.setCountryVisible(true);
        }
        else {
            view.setCountryVisible(false);
        }

        if (info.getPersons() != null) {
            // People are looked up by the role keys "director" and "scenarist". Each role shows
            // only when its list is present and non-empty, and a null map hides both.
            List<Person> values = info.getPersons().get("director");

            if (values != null && values.size() > 0) {
                String value = StringUtils.join(values);

                view.setDirector(value);
                view.setDirectorVisible(true);
            }
            else {
                view.setDirectorVisible(false);
            }

            values = info.getPersons().get("scenarist");

            if (values != null && values.size() > 0) {
                String value = StringUtils.join(values);

                view.setScreenplay(value);
                view.setScreenplayVisible(true);
            }
            else {
                view.setScreenplayVisible(false);
            }
        }
        else {
            view.setDirectorVisible(false);
            view.setScreenplayVisible(false);
        }

        // Length uses the runtime's converted text, shown only when it is non-empty.
        if (info.getRuntime() != null && !StringUtils.isEmpty(info.getRuntime().getConvert())) {
            view.setLength(info.getRuntime().getConvert());
            view.setLengthVisible(true);
        }
        else {
            view.setLengthVisible(false);
        }

        if (info.getReleaseDate() != null) {
            String value;
            // The year shows only when strictly between 1900 and 2100. For example, 1999 is shown
            // as "1999", while 1900 or 0 hides the year.
            if (info.getReleaseDate().getYear() > 1900 && info.getReleaseDate().getYear() < 2100) {
                view.setYear(String.valueOf(info.getReleaseDate().getYear()));
                view.setYearVisible(true);
            }
            else
            {
                view.setYearVisible(false);
            }

            // Both release dates are formatted in the default locale before a string is chosen.
            String dateInt = StringUtils.formatDate(info.getReleaseDate().getReleaseDateInt(), Locale.getDefault());
            String dateRus = StringUtils.formatDate(info.getReleaseDate().getReleaseDateRus(), Locale.getDefault());
            value = null;

            // Uses the two-date string when both dates are non-empty, otherwise the one-date
            // string for whichever date exists. With neither, value stays null and the row is
            // hidden.
            if (StringUtils.isEmpty(dateInt) == false && StringUtils.isEmpty(dateRus) == false) {
                value = context.getString(R.string.text_release_dates_both, dateInt, dateRus);
            }
            else if (StringUtils.isEmpty(dateInt) == false) {
                value = context.getString(R.string.text_release_dates_int_only, dateInt);
            }
            else if (StringUtils.isEmpty(dateRus) == false) {
                value = context.getString(R.string.text_release_dates_rus_only, dateRus);
            }

            if (StringUtils.isEmpty(value) == false) {
                view.setReleaseDate(value);
                view.setReleaseDateVisible(true);
            }
            else {
                view.setReleaseDateVisible(false);
            }

            // The DVD date is tested on its raw string and then formatted. The formatted result is
            // shown without a further emptiness check.
            if (StringUtils.isEmpty(info.getReleaseDate().getReleaseDateDvd()) == false) {
                value = StringUtils.formatDate(info.getReleaseDate().getReleaseDateDvd(), Locale.getDefault());
                view.setDvdReleaseDate(value);
                view.setDvdReleaseDateVisible(true);
            }
            else {
                view.setDvdReleaseDateVisible(false);
            }
        }
        else {
            // Without a release date object, all three date rows are hidden.
            view.setYearVisible(false);
            view.setReleaseDateVisible(false);
            view.setDvdReleaseDateVisible(false);
        }

        // Set on every bind, whatever the description holds.
        view.setDescription(info.getDescription());
    }
}
