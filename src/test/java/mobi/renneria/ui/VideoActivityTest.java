/*
 * Drives VideoActivity under Robolectric with the Intents the movie screen, the series screen and
 * the channel list build, and checks the requests the player sends to StandIn, meaning the media
 * URL and its User-Agent or Referer header, along with the activity title that follows. Every
 * activity opened goes into opened, so close can pause, stop and destroy it after the test.
 * StandIn's recorded calls are cleared before each test and again each time played finds its URL,
 * so each later played matches only requests made after the one before. row and click wait for the
 * stream picker to list a row with a given text; played waits for the request itself, since
 * playback starts only after streams have loaded.
 */
package mobi.renneria.ui;

import static mobi.renneria.ui.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.renneria.http.OkHttpRequester;
import mobi.renneria.model.Movie;
import mobi.renneria.model.TvChannel;
import mobi.renneria.tv.TvLinkResolver;
import mobi.zond.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.quasatec.api.stream.hdrezka.HDRezkaStreamExtractor;

import stubs.StandIn;

/** Playback as the movie screen, the series screen and the channel list start it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Media URLs are compared as whole strings built on this prefix.
     */
    private static final String CDN = "http://cdn.stream.example/";
    /**
     * Every activity a test opens, including the second one in the remembered-choice test, is kept
     * here so none outlives its test.
     */
    private final List<ActivityController<VideoActivity>> opened = new ArrayList<>();
    private StandIn standIn;

    @Before public void startStandIn() throws IOException {
        standIn = StandIn.start();
        // Dropping calls recorded before this test keeps played from matching earlier tests'
        // requests.
        standIn.clearCalls();
    }

    @After public void close() {
        for (ActivityController<VideoActivity> controller : opened) {
            // Pause, stop and destroy run in lifecycle order, undoing what setup() started.
            controller.pause().stop().destroy();
        }
    }

    @Test public void severalStreamsArePickedAndTheChoiceIsRemembered() throws Exception {
        Movie movie = Launch.listed(false, 301);
        VideoActivity activity = open(movieIntent(movie));
        click(activity, "LostFilm - 1080p");
        StandIn.Call call = played(CDN + "rez-301/lostfilm/1080p.mp4");
        // The player must send the User-Agent the requester gives for the extractor's tag, so the
        // header follows the stream's source.
        assertEquals(new OkHttpRequester().getUserAgent(HDRezkaStreamExtractor.TAG), call.header("User-Agent"));
        // The title adds translation and quality in parentheses to the Russian name.
        assertEquals("Северный ветер (LostFilm 1080p)", activity.getTitle().toString());

        // A second activity for the same movie shows the picker with the earlier choice already
        // selected, read from what the first activity stored.
        View remembered = row(open(movieIntent(movie)), "LostFilm - 1080p");
        assertTrue(remembered.isSelected());
    }

    @Test public void oneStreamPlaysAtOnce() throws Exception {
        VideoActivity activity = open(movieIntent(Launch.listed(false, 302)));
        // With a single stream the picker is skipped: the stream plays, and the list view is never
        // created.
        played(CDN + "rez-302/dub/720p.mp4");
        assertNull(activity.findViewById(R.id.list_streams));
    }

    @Test public void aspectButtonCyclesTheResizeModeAndKeysReachThePlayer() throws Exception {
        VideoActivity activity = open(movieIntent(Launch.listed(false, 302)));
        played(CDN + "rez-302/dub/720p.mp4");
        PlayerView player = activity.findViewById(R.id.player_view);
        // Each click moves to the next resize mode; only the three results in turn are checked
        // (FILL, FIT, FIXED_WIDTH), not the mode before the first click.
        for (int mode : new int[] {AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_FIT,
                AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH}) {
            activity.findViewById(R.id.aspect).performClick();
            assertEquals(mode, player.getResizeMode());
        }
        // VideoActivity.dispatchKeyEvent hands the key to PlayerFragment.handleKeyEvent: a D-pad key shows the controls
        player.hideController();
        // A true result means the activity consumed the key.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertTrue(player.isControllerVisible());
    }

    @Test public void noStreamShowsTheMessageAndCloses() throws Exception {
        VideoActivity activity = open(movieIntent(Launch.listed(false, 303)));
        // The toast comes once the lookup has found no stream, so await keeps checking for it.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.message_video_unavailable), ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 3 s lets the delayed finish run; the activity is then
        // finishing, with no player fragment added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PlayerFragment"));
    }

    @Test public void nextAndPreviousEpisodeKeepTranslationAndQuality() throws Exception {
        // As TvSeriesActivity.openVideo sends it: the episode and all episode keys, sorted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("zona.mobi.type", "zona.mobi.type.series")
                .putExtra("zona.mobi.movie", Launch.listed(true, 401))
                .putExtra("zona.mobi.episode_key", "S01E02")
                .putExtra("zona.mobi.all_episode_keys", "S01E01;S01E02;S01E03;S02E01;S02E02");
        VideoActivity activity = open(intent);
        click(activity, "Дубляж - 1080p");
        played(CDN + "rez-401/S01E02/dub/1080p.mp4");

        // Next keeps Дубляж 1080p and requests the same translation and quality for S01E03.
        activity.findViewById(R.id.episode_next).performClick();
        played(CDN + "rez-401/S01E03/dub/1080p.mp4");
        assertEquals("Дозор - S01E03 (Дубляж 1080p)", activity.getTitle().toString());
        assertTrue(watched("S01E03"));
        // Only episodes reached by next or previous are marked; S01E02, opened straight from the
        // Intent, is not marked.
        assertFalse(watched("S01E02"));

        activity.findViewById(R.id.episode_previous).performClick();
        played(CDN + "rez-401/S01E02/dub/1080p.mp4");
        assertTrue(watched("S01E02"));

        // next twice: the streams of S01E03 have come, but the main looper has not run them, when S02E01 is asked for
        activity.findViewById(R.id.episode_next).performClick();
        // Polls the request bodies for up to 10 s until the request for episode 3 appears, then
        // waits 300 ms so its reply can arrive while the main looper has not yet run it.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && standIn.calls().stream().noneMatch(call -> call.body.contains("episode=3")); ) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // This second next must still go from S01E03 to S02E01, crossing the season, though
        // S01E03's streams are unprocessed.
        activity.findViewById(R.id.episode_next).performClick();
        played(CDN + "rez-401/S02E01/dub/1080p.mp4");
        assertEquals("Дозор - S02E01 (Дубляж 1080p)", activity.getTitle().toString());
    }

    @Test public void channelPlaysItsResolvedLinkWithTheReferer() throws Exception {
        // The first channel in StandIn's tv.json, converted to TvChannel.
        TvChannel channel = new ObjectMapper().treeToValue(StandIn.data("tv.json").get("channels").get(0), TvChannel.class);
        // As TvChannelsListFragment.startTvChannel sends it, with the link the resolver gives.
        String link = new TvLinkResolver().resolveLinks(channel.getLinks()).toBlocking().first();
        // The resolved link carries the referer as a trailing &referer= part; the player must
        // request the part before it and send the part after as the Referer header.
        int referer = link.indexOf("&referer=");
        assertTrue(link, referer > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("zona.mobi.type", "zona.mobi.type.tv")
                .putExtra("zona.mobi.title", channel.getTitle())
                .putExtra("zona.mobi.tv_link", link);
        // Clears the calls the resolver made, so played sees only the player's request.
        standIn.clearCalls();
        VideoActivity activity = open(intent);
        StandIn.Call call = played(link.substring(0, referer));
        assertEquals(link.substring(referer + "&referer=".length()), call.header("Referer"));
        assertEquals(channel.getTitle(), activity.getTitle().toString());
    }

    /** As MovieActivity.openVideo sends it. */
    private static Intent movieIntent(Movie movie) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("zona.mobi.type", "zona.mobi.type.movie")
                .putExtra("zona.mobi.movie", movie);
    }

    private VideoActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so stream loading begins.
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The stream row with this text, once the picker shows it. */
    private static View row(VideoActivity activity, String text) {
        // A one-element array lets the lambda store what it finds, since a captured local must be
        // effectively final.
        View[] found = new View[1];
        await(() -> {
            RecyclerView list = activity.findViewById(R.id.list_streams);
            // The list is null until the picker appears, and then the loop does nothing and await
            // tries again; if several rows match, the last one wins.
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                TextView description = list.getChildAt(i).findViewById(R.id.stream_description);
                if (text.equals(description.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void click(VideoActivity activity, String stream) {
        row(activity, stream).performClick();
    }

    /** The player's request for this URL, once it has reached the stand-in; the calls seen are cleared. */
    private StandIn.Call played(String url) {
        StandIn.Call[] found = new StandIn.Call[1];
        await(() -> {
            for (StandIn.Call call : standIn.calls()) {
                // The whole URL string must match, query included.
                if (call.url.toString().equals(url)) {
                    found[0] = call;
                }
            }
            return found[0] != null;
        });
        // Because calls are cleared after each match, a URL played again, such as S01E02 after
        // previous, must be requested anew to be found.
        standIn.clearCalls();
        return found[0];
    }

    private static boolean watched(String episode) {
        // Series 401 is the only one these tests mark.
        return Launch.watched().isEpisodeWatched(401, episode);
    }
}
