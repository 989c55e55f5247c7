package mobi.renneria.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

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
import org.robolectric.android.controller.ActivityController;

import rx.Observable;
import stubs.StandIn;

/** The screens opened as the app opens them, against the stand-in, and waiting for what it sends. */
public final class Launch {
    private Launch() {
    }

    /** MainActivity as the manifest launches it. */
    static ActivityController<MainActivity> main() throws Exception {
        // Clears the calls of earlier work, so pages() sees only this screen's requests.
        StandIn.start().clearCalls();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent from the manifest, so a change of launcher activity is followed
        // here.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<MainActivity> main = (Class<MainActivity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(main, launcher).setup();
    }

    /** The item of the first catalogue page, as the movie or TV-show list received it. */
    static Movie listed(boolean series, long id) throws Exception {
        StandIn.start().clearCalls();
        ZonaApi api = AppGraphTest.api();
        ItemsPage<Movie> page = first(series ? api.getTvSeriesPage(1) : api.getMovies(1));
        // get() fails the test if the first page has no item with this id.
        return page.getItems().stream().filter(movie -> movie.getId() == id).findFirst().get();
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

    /** Subscribes, then runs the main looper until the first value arrives; an error is rethrown. */
    public static <T> T first(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        // first() takes one value and unsubscribes, and an empty observable errors instead of
        // waiting forever; value and error share one reference and are told apart by type.
        observable.first().subscribe(result::set, result::set);
        // A null value never ends this wait, so it times out.
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            // An error fails the test with the original as its cause.
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** Runs the main looper, and its clock, while the network and the app's threads work, until done (30 s at most). */
    public static void await(BooleanSupplier done) {
        // The deadline is wall-clock time, since the looper's clock is moved by this loop itself.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // 20 ms of looper clock per turn, so delayed main-thread work comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // Sleeps so the network and the app's other threads get real time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** For what must not happen: half a second for anything the app has sent to arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // Wall time passes while the looper keeps running, so late callbacks arrive before a check
        // that nothing happened.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** The page parameter of each request the stand-in saw for this host and path, oldest first. */
    static List<String> pages(String host, String path) throws Exception {
        return StandIn.start().calls().stream().filter(call -> call.url.host().equals(host) && call.url.encodedPath().equals(path))
                .map(call -> call.url.queryParameter("page")).collect(Collectors.toList());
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
        // Reads the drawable state rather than the checked flag, so what is drawn is what gets
        // tested.
        for (int state : button.getDrawableState()) {
            if (state == android.R.attr.checked) {
                return true;
            }
        }
        return false;
    }
}
