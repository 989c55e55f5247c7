/*
 * Tests how TV channel links become stream URLs. StandIn's tv.json provides both the pages that
 * are served and the streams expected from them. TvLinkResolver works on a channel's whole list of
 * links and falls back from one link to the next. StreamResolver, built on ZonaTvClient, resolves
 * a single link, pulls a stream URL out of page text, and keeps site hosts by domain. setUp starts
 * StandIn before each test and stores the parsed tv.json in tv, which every test and the
 * channels() helper read.
 */
package mobi.renneria.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import mobi.renneria.model.TvChannel;
import mobi.renneria.model.TvLink;
import mobi.renneria.net.api.NetworkModule;
import mobi.renneria.net.api.ProvideDataSourceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.HttpUrl;
import ru.quasatec.tv.api.StreamResolver;
import stubs.StandIn;

/** TV links against the channel sites of stubs/data/tv.json (TvRoutes). */
@RunWith(RobolectricTestRunner.class)
public class TvLinkResolverTest {
    /**
     * Kept so tests can read and clear the requests StandIn recorded.
     */
    private StandIn standIn;
    private JsonNode tv;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        tv = StandIn.data("tv.json");
    }

    // The job: a channel's links, tried in order, give the stream of the first that resolves, with the referrer of
    // its site (channel 1: an offline chastv page, then a tivix page).
    @Test
    public void resolvesAChannelToTheStreamOfItsData() {
        // The resolver is taken from the network module's provider, as the app builds it, rather
        // than from its own constructor.
        TvLinkResolver resolver = ProvideDataSourceFactory.create(new NetworkModule()).get();

        String url = resolver.resolveLinks(channel("1").getLinks()).toBlocking().single();

        JsonNode tivix = tv.at("/channels/0/links/1");
        // The expected URL is the link's stream followed by a referer parameter naming the host of
        // the link's page, as decoded by page().
        assertEquals(tivix.get("stream").asText() + "&referer=http://" + page(tivix).host(), url);
    }

    // One link of each kind, straight through its extractor (the decoder kinds decode through Rhino).
    @Test
    public void everyKindGivesTheStreamOfItsPage() {
        StreamResolver resolver = new StreamResolver(new ZonaTvClient());
        Set<String> kinds = new HashSet<>();
        for (JsonNode channel : tv.get("channels")) {
            for (JsonNode link : channel.get("links")) {
                // A link url has colon-separated fields, and the third one, index 2, names its
                // kind.
                String kind = link.get("url").asText().split(":")[2];
                // Only the first link of each kind that has an expected stream is checked.
                // kinds.add returns false for a kind already seen, which skips it.
                if (link.has("stream") && kinds.add(kind)) {
                    assertEquals(kind, link.get("stream").asText(),
                            resolver.resolveTarget(link.get("url").asText(), 15000).getUrl());
                }
            }
        }
        // Expects one kind per site in tv.json plus one more. Data that changes the number of
        // kinds without changing the sites fails here.
        assertEquals(tv.get("sites").size() + 1, kinds.size());
    }

    // Channels 1 and 16 share tivix's player script: the second decode revalidates it (If-None-Match, 304) and
    // reuses what the first unpacked.
    @Test
    public void decoderKeepsOnePlayerPerScript() {
        StreamResolver resolver = new StreamResolver(new ZonaTvClient());
        JsonNode first = tv.at("/channels/0/links/1");
        JsonNode second = tv.at("/channels/15/links/1");
        assertEquals(first.get("stream").asText(), resolver.resolveTarget(first.get("url").asText(), 15000).getUrl());
        // Clearing the recorded calls means the search below finds the second resolve's script
        // request, not the first one's.
        standIn.clearCalls();

        assertEquals(second.get("stream").asText(), resolver.resolveTarget(second.get("url").asText(), 15000).getUrl());

        // get() throws if the second resolve never asked for the player script. The If-None-Match
        // header shows the request was a revalidation of the copy already held.
        StandIn.Call script = standIn.calls().stream()
                .filter(call -> call.url.encodedPath().equals("/js/player.js")).findFirst().get();
        assertNotNull(script.header("If-None-Match"));
    }

    @Test
    public void extractStreamUrlTakesTheFirstUsableUrlWithoutItsDefaultPort() {
        StreamResolver resolver = new StreamResolver(new ZonaTvClient());
        // Each case pairs page text with the URL expected, or null. The cases cover default ports
        // being dropped for rtmp, http, https and mms while 8080 is kept, URL-encoded and
        // HTML-escaped text being decoded, streamer and file joined for rtmp but not for http, and
        // a protocol-relative address giving nothing.
        String[][] cases = {
                {"flashvars=\"streamer=rtmp://live.example:1935/live&file=ch1.stream&\"", "rtmp://live.example/live/ch1.stream"},
                {"flashvars=\"streamer=http://live.example/hls/ch1&file=ch1&\"", "http://live.example/hls/ch1"},
                {"<param name=\"url\" value=\"http://tv.example:80/live.m3u8\">", "http://tv.example/live.m3u8"},
                {"netConnectionUrl&quot;:&quot;http%3A%2F%2Ftv.example%3A8080%2Flive&quot;", "http://tv.example:8080/live"},
                {"'file': 'https://tv.example:443/a.m3u8?x=1&amp;y=2'", "https://tv.example/a.m3u8?x=1&y=2"},
                {"<embed \"src=//cdn.example/a.m3u8\"> vlc(\"mms://tv.example:1755/ch5\")", "mms://tv.example/ch5"},
                {"new Player({\n source: \"//tv.example/a.m3u8\"})", null},
        };
        for (String[] c : cases) {
            // The input text is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], resolver.extractStreamUrl(c[0]));
        }
    }

    // A host is kept while its home page stays on its domain (www. aside); oldtv.example redirects elsewhere.
    @Test
    public void filterByDomainDropsSitesThatMovedAway() {
        StreamResolver resolver = new StreamResolver(new ZonaTvClient());
        // Out of three hosts only the www one is kept; localhost is dropped as well.
        assertEquals(Set.of("http://www.glaz.example"),
                resolver.filterByDomain(Set.of("http://www.glaz.example", "http://oldtv.example", "http://localhost")));

        // Maps each kept channel id to the urls of its remaining links, so a single dropped link
        // shows up as well as a channel dropped whole.
        Map<String, List<String>> kept = new TvLinkResolver().filterChannels(channels()).stream().collect(
                Collectors.toMap(TvChannel::getId, c -> c.getLinks().stream().map(TvLink::getUrl).collect(Collectors.toList())));

        // Exactly one channel of tv.json loses all of its links.
        assertEquals(tv.get("channels").size() - 1, kept.size());
        // Channel 16 keeps only its second link.
        assertEquals(List.of(tv.at("/channels/15/links/1/url").asText()), kept.get("16"));
    }

    @Test
    public void channelWhoseEveryLinkFailsGivesTheError() {
        try {
            // All of channel 18's links fail. toBlocking().single() surfaces the stream's error
            // here, and its message must be the resolver's own.
            new TvLinkResolver().resolveLinks(channel("18").getLinks()).toBlocking().single();
            // Reached only if a stream came back.
            fail();
        } catch (RuntimeException e) {
            assertEquals("link extraction error", e.getMessage());
        }
    }

    private List<TvChannel> channels() {
        // Converts the JSON tree straight into TvChannel objects on each call.
        return new ObjectMapper().convertValue(tv.get("channels"), new TypeReference<List<TvChannel>>() {
        });
    }

    private TvChannel channel(String id) {
        return channels().stream().filter(c -> c.getId().equals(id)).findFirst().get();
    }

    private static HttpUrl page(JsonNode link) {
        // With the limit of 4, the fourth field keeps the rest of the url whole, colons included.
        // It is the URL-encoded page address, and decoding it gives the page whose host goes into
        // the referer.
        return HttpUrl.get(java.net.URLDecoder.decode(link.get("url").asText().split(":", 4)[3],
                java.nio.charset.StandardCharsets.UTF_8));
    }
}
