/*
 * Contract for a movie details screen: play, choose and read the movie, lifecycle hooks and
 * favorite toggling.
 */
package mobi.renneria.ui.presenter;

import mobi.renneria.model.Movie;
import mobi.renneria.ui.view.MovieDetailsView;

public interface MovieDetailsPresenter extends Presenter<MovieDetailsView> {
    void onPlayClick();

    void setMovie(Movie movie);

    Movie getMovie();

    void onResume();

    void onPause();

    void toggleFavorite();
}
