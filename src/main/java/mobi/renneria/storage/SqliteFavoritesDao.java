/*
 * Keeps favorites in two tables: movies holds each movie's details and favorites holds one zona_id
 * per favorite. Adding writes the movie row only when it is missing, then the favorite row;
 * listing joins the two tables in favorites.added_at order. Each public method opens a database
 * through the shared DatabaseHelper and closes it before returning.
 */
package mobi.renneria.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

import mobi.renneria.model.Movie;

public class SqliteFavoritesDao implements FavoritesDao
{
    private final DatabaseHelper dbHelper;

    public SqliteFavoritesDao(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Maps the current cursor row back to a Movie, using the column names that insertMovie writes.
     * serial and serial_ended hold 1 or 0, so any value above 0 reads as true.
     */
    private Movie readMovie(Cursor cursor) {
        Movie movie = new Movie();
        movie.setId(cursor.getLong(cursor.getColumnIndex("zona_id")));
        movie.setCover(cursor.getString(cursor.getColumnIndex("cover")));
        movie.setMobiLinkId(cursor.getLong(cursor.getColumnIndex("mobi_link_id")));
        movie.setNameOriginal(cursor.getString(cursor.getColumnIndex("name_eng")));
        movie.setNameRus(cursor.getString(cursor.getColumnIndex("name_rus")));
        movie.setNameId(cursor.getString(cursor.getColumnIndex("name_id")));
        movie.setRating(cursor.getDouble(cursor.getColumnIndex("rating")));
        movie.setRatingKinopoisk(cursor.getDouble(cursor.getColumnIndex("rating_kinopoisk")));
        movie.setRatingKinopoiskCount(cursor.getLong(cursor.getColumnIndex("rating_kinopoisk_count")));
        movie.setRatingImdbCount(cursor.getLong(cursor.getColumnIndex("rating_imdb_count")));
        movie.setIsTvShow(cursor.getInt(cursor.getColumnIndex("serial")) > 0);
        movie.setIsTvShowFinished(cursor.getInt(cursor.getColumnIndex("serial_ended")) > 0);
        movie.setTvShowEndYear(cursor.getInt(cursor.getColumnIndex("serial_end_year")));
        movie.setYear(cursor.getInt(cursor.getColumnIndex("year")));
        return movie;
    }

    /**
     * Writes only zona_id. insert returns the new row id, or -1 on error, so any id from 0 up
     * counts as success.
     */
    private boolean insertFavorite(Movie movie, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("zona_id", movie.getId());
        return db.insert("favorites", null, values) > -1;
    }

    /**
     * Booleans are stored as 1 or 0 because SQLite has no boolean type.
     */
    private boolean insertMovie(Movie movie, SQLiteDatabase db) {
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
        return db.insert("movies", null, values) > -1;
    }

    /**
     * Uses the caller's open database, so addToFavorites can check and insert without reopening
     * it.
     */
    private boolean hasMovie(Movie movie, SQLiteDatabase db) {
        Cursor cursor = db.query("movies", new String[] {"zona_id"}, "zona_id=?",
                new String[] {String.valueOf(movie.getId())}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    @Override
    public boolean isFavorite(Movie movie) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Rows are already filtered by zona_id; the loop sets the flag when any returned id equals
        // the movie's id.
        Cursor cursor = db.query("favorites", new String[] {"zona_id"}, "zona_id=?",
                new String[] {String.valueOf(movie.getId())}, null, null, null);
        boolean favorite = false;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex("zona_id"));
            if (id == movie.getId()) {
                favorite = true;
            }
        }
        cursor.close();
        db.close();
        return favorite;
    }

    @Override
    public boolean removeFromFavorites(Movie movie) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean deleted = db.delete("favorites", "zona_id=?",
                new String[] {String.valueOf(movie.getId())}) > -1;
        db.close();
        return deleted;
    }

    @Override
    public List<Movie> getFavorites() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Movie> favorites = new LinkedList<>();
        // This is an inner join, so a favorite without a movies row is left out; ORDER BY defaults
        // to ascending, which lists the oldest added first.
        String sql = "SELECT * FROM movies JOIN favorites ON movies.zona_id=favorites.zona_id ORDER BY favorites.added_at";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            favorites.add(readMovie(cursor));
        }
        cursor.close();
        db.close();
        return favorites;
    }

    @Override
    public boolean addToFavorites(Movie movie) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean success;
        // Example: movie 42 already in movies gets only a favorites row; otherwise its movie row
        // is inserted first, and if that fails the && skips the favorite insert and false is
        // returned.
        if (hasMovie(movie, db)) {
            success = insertFavorite(movie, db);
        } else {
            success = insertMovie(movie, db) && insertFavorite(movie, db);
        }
        db.close();
        return success;
    }
}
