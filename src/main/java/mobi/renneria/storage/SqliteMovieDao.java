/*
 * Writes a Movie's details into the movies table and checks whether a row with its id exists. Each
 * call opens a database from DatabaseHelper and closes it in a finally block, so the connection is
 * released even when the query throws.
 */
package mobi.renneria.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import mobi.renneria.model.Movie;

public class SqliteMovieDao implements MovieDao {
    private final DatabaseHelper dbHelper;

    public SqliteMovieDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public boolean saveMovie(Movie movie) {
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
        values.put("rating_imdb_count", movie.getRatingImdbCount());
        values.put("serial", movie.isTvShow() ? 1 : 0);
        values.put("serial_end_year", movie.getTvShowEndYear());
        values.put("serial_ended", movie.isTvShowFinished() ? 1 : 0);
        values.put("year", movie.getYear());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // insert returns -1 on error, so only a real new row id counts as success.
            return db.insert("movies", null, values) > -1;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean isSaved(Movie movie) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = "SELECT zona_id FROM movies WHERE zona_id=?";
            // getCount runs the query; any number of matching rows above zero makes the result
            // true.
            Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(movie.getId())});
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        } finally {
            db.close();
        }
    }
}
