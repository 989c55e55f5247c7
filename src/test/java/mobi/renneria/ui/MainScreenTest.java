/*
 * Drives the main screen as Launch.main() opens it, against StandIn's catalogue and channel data.
 * It covers paging of the movie grid, drawer sections, search suggestions and submitted searches,
 * channel filtering and opening, restoring in a new process, and the keys that open the drawer.
 * Helpers find grids by id, render adapter rows to read titles, pick drawer items, type into the
 * toolbar's SearchView and read suggestion columns. Every wait goes through Launch.await, which
 * runs the main looper until a condition holds. Requests are checked through the page parameters
 * StandIn recorded.
 */
package mobi.renneria.ui;

import static mobi.renneria.ui.Launch.await;
import static mobi.renneria.ui.Launch.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.Movie;
import mobi.renneria.model.TvChannel;
import mobi.zond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import stubs.StandIn;

/** The main screen from MainActivity as launched, against the stand-in's catalogue (stubs/data/catalog.json, tv.json). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Builds the row view from the adapter instead of reading a laid-out child, so any position
     * can be read whether or not it is on screen.
     */
    private static String title(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Gives null while the section holding that grid is not shown, which is why callers check for
     * null before counting.
     */
    private static GridView grid(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** The channel grid, picked in the drawer, once channels show in it. */
    private static GridView channels(MainActivity activity) {
        pick(activity, R.id.drawer_tv_channels);
        // The grid appears once the section is shown and fills once channels arrive.
        await(() -> grid(activity, R.id.tv_channels) != null && grid(activity, R.id.tv_channels).getCount() > 0);
        return grid(activity, R.id.tv_channels);
    }

    private static void pick(MainActivity activity, int drawerItem) {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        // Acts as a tap on the drawer item; idling lets the section switch run.
        drawer.getMenu().performIdentifierAction(drawerItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SearchView type(MainActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Sets the text without submitting it. The 300 ms of looper time afterwards lets any
        // delayed work posted for the text change run.
        search.setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return search;
    }

    /** A column of the first suggestion. */
    private static String column(SearchView search, String name) {
        // The suggestions adapter is backed by a cursor, and its item 0 is that cursor moved to
        // the first row.
        Cursor row = (Cursor) search.getSuggestionsAdapter().getItem(0);
        return row.getString(row.getColumnIndex(name));
    }

    @Test
    public void firstPageShowsAndScrollingAsksForTheNext() throws Exception {
        MainActivity activity = Launch.main().get();
        // The first page holds 10 movies.
        await(() -> grid(activity, R.id.movies).getCount() == 10);
        GridView grid = grid(activity, R.id.movies);
        assertEquals("Северный ветер", title(grid, 0));
        // Before any scrolling, only page 1 has been asked for.
        assertEquals(Arrays.asList("1"), pages("android1.media.example", "/api/v1/movies"));

        // Selecting the last of the first 10 items reaches the end of the list, which loads page 2
        // and brings the count to 20.
        grid.setSelection(9);
        await(() -> grid.getCount() == 20);
        assertEquals("Старый мост", title(grid, 10));
    }

    @Test
    public void drawerSwitchesSections() throws Exception {
        ActivityController<MainActivity> controller = Launch.main();
        MainActivity activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        await(() -> grid(activity, R.id.movies).getCount() > 0);
        // Keeps a movie as the list received it, to add to favourites later.
        Movie stored = (Movie) grid(activity, R.id.movies).getAdapter().getItem(0);

        pick(activity, R.id.drawer_tv_shows);
        assertEquals("TV series", toolbar.getTitle());
        await(() -> grid(activity, R.id.tv_shows) != null && grid(activity, R.id.tv_shows).getCount() > 0);
        assertEquals("Дозор", title(grid(activity, R.id.tv_shows), 0));

        pick(activity, R.id.drawer_tv_channels);
        assertEquals("TV channels", toolbar.getTitle());
        await(() -> grid(activity, R.id.tv_channels) != null && grid(activity, R.id.tv_channels).getCount() > 0);

        pick(activity, R.id.drawer_favorites);
        assertEquals("Favorites", toolbar.getTitle());
        // With no favourites stored, the empty message shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favorites_empty_message).getVisibility());

        // The favourite is added through the DAO behind the screen's back; pausing and resuming
        // makes the favourites list read it.
        Launch.favorites().addToFavorites(stored);
        controller.pause().resume();
        // The favourites grid uses the framework's list id.
        GridView favorites = activity.findViewById(android.R.id.list);
        assertEquals(1, favorites.getCount());
        assertEquals("Северный ветер", title(favorites, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.favorites_empty_message).getVisibility());
    }

    @Test
    public void threeLettersGiveSuggestionsFewerClearThem() throws Exception {
        MainActivity activity = Launch.main().get();
        SearchView search = type(activity, "Сев");
        // Three letters are enough to load suggestions.
        await(() -> search.getSuggestionsAdapter().getCount() > 0);
        assertEquals("Северный ветер", column(search, SearchManager.SUGGEST_COLUMN_TEXT_1));

        type(activity, "Се");
        // At two letters the suggestions must empty again.
        await(() -> search.getSuggestionsAdapter().getCount() == 0);
    }

    @Test
    public void pickingASuggestionOpensItsScreen() throws Exception {
        ActivityController<MainActivity> controller = Launch.main();
        MainActivity activity = controller.get();
        // Each pick holds the text to type, the screen expected, the extra key carrying the Movie,
        // and its title.
        String[][] picks = {{"Доз", TvSeriesActivity.class.getName(), "mobi.renneria.tv_show", "Дозор"},
                {"Сев", MovieActivity.class.getName(), "mobi.renneria.movie", "Северный ветер"}};
        for (String[] pick : picks) {
            SearchView search = type(activity, pick[0]);
            // Waits for the first suggestion to be the expected title, since rows from the
            // previous pick may still be showing.
            await(() -> search.getSuggestionsAdapter().getCount() > 0 && pick[3].equals(column(search, SearchManager.SUGGEST_COLUMN_TEXT_1)));
            // what SearchView sends when the row is picked: the row's action and extra data
            controller.newIntent(new Intent(column(search, SearchManager.SUGGEST_COLUMN_INTENT_ACTION))
                    .putExtra(SearchManager.EXTRA_DATA_KEY, column(search, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));

            // Picking a row must start the matching screen, with the item as a parcelable Movie
            // under that extra key.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(pick[1], opened.getComponent().getClassName());
            assertEquals(pick[3], ((Movie) opened.getParcelableExtra(pick[2])).getNameRus());
        }
    }

    @Test
    public void submittedQueryShowsResultsOrNothingFound() throws Exception {
        ActivityController<MainActivity> controller = Launch.main();
        MainActivity activity = controller.get();
        // Delivers a search intent to the running activity, as a submitted query arrives.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Северный"));
        await(() -> grid(activity, R.id.search_results) != null && grid(activity, R.id.search_results).getCount() > 0);
        assertEquals("Северный ветер", title(grid(activity, R.id.search_results), 0));

        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Несуществующий"));
        // nothing_found exists only once the results section is shown.
        await(() -> activity.findViewById(R.id.nothing_found) != null
                && activity.findViewById(R.id.nothing_found).getVisibility() == View.VISIBLE);
        assertEquals("Nothing found for \"Несуществующий\"",
                ((TextView) activity.findViewById(R.id.nothing_found)).getText().toString());
    }

    @Test
    public void typingWhileChannelsShowFiltersThem() throws Exception {
        MainActivity activity = Launch.main().get();
        pick(activity, R.id.drawer_tv_channels);
        // At least two channels are needed so that filtering can drop some.
        await(() -> grid(activity, R.id.tv_channels) != null && grid(activity, R.id.tv_channels).getCount() > 1);
        GridView grid = grid(activity, R.id.tv_channels);
        int all = grid.getCount();
        String first = ((TvChannel) grid.getAdapter().getItem(0)).getTitle();

        // Typing the first channel's title must leave fewer channels, each of them with a title
        // starting with that text.
        type(activity, first);
        assertTrue(grid.getCount() < all);
        for (int i = 0; i < grid.getCount(); i++) {
            assertTrue(((TvChannel) grid.getAdapter().getItem(i)).getTitle().startsWith(first));
        }
    }

    @Test
    public void aChannelOpensAgainOnceItsLinkResolved() throws Exception {
        MainActivity activity = Launch.main().get();
        GridView grid = channels(activity);
        // Clicks the first channel twice. After the first resolve has started VideoActivity, the
        // same channel must open again.
        assertEquals("1", ((TvChannel) grid.getAdapter().getItem(0)).getId());
        for (int click = 0; click < 2; click++) {
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Intent[] started = new Intent[1];
            // The lambda assigns into a one-element array so the intent it found can be read after
            // the wait.
            await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(VideoActivity.class.getName(), started[0].getComponent().getClassName());
        }
    }

    /** The activity as a new process restores it: its saved state, but no retained fragments. */
    private static MainActivity restart(ActivityController<MainActivity> controller) {
        // Saves the state, destroys the activity, then builds a new one from the same intent and
        // saved state. Being a new instance, it carries over no retained fragments.
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        return Robolectric.buildActivity(MainActivity.class, controller.getIntent()).setup(state).get();
    }

    @Test
    public void listsRestoredByANewProcessLoadAgain() throws Exception {
        ActivityController<MainActivity> controller = Launch.main();
        await(() -> grid(controller.get(), R.id.movies).getCount() > 0);
        // The restored grid must load its items again.
        MainActivity restored = restart(controller);
        await(() -> grid(restored, R.id.movies).getCount() > 0);

        // A second launch checks the same for the channel section.
        ActivityController<MainActivity> channels = Launch.main();
        channels(channels.get());
        MainActivity restoredChannels = restart(channels);
        await(() -> grid(restoredChannels, R.id.tv_channels).getCount() > 0);
    }

    @Test
    public void aFailedChannelListEndsItsSpinner() throws Exception {
        MainActivity activity = Launch.main().get();
        // a host the stand-in does not know: the channel list fails
        ((ZonaApplication) activity.getApplication()).setBaseUrl("http://down.media.example");
        pick(activity, R.id.drawer_tv_channels);
        // The spinner sits in the grid's parent, and it must hide even though loading failed.
        View spinner = ((View) grid(activity, R.id.tv_channels).getParent()).findViewById(android.R.id.progress);
        await(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void leavingTheChannelsWhileALinkResolvesOpensNothing() throws Exception {
        MainActivity activity = Launch.main().get();
        GridView grid = channels(activity);
        // on a device, what reaches the main thread's uncaught-exception handler ends the app
        Throwable[] crashed = new Throwable[1];
        // Uncaught exceptions on this thread are recorded instead of ending the run.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashed[0] = e);
        // the resolve's io work waits until the list has closed, however fast the stand-in answers
        CountDownLatch closed = new CountDownLatch(1);
        // The executor's one thread is blocked by this first task until the latch opens. Every io
        // task queued behind it waits too.
        ExecutorService io = Executors.newSingleThreadExecutor();
        io.execute(() -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // Routes RxJava's io scheduler to the held executor, so the resolve cannot finish before
        // the list closes.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(io));
        try {
            // Starts resolving the first channel, then leaves for the movie section while the
            // resolve is held.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            pick(activity, R.id.drawer_movies);
        } finally {
            // Restores the default io scheduler before releasing the latch, even if the clicks
            // threw. Tasks already queued still run on the executor.
            RxJavaHooks.setOnIOScheduler(null);
            closed.countDown();
            io.shutdown();
        }
        // until the stand-in has been asked nothing more for half a second: the resolve has ended
        StandIn standIn = StandIn.start();
        // The resolve may send several requests in turn, so the loop ends only after a half-second
        // settle during which the number of calls did not change.
        for (int seen = -1; seen != standIn.calls().size(); ) {
            seen = standIn.calls().size();
            Launch.settle();
        }
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(crashed[0]);
        // Once the list has closed, nothing may start and nothing may crash.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagingStopsAtTheLastPageAndAFailedPageIsAskedAgain() throws Exception {
        MainActivity activity = Launch.main().get();
        ZonaApplication application = (ZonaApplication) activity.getApplication();
        await(() -> grid(activity, R.id.movies).getCount() == 10);
        GridView grid = grid(activity, R.id.movies);
        // Remembers the working host so it can be restored after the failing page.
        String host = application.getBaseUrl();

        // a host the stand-in does not know: page 2 fails
        application.setBaseUrl("http://down.media.example");
        grid.setSelection(9);
        StandIn standIn = StandIn.start();
        // Waits until the failing host has been asked, so page 2 has really failed before the good
        // host comes back.
        await(() -> standIn.calls().stream().anyMatch(call -> call.url.host().equals("down.media.example")));
        application.setBaseUrl(host);
        // scrolling again, once the failure has come back, asks for page 2 again
        for (int last : new int[] {9, 19, 29}) {
            await(() -> {
                grid.setSelection(last);
                return grid.getCount() >= Math.min(last + 11, 30);
            });
        }
        // at the last page, the end of the list asks for nothing more: no spinner, no request
        grid.setSelection(29);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ((View) grid.getParent()).findViewById(android.R.id.progress).getVisibility());
        assertEquals(30, grid.getCount());
        // Each page was asked for once on the working host. The failed request went to the other
        // host, so it is not counted here.
        assertEquals(Arrays.asList("1", "2", "3"), pages("android1.media.example", "/api/v1/movies"));
    }

    /** The drawer slides in frames, which Robolectric does not draw: run them. */
    private static boolean drawerOpen(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about one second of the slide.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void menuAndDpadLeftOnAnEmptyListOpenTheDrawer() throws Exception {
        MainActivity activity = Launch.main().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        await(() -> grid(activity, R.id.movies).getCount() > 0);
        // With the movie list filled, the menu key leaves the drawer closed.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(drawerOpen(drawer));

        pick(activity, R.id.drawer_favorites);
        // On the empty favourites list, both menu and d-pad left open the drawer. It is closed
        // before each key so each key is tested on its own.
        for (int key : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_LEFT}) {
            drawer.closeDrawers();
            assertFalse(drawerOpen(drawer));
            activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertTrue(drawerOpen(drawer));
        }
    }
}
