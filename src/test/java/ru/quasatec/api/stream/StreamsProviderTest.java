package ru.quasatec.api.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.renneria.ZonaApplication;
import mobi.renneria.http.OkHttpRequester;

import oauth.core.OAuthToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.quasatec.api.stream.mobilink.MobilinkStreamExtractor;
import stubs.StandIn;

/**
 * Robolectric: Mobilink's user agent is ZonaApplication.getUserAgent(), which reads android.os.Build. The stream path
 * uses no Application, so a plain one is enough.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamsProviderTest {
    @Test
    public void streamsOfAMovieAndAnEpisodeComeFromBothSourcesHdRezkaFirst() throws Exception {
        StandIn.start();
        JsonNode data = StandIn.data("streams.json");
        // as ZonaApiImpl reads the videoSource reply
        ObjectMapper mapper = new ObjectMapper().setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
        // Type 1 sources have "mob-" keys and type 2 sources have "rez-" keys; content type 2
        // marks the series sources, which carry an episode key.
        List<VideoSource> sources = mapper.readValue("["
                + "{\"id\":\"1\",\"kinopoisk_id\":301,\"download_link_key\":\"mob-301\",\"episode_key\":null,\"video_content_type_id\":1,\"video_source_type_id\":1},"
                + "{\"id\":\"2\",\"kinopoisk_id\":301,\"download_link_key\":\"rez-301\",\"episode_key\":null,\"video_content_type_id\":1,\"video_source_type_id\":2},"
                + "{\"id\":\"3\",\"kinopoisk_id\":401,\"download_link_key\":\"mob-401\",\"episode_key\":\"S01E02\",\"video_content_type_id\":2,\"video_source_type_id\":1},"
                + "{\"id\":\"4\",\"kinopoisk_id\":401,\"download_link_key\":\"rez-401\",\"episode_key\":\"S02E01\",\"video_content_type_id\":2,\"video_source_type_id\":2}]",
                new TypeReference<List<VideoSource>>() {});

        // as NetworkModule.provideStreamsProvider builds it
        List<VideoSourceStreams> result = new StreamsProvider(new OkHttpRequester()).getStreams(sources);

        List<String> keys = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        List<String> actual = new ArrayList<>();
        for (VideoSourceStreams item : result) {
            VideoSource source = item.getVideoSource();
            keys.add(source.getDownloadLinkKey());
            // path() yields a missing node rather than null, so a key absent from streams.json
            // adds no expected streams instead of throwing.
            for (JsonNode translation : data.path(source.getDownloadLinkKey()).path("translations")) {
                // A translation with "episodes" holds streams per episode key, so rez-401 takes
                // the list under S02E01; otherwise its "streams" apply directly.
                JsonNode streams = translation.has("episodes")
                        ? translation.path("episodes").path(source.getEpisodeKey()) : translation.path("streams");
                for (JsonNode stream : streams) {
                    expected.add(translation.path("title").asText() + " | " + stream.path("quality").asText()
                            + " | " + stream.path("url").asText());
                }
            }
            for (StreamInfo stream : item.getStreams()) {
                System.out.println(source.getDownloadLinkKey() + " " + source.getEpisodeKey() + ": " + stream
                        + " userAgent=" + stream.getUserAgent());
                actual.add(stream.getTranslation() + " | " + stream.getQuality() + " | " + stream.getUrl());
                // The user agent is the failure message. Type 1 streams must carry the app's own
                // agent, which starts "Player/1.15.5 (", and type 2 streams a browser agent
                // starting "Mozilla/5.0 (".
                assertTrue(stream.getUserAgent(), source.getVideoSourceTypeId() == 1
                        ? stream.getUserAgent().equals(ZonaApplication.getUserAgent())
                                && stream.getUserAgent().startsWith("Player/1.15.5 (")
                        : stream.getUserAgent().startsWith("Mozilla/5.0 ("));
            }
        }
        // Order is checked as well: both rez sources come before both mob sources.
        assertEquals(Arrays.asList("rez-401", "rez-301", "mob-301", "mob-401"), keys);
        assertEquals(expected, actual);
        // Per-source stream counts written out, 11 in all; this guards against expected and actual
        // both coming out empty.
        assertEquals(1 + 6 + 1 + 3, actual.size());
    }

    @Test
    public void mobilinkClientTimeIsTheServersDateWithAHashForMillisElseTheLocalClockAfterThreeTries() throws Exception {
        StandIn standIn = StandIn.start();
        long skew = StandIn.data("streams.json").path("_mobilink").path("clock_skew_s").asLong();
        String agent = ZonaApplication.getUserAgent();

        // Seconds before the call; together with the reading after the call they bound the
        // expected time.
        long before = System.currentTimeMillis() / 1000;
        new MobilinkStreamExtractor(new OkHttpRequester()).getStreams("mob-301");
        long time = lastClientTime(standIn);
        assertTrue(time / 1000 >= before + skew && time / 1000 <= System.currentTimeMillis() / 1000 + skew);
        // The millisecond digits do not come from a clock: they must equal the absolute hashCode
        // of the seconds joined as text with the agent, modulo 1000.
        assertEquals(Math.abs((time / 1000 + agent).hashCode()) % 1000, time % 1000);

        int[] tries = {0};
        // fetchHeaders always fails here, so no server date is ever available; tries counts the
        // attempts.
        OkHttpRequester noDate = new OkHttpRequester() {
            @Override
            public OAuthToken fetchHeaders(String url, Map<String, String> headers,
                    Map<String, List<String>> responseHeaders) throws IOException {
                tries[0]++;
                throw new IOException("no answer");
            }
        };
        before = System.currentTimeMillis() / 1000;
        new MobilinkStreamExtractor(noDate).getStreams("mob-301");
        time = lastClientTime(standIn);
        // Exactly three attempts are made before the extractor falls back.
        assertEquals(3, tries[0]);
        // The fallback is the plain local clock, with no skew.
        assertTrue(time / 1000 >= before && time / 1000 <= System.currentTimeMillis() / 1000);
        assertEquals(Math.abs((time / 1000 + agent).hashCode()) % 1000, time % 1000);
    }

    /**
     * Keeps the client_time of the last matching call, so after the second extraction it reads
     * that extraction's request. Long.parseLong throws NumberFormatException if no such call was
     * recorded.
     */
    private static long lastClientTime(StandIn standIn) {
        String clientTime = null;
        for (StandIn.Call call : standIn.calls()) {
            if (call.url.host().equals("android1.mediaservice.example") && call.url.queryParameter("client_time") != null) {
                clientTime = call.url.queryParameter("client_time");
            }
        }
        return Long.parseLong(clientTime);
    }
}
