/*
 * Opens VideoActivity with the extras the movie and series screens send, then gives it a
 * StreamInfo through onStreamSelected and a recording PlayerFragment through onPlayerPrepare, and
 * reads back what playStream received. Both helpers select the stream before preparing the player.
 * The checks cover the stream key (the movie id, or the id joined to the episode key for a
 * series), the title with translation and quality in parentheses, the choice remembered in the
 * "streams" preferences, and whether a previous and a next episode exist within KEYS.
 */
package mobi.renneria.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import mobi.renneria.model.Movie;
import mobi.renneria.ui.fragments.PlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quasatec.api.stream.StreamInfo;

/** What VideoActivity hands the player for a chosen stream: its key, its title and the neighbour episodes. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityRulesTest {
    /**
     * Four keys over two seasons in play order; S01E03 and S02E01 are neighbours across the season
     * boundary.
     */
    private static final String KEYS = "S01E01;S01E02;S01E03;S02E01";

    /** Keeps what it is asked to play. */
    public static class Player extends PlayerFragment {
        /**
         * These fields stay null until playStream runs, so a test that never reaches it reads
         * "null | null".
         */
        String key;
        String title;
        String neighbours;

        @Override public void playStream(String url, String streamKey, String title, boolean hasPrevious,
                boolean hasNext, String userAgent) {
            key = streamKey;
            this.title = title;
            // The two flags become one string: "previous", "next", "previousnext", or "" for
            // neither.
            neighbours = (hasPrevious ? "previous" : "") + (hasNext ? "next" : "");
        }
    }

    @Test public void streamIdKeyAndTitle() throws IOException {
        VideoActivity movie = open("zona.mobi.type.movie", "{\"id\":301,\"name_rus\":\"Северный ветер\"}", null, null);
        assertEquals("301 | Северный ветер (LostFilm 720p)", play(movie, "LostFilm", "720p"));
        // Choosing a stream for movie 301 stores its translation and quality joined by "_" under
        // the movie's id.
        assertEquals("LostFilm_720p", RuntimeEnvironment.getApplication()
                .getSharedPreferences("streams", Context.MODE_PRIVATE).getString("301", null));

        VideoActivity episode = open("zona.mobi.type.series", "{\"id\":401,\"name_original\":\"The Watch\"}",
                "S01E02", KEYS);
        // A series key adds "_" and the episode key; the title uses name_original, the only name
        // in this JSON, then " - " and the episode key.
        assertEquals("401_S01E02 | The Watch - S01E02 (Дубляж 1080p)", play(episode, "Дубляж", "1080p"));
        // "?" is an unknown translation: left out.
        assertEquals("401_S01E02 | The Watch - S01E02 (720p)", play(episode, "?", "720p"));
        // An empty quality is dropped along with its space, leaving only the translation.
        assertEquals("401_S01E02 | The Watch - S01E02 (Дубляж)", play(episode, "Дубляж", ""));
        // Nothing to put in parentheses: no parentheses.
        assertEquals("401_S01E02 | The Watch - S01E02", play(episode, "", null));
    }

    @Test public void neighbourEpisodes() throws IOException {
        String series = "{\"id\":401,\"name_rus\":\"Дозор\"}";
        // S01E01 is first in KEYS, so there is only a next episode.
        assertEquals("next", neighbours(open("zona.mobi.type.series", series, "S01E01", KEYS)));
        // The keys' order is the episodes' order, across seasons.
        assertEquals("previousnext", neighbours(open("zona.mobi.type.series", series, "S01E03", KEYS)));
        // S02E01 is last in KEYS, so there is only a previous one.
        assertEquals("previous", neighbours(open("zona.mobi.type.series", series, "S02E01", KEYS)));
        // A key missing from KEYS, a null key and null keys all give neither neighbour.
        assertEquals("", neighbours(open("zona.mobi.type.series", series, "S03E01", KEYS)));
        assertEquals("", neighbours(open("zona.mobi.type.series", series, null, KEYS)));
        assertEquals("", neighbours(open("zona.mobi.type.series", series, "S01E01", null)));
    }

    /** The activity as the movie or series screen starts it, before it loads streams. */
    private static VideoActivity open(String type, String movie, String episode, String keys) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("zona.mobi.type", type)
                .putExtra("zona.mobi.movie", new ObjectMapper().readValue(movie, Movie.class))
                .putExtra("zona.mobi.episode_key", episode)
                .putExtra("zona.mobi.all_episode_keys", keys);
        // Only create() is driven, not start or resume.
        return Robolectric.buildActivity(VideoActivity.class, intent).create().get();
    }

    /** Picks a stream and tells the key and title the player gets for it. */
    private static String play(VideoActivity activity, String translation, String quality) {
        Player player = new Player();
        // The URL and user agent enter no assertion; only translation and quality shape the
        // results.
        activity.onStreamSelected(new StreamInfo(translation, quality, "http://cdn.stream.example/x.mp4", "agent"));
        activity.onPlayerPrepare(player);
        // Key and title joined by " | " let one string assertion cover both.
        return player.key + " | " + player.title;
    }

    private static String neighbours(VideoActivity activity) {
        Player player = new Player();
        // A fixed stream, since only the neighbour flags are read here.
        activity.onStreamSelected(new StreamInfo("Дубляж", "720p", "http://cdn.stream.example/x.mp4", "agent"));
        activity.onPlayerPrepare(player);
        return player.neighbours;
    }
}
