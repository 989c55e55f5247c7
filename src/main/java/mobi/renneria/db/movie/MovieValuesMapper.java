/*
 * Builds ContentValues for writing a movie row, using the same column names that MovieCursorMapper
 * reads back.
 */
package mobi.renneria.db.movie;

import android.content.ContentValues;

import mobi.renneria.model.Movie;

public class MovieValuesMapper {
    private final Movie movie;

    public MovieValuesMapper(Movie movie) {
        this.movie = movie;
    }

    /**
     * Every column that toMovie reads is written here, so a Movie written through this mapper
     * reads back through the cursor mapper.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("zona_id", movie.getId());
        values.put("cover", movie.getCover());
        values.put("mobi_link_id", movie.getMobiLinkId());
        values.put("name_eng", movie.getNameOriginal());
        values.put("name_rus", movie.getNameRus());
        values.put("name_id", movie.getNameId());
        values.put("rating", movie.getRating());
        values.put("rating_kinopoisk", movie.getRatingKinopoisk());
        values.put("rating_kinopoisk_count", movie.getRatingKinopoiskCount());
        values.put("rating_imdb", movie.getRatingImdb());
        values.put("rating_imdb_count", movie.getRatingImdbCount());
        // serial is written as an explicit 1 or 0, while serial_ended goes in as a Boolean; the
        // reader counts any value above zero as true for both.
        values.put("serial", movie.isTvShow() ? 1 : 0);
        values.put("serial_end_year", movie.getTvShowEndYear());
        values.put("serial_ended", movie.isTvShowFinished());
        values.put("year", movie.getYear());

        return values;
    }
}
