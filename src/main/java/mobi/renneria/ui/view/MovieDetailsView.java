package mobi.renneria.ui.view;

/**
 * One movie's details screen.
 */
public interface MovieDetailsView extends DetailsView {
    /**
     * Starts playback of this movie.
     */
    void openVideo();

    void showPlayButton();
}
