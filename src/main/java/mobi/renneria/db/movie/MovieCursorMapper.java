/*
 * Converts a stored movie row into a Movie: the mapper wraps a Cursor, and each toMovie call reads
 * the row the cursor currently points at into a new Movie. The column names here match those
 * MovieValuesMapper writes, so a row written by one reads back through the other.
 */
package mobi.renneria.db.movie;

import android.database.Cursor;

import mobi.renneria.model.Movie;

public class MovieCursorMapper {

    /**
     * The caller owns the cursor, moves it and closes it; the mapper only reads the current row.
     */
    private final Cursor cursor;

    public MovieCursorMapper(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * The cursor must sit on a row that holds every column named below, since a missing name gives
     * index -1. The stored "zona_id" column fills the model's id.
     */
    public Movie toMovie() {
        Movie film = new Movie();
        film.setId(cursor.getLong(cursor.getColumnIndex("zona_id")));
        film.setCover(cursor.getString(cursor.getColumnIndex("cover")));
        film.setMobiLinkId(cursor.getLong(cursor.getColumnIndex("mobi_link_id")));
        film.setNameOriginal(cursor.getString(cursor.getColumnIndex("name_eng")));
        film.setNameRus(cursor.getString(cursor.getColumnIndex("name_rus")));
        film.setNameId(cursor.getString(cursor.getColumnIndex("name_id")));
        film.setRating(cursor.getDouble(cursor.getColumnIndex("rating")));
        film.setRatingKinopoisk(cursor.getDouble(cursor.getColumnIndex("rating_kinopoisk")));
        film.setRatingKinopoiskCount(cursor.getLong(cursor.getColumnIndex("rating_kinopoisk_count")));
        film.setRatingImdb(cursor.getDouble(cursor.getColumnIndex("rating_imdb")));
        film.setRatingImdbCount(cursor.getLong(cursor.getColumnIndex("rating_imdb_count")));

        // Flags are stored as integers, and any value above zero counts as true, so 1 marks a
        // series and 0 marks a film.
        int serial = cursor.getInt(cursor.getColumnIndex("serial"));
        film.setIsTvShow(serial > 0);

        int serialFinished = cursor.getInt(cursor.getColumnIndex("serial_ended"));
        film.setIsTvShowFinished(serialFinished > 0);

        film.setTvShowEndYear(cursor.getInt(cursor.getColumnIndex("serial_end_year")));
        film.setYear(cursor.getInt(cursor.getColumnIndex("year")));
        return film;
    }
}
