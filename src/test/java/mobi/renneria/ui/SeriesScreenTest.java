/*
 * Opens TvSeriesActivity for series 401 and 402 and checks the season list, the episode rows, the
 * watched toggle, the favourites toggle and the play button's choice of the next episode, reading
 * WatchedEpisodesDao and FavoritesDao to confirm what the screen stores. Season groups are found
 * by their tag "Season N", and a season's episode rows arrive after its header is tapped, so
 * expand waits until the list holds the expected number of rows; play likewise waits for the play
 * button to become visible before its text is read. Tests that prime watched episodes write them
 * to WatchedEpisodesDao before calling Launch.series, so the screen opens with them in place.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.renneria.model.Movie;
import mobi.renneria.storage.FavoritesDao;
import mobi.renneria.storage.WatchedEpisodesDao;
import mobi.zond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIn;

/**
 * TvSeriesActivity as the TV-show list opens it, against the stand-in's catalogue: series 401 has sources for
 * S01E01..S01E03 and S02E01..S02E02; 402 has a season but no sources.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesScreenTest {
    /**
     * The container holds one child view per season group.
     */
    private static LinearLayout seasons(TvSeriesActivity screen) {
        return screen.findViewById(R.id.seasons_list);
    }

    /** Taps the season's header and waits for its episode rows. */
    private static LinearLayout expand(TvSeriesActivity screen, int season, int episodes) throws Exception {
        // Groups are looked up by tag, not by position, since the list puts the newest season
        // first (index 0 is Season 2).
        View group = seasons(screen).findViewWithTag("Season " + season);
        group.findViewById(R.id.header).performClick();
        LinearLayout rows = group.findViewById(R.id.episodes_list);
        // await keeps checking until exactly this many rows exist; a season that loads more or
        // fewer rows never satisfies it.
        await(() -> rows.getChildCount() == episodes);
        return rows;
    }

    private static Button play(TvSeriesActivity screen) throws Exception {
        Button play = screen.findViewById(R.id.button_play);
        // The button's text is read only once it is visible, so callers never see the text of a
        // button still hidden.
        await(() -> play.getVisibility() == View.VISIBLE);
        return play;
    }

    @Test
    public void seriesShowsItsSeasonsAndASeasonExpandsIntoItsEpisodesWithTitles() throws Exception {
        TvSeriesActivity screen = Launch.series(401);
        assertEquals("Дозор", ((TextView) screen.findViewById(R.id.title_rus)).getText().toString());
        assertEquals("The Watch", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // Two groups for two seasons, with Season 2 above Season 1.
        assertEquals(2, seasons(screen).getChildCount());
        assertEquals("Season 2", ((Button) seasons(screen).getChildAt(0).findViewById(R.id.expand_collapse_button)).getText().toString());
        assertEquals("Season 1", ((Button) seasons(screen).getChildAt(1).findViewById(R.id.expand_collapse_button)).getText().toString());

        LinearLayout rows = expand(screen, 1, 3);
        String[] titles = {"Пилот", "Ночная смена", "Без сигнала"};
        for (int i = 0; i < 3; i++) {
            // Episode numbers are expected zero-padded to two digits: episode 1 shows as 01.
            assertEquals("0" + (i + 1), ((TextView) rows.getChildAt(i).findViewById(R.id.episode_number)).getText().toString());
            assertEquals(titles[i], ((TextView) rows.getChildAt(i).findViewById(R.id.episode_title)).getText().toString());
        }
    }

    @Test
    public void episodeIsMarkedWatchedAndUnmarked() throws Exception {
        // The second row of season 1 is S01E02; its watched indicator is the view tapped below.
        View indicator = expand(Launch.series(401), 1, 3).getChildAt(1).findViewById(R.id.episode_watched_indicator);
        WatchedEpisodesDao watched = Launch.watched();
        assertFalse(checked(indicator));

        indicator.performClick();
        assertTrue(checked(indicator));
        // The DAO is keyed by series id and the SxxEyy key, so the row's click stores S01E02 for
        // 401.
        assertTrue(watched.isEpisodeWatched(401, "S01E02"));

        indicator.performClick();
        assertFalse(checked(indicator));
        assertFalse(watched.isEpisodeWatched(401, "S01E02"));
    }

    @Test
    public void playOffersTheEpisodeAfterTheLastWatched() throws Exception {
        // S01E02 is marked before the screen opens; Launch.listed(true, 401) gives the Movie that
        // markEpisodeWatched takes.
        Launch.watched().markEpisodeWatched(Launch.listed(true, 401), "S01E02");
        TvSeriesActivity screen = Launch.series(401);
        Button play = play(screen);
        // The button names the episode after the last watched one without zero padding: S01E03
        // shows as S1 E3.
        assertEquals("Watch S1 E3", play.getText().toString());

        play.performClick();
        // The click plays that same episode, passed as the episode_key extra in SxxEyy form.
        assertEquals("S01E03", shadowOf(screen).getNextStartedActivity().getStringExtra("zona.mobi.episode_key"));
    }

    @Test
    public void pickingAnEpisodeOpensTheVideoScreenWithItsKeyAndTheKeys() throws Exception {
        TvSeriesActivity screen = Launch.series(401);
        // Expands season 2, which has two rows, and taps the second, S02E02.
        expand(screen, 2, 2).getChildAt(1).performClick();

        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("zona.mobi.type.series", video.getStringExtra("zona.mobi.type"));
        assertEquals(401, video.<Movie>getParcelableExtra("zona.mobi.movie").getId());
        assertEquals("S02E02", video.getStringExtra("zona.mobi.episode_key"));
        // All keys go along sorted by season and then episode, joined with ";", which is the order
        // VideoActivity uses for previous and next.
        assertEquals("S01E01;S01E02;S01E03;S02E01;S02E02", video.getStringExtra("zona.mobi.all_episode_keys"));
        // Picking an episode marks it watched at once, before anything is played.
        assertTrue(Launch.watched().isEpisodeWatched(401, "S02E02"));
    }

    @Test
    public void favoriteTogglesOnAndOff() throws Exception {
        View button = Launch.series(401).findViewById(R.id.button_favorites);
        FavoritesDao favorites = Launch.favorites();

        button.performClick();
        assertTrue(checked(button));
        // As on the movie screen, the stored favourite is the series' own id.
        assertEquals(401, favorites.getFavorites().get(0).getId());

        button.performClick();
        assertFalse(checked(button));
        assertTrue(favorites.getFavorites().isEmpty());
    }

    /** Nothing watched: the first episode; after a season's last: the next season's first; after the last: wraps. */
    @Test
    public void nextEpisodeChoice() throws Exception {
        Movie series = Launch.listed(true, 401);
        WatchedEpisodesDao watched = Launch.watched();
        // Marks accumulate across the cases, and each expected text follows the episode marked
        // most recently: after S01E03 comes S02E01 across the season, and after S02E02, the last
        // episode, it wraps to S1 E1.
        String[][] cases = {{null, "Watch S1 E1"}, {"S01E03", "Watch S2 E1"}, {"S02E02", "Watch S1 E1"}};
        for (String[] c : cases) {
            if (c[0] != null) {
                watched.markEpisodeWatched(series, c[0]);
            }
            // A fresh screen for each case, so the choice is recomputed from what the DAO holds at
            // that moment.
            assertEquals(c[1], play(Launch.series(401)).getText().toString());
        }
    }

    @Test
    public void seasonWhoseKeysTheServerLacksIsNotOffered() throws Exception {
        TvSeriesActivity screen = Launch.series(402);
        // the next-episode lookup has asked for season 1 and found no key for it
        StandIn standIn = StandIn.start();
        // Waiting for the season-1 request proves the lookup ran, so the empty list that follows
        // is its result and not a screen that has not loaded yet.
        await(() -> standIn.calls().stream().anyMatch(call -> call.url.encodedPath().endsWith("/season/1")));
        Launch.settle();

        // With no key for its only season, 402 shows no season group and no play button.
        assertEquals(0, seasons(screen).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.button_play).getVisibility());
    }
}
