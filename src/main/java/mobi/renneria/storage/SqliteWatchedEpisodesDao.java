/*
 * Records watched episodes as rows of zona_id and episode_key in watched_episodes. Marking an
 * episode first makes sure the show has a movies row, saving it through MovieDao when it is
 * missing. Each method opens a database from DatabaseHelper and closes it in finally, so
 * markEpisodeWatched may open and close it up to three times.
 */
package mobi.renneria.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

import mobi.renneria.model.Movie;

public class SqliteWatchedEpisodesDao implements WatchedEpisodesDao
{
    private final DatabaseHelper dbHelper;
    private final MovieDao movieDao;

    public SqliteWatchedEpisodesDao(DatabaseHelper dbHelper, MovieDao movieDao) {
        this.dbHelper = dbHelper;
        this.movieDao = movieDao;
    }

    /**
     * Returns true when insert gives a row id and false on its -1 error result.
     */
    private boolean insertEpisode(long movieId, String key) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String table = "watched_episodes";
            ContentValues values = new ContentValues();
            values.put("zona_id", movieId);
            values.put("episode_key", key);
            return db.insert(table, null, values) > -1;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean isEpisodeWatched(long movieId, String key) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = "SELECT * FROM watched_episodes WHERE zona_id=? AND episode_key=?";
            Cursor cursor = db.rawQuery(sql,
                    new String[] {String.valueOf(movieId), key});
            // The key must match exactly, so a show with no rows or with a different key reads as
            // not watched.
            boolean watched = cursor.getCount() > 0;
            cursor.close();
            return watched;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean unmarkEpisodeWatched(Movie movie, String key) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String table = "watched_episodes";
            String where = "zona_id=? AND episode_key=?";
            String movieId = String.valueOf(movie.getId());
            String[] whereArgs = new String[] {movieId, key};
            int deleted = db.delete(table, where, whereArgs);
            // True only if at least one row was removed; unmarking an episode that was never
            // marked gives false.
            return deleted > 0;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean markEpisodeWatched(Movie movie, String key) {
        boolean success;
        if (movieDao.isSaved(movie)) {
            success = insertEpisode(movie.getId(), key);
        } else {
            // If saveMovie fails, the && skips insertEpisode and false is returned.
            success = movieDao.saveMovie(movie) && insertEpisode(movie.getId(), key);
        }
        return success;
    }

    @Override
    public Set<String> getWatchedEpisodes(long tvShowId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String sql = "SELECT episode_key FROM watched_episodes WHERE zona_id=?";
            String[] selectionArgs = new String[] {
                    String.valueOf(tvShowId)
            };
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            // Collected in a set, so a key stored twice shows up once.
            Set<String> watchedEpisodes = new HashSet<>();
            while (cursor.moveToNext()) {
                String watchedEpisode = cursor.getString(cursor.getColumnIndex("episode_key"));
                watchedEpisodes.add(watchedEpisode);
            }
            cursor.close();
            return watchedEpisodes;
        } finally {
            db.close();
        }
    }
}
