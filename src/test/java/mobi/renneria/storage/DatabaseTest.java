/*
 * Checks the app's SQLite storage through DatabaseHelper and the Sqlite*Dao classes under
 * Robolectric. It covers an upgrade from a hand-built version 1 favourites table, a failed upgrade
 * step that must leave the file at version 2, and plain favourite and watched-episode operations
 * on a new database. Old schemas are written straight into zona.db from the raw SQL resources.
 * DatabaseHelper then opens that same file, so these tests rely on that file name.
 */
package mobi.renneria.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.Collections;
import java.util.List;

import mobi.renneria.model.Movie;
import mobi.zond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Movie movie(long id, String name) {
        Movie movie = new Movie();
        movie.setId(id);
        movie.setNameRus(name);
        movie.setNameId(id + "-x");
        return movie;
    }

    @Test
    public void versionOneFavouritesSurviveTheUpgrade() {
        // Uses the file name DatabaseHelper opens, so the helper finds this database and upgrades
        // it instead of creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("zona.db"), null);
        old.execSQL(new RawSqlReader(context, R.raw.create_favorites).readResource());
        // Id 301 is inserted twice and the upgrade must leave two favourites in all, so the
        // duplicate collapses into one. Only 401 gets serial set to 1.
        for (long id : new long[] {401, 301, 301}) {
            ContentValues values = new ContentValues();
            values.put("zona_id", id);
            values.put("name_rus", "name " + id);
            values.put("serial", id == 401 ? 1 : 0);
            old.insert("favorites", null, values);
        }
        // The stored version of 1 is what makes DatabaseHelper run its upgrade from version 1.
        old.setVersion(1);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(context);
        List<Movie> favorites = new SqliteFavoritesDao(helper).getFavorites();
        assertEquals(2, favorites.size());
        // The order of the returned list is not relied on; the show is picked by its id.
        Movie show = favorites.get(0).getId() == 401 ? favorites.get(0) : favorites.get(1);
        assertEquals("name 401", show.getNameRus());
        assertTrue(show.isTvShow());
        // The upgrade must run through to version 3.
        assertEquals(3, helper.getReadableDatabase().getVersion());
    }

    /** A version 2 database without its movies table: the version 3 step fails, and so does the open. */
    @Test
    public void aFailedUpgradeStepFailsTheOpenAndKeepsTheOldVersion() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("zona.db"), null);
        old.execSQL(new RawSqlReader(context, R.raw.create_new_favorites).readResource());
        old.setVersion(2);
        old.close();

        // The open itself throws. The file reopened below must still report version 2, so a failed
        // step does not leave a raised version behind.
        assertThrows(SQLiteException.class, () -> new DatabaseHelper(context).getWritableDatabase());
        old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("zona.db"), null);
        assertEquals(2, old.getVersion());
        old.close();
    }

    @Test
    public void freshDatabaseKeepsFavouritesAndWatchedEpisodes() {
        // On a file with no tables, the helper creates the current schema.
        DatabaseHelper helper = new DatabaseHelper(context);
        FavoritesDao favorites = new SqliteFavoritesDao(helper);
        Movie film = movie(301, "Северный ветер");
        assertTrue(favorites.getFavorites().isEmpty());
        assertTrue(favorites.addToFavorites(film));
        assertTrue(favorites.isFavorite(film));
        assertEquals("Северный ветер", favorites.getFavorites().get(0).getNameRus());
        favorites.removeFromFavorites(film);
        assertFalse(favorites.isFavorite(film));
        assertTrue(favorites.getFavorites().isEmpty());

        // The watched-episodes DAO is built on the same helper together with a movie DAO. Marking
        // and unmarking take the whole Movie, while the queries take only its id.
        WatchedEpisodesDao watched = new SqliteWatchedEpisodesDao(helper, new SqliteMovieDao(helper));
        Movie show = movie(401, "Дозор");
        assertTrue(watched.markEpisodeWatched(show, "S01E02"));
        // Watched state is kept per episode key: another key of the same show stays unwatched.
        assertTrue(watched.isEpisodeWatched(401, "S01E02"));
        assertFalse(watched.isEpisodeWatched(401, "S01E03"));
        assertEquals(Collections.singleton("S01E02"), watched.getWatchedEpisodes(401));
        assertTrue(watched.unmarkEpisodeWatched(show, "S01E02"));
        assertTrue(watched.getWatchedEpisodes(401).isEmpty());
    }
}
