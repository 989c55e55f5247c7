package ru.quasatec.api.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.renneria.http.OkHttpRequester;

import org.junit.Test;

import ru.quasatec.api.stream.hdrezka.HDRezkaStreamExtractor;
import stubs.StandIn;

/** The pages and replies are the stand-in's, from stubs/data/streams.json (rez-302 and rez-390..392). */
public class HDRezkaStreamExtractorTest {
    @Test
    public void pagesAndCdnRepliesAreParsedAndARedirectsUrlIsTheReferer() throws Exception {
        StandIn standIn = StandIn.start();
        // Only this test's requests are left, so the POST found below comes from rez-390.
        standIn.clearCalls();
        HDRezkaStreamExtractor extractor = new HDRezkaStreamExtractor(new OkHttpRequester());

        assertEquals(Arrays.asList(
                // https: made http:, the subtitles mark removed from the translator
                "Оригинал | 720p | http://cdn.stream.example/rez-390/orig/720p.mp4",
                // no [quality]
                "Оригинал | ? | http://cdn.stream.example/rez-390/orig/hd.mp4",
                // the language from the flag image; the 480p URL, which has no scheme, dropped
                "Дубляж (Украинский) | 1080p | http://cdn.stream.example/rez-390/ua/1080p.mp4"),
                lines(extractor.getStreams("rez-390")));
        // rez-390 is moved: the router's redirect names the page whose host and URL the streams are asked with
        StandIn.Call post = null;
        // The last POST wins.
        for (StandIn.Call call : standIn.calls()) {
            if ("POST".equals(call.request.getMethod())) {
                post = call;
            }
        }
        // If no POST was made, post is null and this throws a NullPointerException rather than
        // failing the assertion.
        assertEquals("rezka-mirror.example", post.url.host());
        assertEquals("http://rezka-mirror.example/films/rez-390-.html", post.header("Referer"));

        // one translation: the movie page's own streams, the series page's initCDNSeriesEvents translator
        assertEquals(Collections.singletonList("? | 720p | http://cdn.stream.example/rez-302/dub/720p.mp4"),
                lines(extractor.getStreams("rez-302")));
        assertEquals(Collections.singletonList("? | 720p | http://cdn.stream.example/rez-391/S01E01/dub/720p.mp4"),
                lines(extractor.getStreams("rez-391", 1, 1)));
    }

    @Test
    public void anIoFailureGivesAnEmptyList() throws Exception {
        // An IO failure must give an empty list, not an exception.
        StandIn.start();
        // the stand-in drops the connection for rez-392
        assertTrue(new HDRezkaStreamExtractor(new OkHttpRequester()).getStreams("rez-392").isEmpty());
    }

    private static List<String> lines(List<StreamInfo> streams) {
        List<String> lines = new ArrayList<>();
        for (StreamInfo stream : streams) {
            // Concatenation prints a null as "null", so the "?" expected above comes from the
            // getters themselves.
            lines.add(stream.getTranslation() + " | " + stream.getQuality() + " | " + stream.getUrl());
        }
        return lines;
    }
}
