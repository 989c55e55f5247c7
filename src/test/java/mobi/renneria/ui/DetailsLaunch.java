package mobi.renneria.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import mobi.renneria.AppGraphTest;
import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.Movie;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.storage.DatabaseHelper;
import mobi.renneria.storage.SqliteFavoritesDao;
import mobi.renneria.storage.SqliteMovieDao;
import mobi.renneria.storage.SqliteWatchedEpisodesDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIn;

/** The movie and series screens opened as the lists open them (the listed item in the intent), against the stand-in. */
final class DetailsLaunch {
    private DetailsLaunch() {
    }

    /** The item of the first catalogue page, as the movie or TV-show list received it. */
    static Movie listed(boolean series, long id) throws Exception {
        StandIn.start().clearCalls();
        ZonaApi api = AppGraphTest.api();
        AtomicReference<ItemsPage<Movie>> page = new AtomicReference<>();
        (series ? api.getTvSeriesPage(1) : api.getMovies(1)).subscribe(page::set);
        await(() -> page.get() != null);
        return page.get().getItems().stream().filter(movie -> movie.getId() == id).findFirst().get();
    }

    /** A movie's screen once its details arrived (the play button replaces the spinner). */
    static MovieActivity movie(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
                .putExtra("mobi.renneria.movie", listed(false, id));
        MovieActivity screen = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        await(() -> screen.findViewById(mobi.zond.R.id.button_play).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** A series' screen once its details and episode keys arrived (the spinner is gone). */
    static TvSeriesActivity series(long id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvSeriesActivity.class)
                .putExtra("mobi.renneria.tv_show", listed(true, id));
        TvSeriesActivity screen = Robolectric.buildActivity(TvSeriesActivity.class, intent).setup().get();
        await(() -> screen.findViewById(android.R.id.progress).getVisibility() == View.GONE);
        return screen;
    }

    static SqliteFavoritesDao favorites() {
        return new SqliteFavoritesDao(new DatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    static SqliteWatchedEpisodesDao watched() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        return new SqliteWatchedEpisodesDao(helper, new SqliteMovieDao(helper));
    }

    /** Whether a ToggleImageButton draws its checked state. */
    static boolean checked(View button) {
        for (int state : button.getDrawableState()) {
            if (state == android.R.attr.checked) {
                return true;
            }
        }
        return false;
    }

    static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
