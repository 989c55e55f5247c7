/*
 * Contract for a TV series screen. It adds episode watching, episode selection and season
 * selection by number to the movie details actions.
 */
package mobi.renneria.ui.presenter;

import mobi.renneria.model.Episode;
import mobi.renneria.model.Movie;
import mobi.renneria.ui.view.TvSeriesView;

public interface SeriesPresenter extends Presenter<TvSeriesView> {
    void onPlayClick();

    void setMovie(Movie movie);

    Movie getMovie();

    void onResume();

    void onPause();

    void toggleFavorite();

    void onEpisodeWatchedClick(Episode episode);

    void onEpisodeSelected(Episode episode);

    void onSeasonSelected(int seasonNumber);
}
