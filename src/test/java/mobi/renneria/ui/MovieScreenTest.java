/*
 * Opens MovieActivity for catalogue movies 301 to 304 through Launch.movie and checks what the
 * screen shows: the text of the detail rows, which rows are hidden, the favourites button against
 * FavoritesDao, and the Intent the play button starts. Two helpers read a TextView's text or test
 * a view's visibility by resource id, so each assertion names only the view it checks. Each test
 * opens its own screen, and the favourites test reads FavoritesDao after each click, so it
 * requires movie 301 to start outside the favourites.
 */
package mobi.renneria.ui;

import static mobi.renneria.ui.Launch.await;
import static mobi.renneria.ui.Launch.checked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import mobi.renneria.model.Movie;
import mobi.renneria.storage.FavoritesDao;
import mobi.zond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIn;

/** MovieActivity as the movie list opens it, against the stand-in's catalogue (stubs/data/catalog.json). */
@RunWith(RobolectricTestRunner.class)
public class MovieScreenTest {
    /**
     * The found view is cast to TextView, so an id that names another kind of view fails with
     * ClassCastException rather than with an assertion.
     */
    private static String text(MovieActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown: INVISIBLE and GONE both give false, so these checks don't tell
     * which of the two a hidden row uses.
     */
    private static boolean shown(MovieActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailsFillTheRowsAndHideTheEmptyOnes() throws Exception {
        // 303: no scenarists, no IMDb rating, no world release date, no DVD date
        MovieActivity screen = Launch.movie(303);

        assertEquals("Потерянный город", text(screen, R.id.title_rus));
        assertEquals("The Lost City", text(screen, R.id.title));
        assertEquals("2018", text(screen, R.id.year));
        assertEquals("приключения", text(screen, R.id.genre));
        assertEquals("США", text(screen, R.id.country));
        assertEquals("Sam Fuller", text(screen, R.id.director));
        // The length is expected as hours and zero-padded minutes, here 2 h 05 min, so any change
        // to that format breaks this equality.
        assertEquals("2 ч 05 мин", text(screen, R.id.length));
        assertEquals("5.9", text(screen, R.id.rating));
        assertEquals("6.1", text(screen, R.id.rating_kinopoisk));
        assertTrue(text(screen, R.id.description).startsWith("Экспедиция"));
        // Rows without data are checked by visibility, not by empty text, so a row left visible
        // with an empty value fails here.
        assertFalse(shown(screen, R.id.row_screenplay));
        assertFalse(shown(screen, R.id.rating_imdb));
        // The IMDb value and its icon must both hide, since 303's IMDb rating is 0 and only values
        // above zero are shown.
        assertFalse(shown(screen, R.id.rating_imdb_icon));
        assertFalse(shown(screen, R.id.row_dvd_release_date));
        // only the Russian release date: the row names it alone
        assertTrue(text(screen, R.id.release_date).matches(".*2018 \\(Russia\\)"));
        // The progress view must be hidden, so the screen is asserted after loading has ended
        // rather than mid-request.
        assertFalse(shown(screen, android.R.id.progress));
        // the backdrop is asked of the image host
        StandIn standIn = StandIn.start();
        await(() -> standIn.calls().stream()
                .anyMatch(call -> call.url.encodedPath().equals("/backdrop/303.png")));
    }

    @Test
    public void favoriteTogglesOnAndOffAndTheFavoritesListShowsIt() throws Exception {
        MovieActivity screen = Launch.movie(301);
        View button = screen.findViewById(R.id.button_favorites);
        FavoritesDao favorites = Launch.favorites();
        // Before any click the button is unchecked, so 301 must begin outside the favourites.
        assertFalse(checked(button));

        button.performClick();
        assertTrue(checked(button));
        // get(0) reads the first stored favourite, which must be 301 after one click.
        assertEquals(301, favorites.getFavorites().get(0).getId());

        button.performClick();
        assertFalse(checked(button));
        // A second click removes it and leaves the list empty, so the toggle stores nothing else
        // on the way.
        assertTrue(favorites.getFavorites().isEmpty());
    }

    @Test
    public void playOpensTheVideoScreenWithTheMovie() throws Exception {
        MovieActivity screen = Launch.movie(301);

        screen.findViewById(R.id.button_play).performClick();

        // Robolectric hands back the Intent the click started; if none was started the next line
        // fails on null.
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("zona.mobi.type.movie", video.getStringExtra("zona.mobi.type"));
        // The movie travels as a Parcelable Movie extra; only its id is compared.
        assertEquals(301, video.<Movie>getParcelableExtra("zona.mobi.movie").getId());
    }

    /**
     * A rating row shows only a value above zero; the release-date row names the dates there are (303, with an IMDb
     * rating of 0 and the Russian date only, is the test above).
     */
    @Test
    public void ratingAndDateRowsFollowTheirValues() throws Exception {
        MovieActivity both = Launch.movie(301);
        // With both dates the world date comes first, then the Russian one, joined by ", "; the
        // leading .* skips the day and month before each year.
        assertTrue(text(both, R.id.release_date).matches(".*2019 \\(world\\), .*2019 \\(Russia\\)"));
        // The DVD row must be both shown and filled with a 2019 date.
        assertTrue(shown(both, R.id.row_dvd_release_date) && text(both, R.id.release_date_dvd).contains("2019"));
        assertTrue(shown(both, R.id.rating_imdb));

        MovieActivity worldOnly = Launch.movie(302);
        // 302 has only a world date, so the row names it alone and the DVD row hides.
        assertTrue(text(worldOnly, R.id.release_date).matches(".*2020 \\(world\\)"));
        assertFalse(shown(worldOnly, R.id.row_dvd_release_date));

        // 304 has a year and ratings only
        MovieActivity none = Launch.movie(304);
        // With no release date at all the whole row hides, while the year row stays.
        assertFalse(shown(none, R.id.row_release_date));
        assertTrue(shown(none, R.id.row_year));
        // Every other detail row that 304 lacks data for must be hidden.
        for (int row : new int[] {R.id.row_genre, R.id.row_country, R.id.row_director, R.id.row_length}) {
            assertFalse(shown(none, row));
        }
    }
}
