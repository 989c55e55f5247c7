/*
 * Creates and migrates the app's SQLite database through SQLiteOpenHelper, loading each schema
 * statement from a raw resource with RawSqlReader. onCreate replays the whole history, building
 * the first favorites table and then running the version 2 and version 3 steps, so a new install
 * reaches the same schema as an upgraded one. onUpgrade runs only the steps above the stored
 * version, in ascending order. Most steps open their own transaction, which nests inside the one
 * SQLiteOpenHelper already holds around onCreate and onUpgrade.
 */
package mobi.renneria.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.zond.R;
import mobi.renneria.db.movie.MovieCursorMapper;
import mobi.renneria.db.movie.MovieValuesMapper;

import unnamed.nolog;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Stored as the database's user version. Raising it makes SQLiteOpenHelper call onUpgrade, so
     * each raise needs a new upgrade step that onCreate also runs.
     */
    private final static int DATABASE_VERSION = 3;
    private final static String DATABASE_NAME = "zona.db";
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Adds one favorites row per movies row, using the same zona_id. upgradeToVersion2 calls it
     * after the favorites table is recreated and after importFavoriteMovies has filled movies, so
     * the imported movies are favorites again.
     */
    private void migrateMoviesToFavorites(SQLiteDatabase db) {
        Cursor cursor = db.query("movies", new String[] {"zona_id"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            long zonaId = cursor.getLong(cursor.getColumnIndex("zona_id"));
            ContentValues values = new ContentValues();
            values.put("zona_id", zonaId);
            db.insert("favorites", null, values);
        }
        cursor.close();
    }

    /**
     * Copies each row of the select_favorites query into movies, turning it into a Movie with
     * MovieCursorMapper and back into column values with MovieValuesMapper. The movies table must
     * already exist, and this runs before dropFavoritesTable.
     */
    private void importFavoriteMovies(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            RawSqlReader reader = new RawSqlReader(context, R.raw.select_favorites);
            Cursor cursor = db.rawQuery(reader.readResource(), null);
            while (cursor.moveToNext()) {
                ContentValues values = new MovieValuesMapper(new MovieCursorMapper(cursor).toMovie()).toContentValues();
                db.insert("movies", null, values);
            }
            cursor.close();
            // Marked successful only after the cursor is drained; if anything in the loop throws,
            // endTransaction rolls this step back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void createMoviesTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            RawSqlReader reader = new RawSqlReader(context, R.raw.create_movies);
            db.execSQL(reader.readResource());
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            nolog.log();
            // A failed step fails the whole schema change, which then keeps its old version.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    private void createNewFavoritesTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            RawSqlReader reader = new RawSqlReader(context, R.raw.create_new_favorites);
            db.execSQL(reader.readResource());
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            nolog.log();
            // A failed step fails the whole schema change, which then keeps its old version.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Has no transaction of its own and relies on the one around onCreate, or around onUpgrade
     * when the old version is 0.
     */
    private void createFavoritesTable(SQLiteDatabase db) {
        nolog.log();
        RawSqlReader reader = new RawSqlReader(context, R.raw.create_favorites);
        String sql = reader.readResource();
        db.execSQL(sql);
    }

    private void createWatchedEpisodesTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            RawSqlReader reader = new RawSqlReader(context, R.raw.create_watched_episodes);
            db.execSQL(reader.readResource());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void dropFavoritesTable(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            RawSqlReader reader = new RawSqlReader(context, R.raw.drop_favorites);
            String sql = reader.readResource();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Rebuilds the movies table: create the new one, copy rows, drop the old one, rename
    private void upgradeMoviesTableV3(SQLiteDatabase db) {
        // The four statements share one transaction, so the table is never left half rebuilt; the
        // rename can take the old name only after the drop has freed it.
        db.beginTransaction();
        try {
            db.execSQL(new RawSqlReader(context, R.raw.create_movies_v3).readResource());
            db.execSQL(new RawSqlReader(context, R.raw.copy_movies_v3).readResource());
            db.execSQL(new RawSqlReader(context, R.raw.drop_movies).readResource());
            db.execSQL(new RawSqlReader(context, R.raw.alter_movies_v3).readResource());
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            nolog.log();
            // A failed step fails the whole schema change, which then keeps its old version.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Order matters: movies must exist before the import, the import must read before favorites is
     * dropped, and the migration needs the recreated favorites table.
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        nolog.log();
        createMoviesTable(db);
        importFavoriteMovies(db);
        dropFavoritesTable(db);
        createNewFavoritesTable(db);
        migrateMoviesToFavorites(db);
        createWatchedEpisodesTable(db);
    }

    private void upgradeToVersion3(SQLiteDatabase db) {
        nolog.log();
        upgradeMoviesTableV3(db);
        upgradeWatchedEpisodesV3(db);
    }

    /**
     * Applies the same create, copy, drop and rename sequence as upgradeMoviesTableV3, this time
     * to watched_episodes.
     */
    private void upgradeWatchedEpisodesV3(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(new RawSqlReader(context, R.raw.create_watched_episodes_v3).readResource());
            db.execSQL(new RawSqlReader(context, R.raw.copy_watched_episodes_v3).readResource());
            db.execSQL(new RawSqlReader(context, R.raw.drop_watched_episodes).readResource());
            db.execSQL(new RawSqlReader(context, R.raw.alter_watched_episodes_v3).readResource());
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            nolog.log();
            // A failed step fails the whole schema change, which then keeps its old version.
            throw e;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Starts from the version 1 table, so the later steps find the schema they expect.
        createFavoritesTable(db);
        upgradeToVersion2(db);
        upgradeToVersion3(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    // Applies every schema step newer than the old version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: oldVersion 0 runs this branch and both steps below, oldVersion 1 runs the
        // version 2 and 3 steps, and oldVersion 2 runs only the version 3 step.
        if (oldVersion == 0) {
            dropFavoritesTable(db);
            createFavoritesTable(db);
        }
        if (oldVersion < 2) {
            upgradeToVersion2(db);
        }
        if (oldVersion < 3) {
            upgradeToVersion3(db);
        }
    }
}
