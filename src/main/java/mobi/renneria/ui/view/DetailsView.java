/*
 * Declares what a presenter calls to fill a movie or series details screen: text setters, most of
 * them paired with a visibility toggle, plus the description, the favourite flag, a preview image
 * and a one-off message.
 */
package mobi.renneria.ui.view;

/**
 * The rows both detail screens share: each setter fills one row, each *Visible shows or hides it.
 */
public interface DetailsView {
    void setMovieTitle(String title);

    void setTitleRowVisible(boolean visible);

    /**
     * setTitleRus has no toggle of its own; the only title toggle declared is setTitleRowVisible.
     */
    void setTitleRus(String titleRus);

    void setRating(String rating);

    void setRatingVisible(boolean visible);

    void setKinopoiskRating(String rating);

    void setKinopoiskRatingVisible(boolean visible);

    void setImdbRating(String rating);

    void setImdbRatingVisible(boolean visible);

    /**
     * This group toggle has no text setter; it sits beside the three per-rating toggles, so
     * callers can hide the whole set at once or just one rating.
     */
    void setRatingsVisible(boolean visible);

    void setYear(String year);

    void setYearVisible(boolean visible);

    void setGenre(String genre);

    void setGenreVisible(boolean visible);

    void setCountry(String country);

    void setCountryVisible(boolean visible);

    void setDirector(String director);

    void setDirectorVisible(boolean visible);

    void setScreenplay(String screenplay);

    void setScreenplayVisible(boolean visible);

    void setLength(String length);

    void setLengthVisible(boolean visible);

    void setReleaseDate(String releaseDate);

    void setReleaseDateVisible(boolean visible);

    void setDvdReleaseDate(String releaseDateDvd);

    void setDvdReleaseDateVisible(boolean visible);

    /**
     * Description, favourite, preview and message have no visibility partner here, so each
     * implementation decides how an empty value shows.
     */
    void setDescription(String description);

    void setFavorite(boolean favorite);

    void loadPreview(String url);

    void showMessage(String message);
}
