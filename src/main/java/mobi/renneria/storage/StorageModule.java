/*
 * Builds the storage objects: a DatabaseHelper for a Context, and SQLite-backed DAOs over a given
 * helper, with the watched-episodes DAO also taking a MovieDao. Each method returns a new
 * instance.
 */
package mobi.renneria.storage;

import android.content.Context;

public class StorageModule {
    DatabaseHelper createDbHelper(Context context) {
        return new DatabaseHelper(context);
    }

    FavoritesDao createFavoritesDao(DatabaseHelper dbHelper) {
        return new SqliteFavoritesDao(dbHelper);
    }

    MovieDao createMovieDao(DatabaseHelper dbHelper) {
        return new SqliteMovieDao(dbHelper);
    }

    WatchedEpisodesDao createWatchedEpisodesDao(DatabaseHelper dbHelper, MovieDao movieDao) {
        return new SqliteWatchedEpisodesDao(dbHelper, movieDao);
    }
}
