/*
 * Exercises the ZonaApi facade in two ways. The first goes through the app's own wiring from
 * AppGraphTest.api() against StandIn's catalogue data. The second uses a reflective proxy of
 * RetrofitApi that answers every call with one fixed JSON tree. Launch.first subscribes to each
 * Observable and runs the main looper until the first value arrives, so each call reads as a plain
 * result. An error in the stream becomes an AssertionError.
 */
package mobi.renneria.net;

import static mobi.renneria.ui.Launch.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Proxy;
import java.util.List;

import mobi.renneria.AppGraphTest;
import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.Movie;
import mobi.renneria.model.SearchResults;
import mobi.renneria.model.Season;
import mobi.renneria.model.TvChannel;
import mobi.renneria.model.TvSeries;
import mobi.renneria.net.api.RetrofitApi;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.net.api.ZonaApiImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quasatec.api.stream.VideoSource;
import rx.Observable;
import rx.schedulers.Schedulers;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ZonaApiTest {
    @Test
    public void catalogueComesFromTheApi() throws Exception {
        StandIn.start();
        ZonaApi api = AppGraphTest.api();

        // Page 2 of the movie catalogue. The totals and the first id must match the page data that
        // StandIn serves.
        ItemsPage<Movie> page = first(api.getMovies(2));
        assertEquals(3, page.getPagination().getTotalPages());
        assertEquals(10, page.getItems().size());
        assertEquals(311, page.getItems().get(0).getId());

        // Follows one show from the series list to its details, looked up by name id, and then to
        // season 2.
        Movie show = first(api.getTvSeriesPage(1)).getItems().get(0);
        assertTrue(show.isTvShow());
        TvSeries series = first(api.getTvSeries(show.getNameId()));
        assertEquals(show.getId(), series.getId());
        assertEquals(2, series.getSeasonsNumber());
        // Index 1 of season 2's episodes must carry the key S02E02, so episode items keep their
        // order and keys.
        Season season = first(api.getSeason(series.getNameId(), 2));
        assertEquals("S02E02", season.getEpisodes().getItems().get(1).getEpisodeKey());

        // The query is sent as given, Cyrillic text included, and must match exactly one item.
        SearchResults results = first(api.searchResultsPage("северный ветер", 1));
        assertEquals(1, results.getPagination().getTotalItems());
        assertEquals("301-severnyi-veter", results.getItems().get(0).getNameId());

        // Sources of every episode (3 + 2) of both types when no episode is named.
        assertEquals(10, first(api.getVideoSources(series.getId(), null)).size());

        List<TvChannel> channels = first(api.getTvChannels());
        // The expected channels are read from the same tv.json that StandIn serves, so the checks
        // follow the data file rather than literals.
        JsonNode expected = StandIn.data("tv.json").path("channels");
        // Without this check, two empty lists would pass the comparison below.
        assertTrue(expected.size() > 0);
        assertEquals(expected.size(), channels.size());
        assertEquals(expected.get(0).get("title").asText(), channels.get(0).getTitle());
    }

    private static ZonaApi apiAnswering(String videoSources) {
        // Whatever RetrofitApi method is called, with any arguments, the proxy returns an
        // Observable of the given JSON parsed into a tree. ZonaApiImpl's own parsing is what gets
        // tested.
        RetrofitApi retrofit = (RetrofitApi) Proxy.newProxyInstance(RetrofitApi.class.getClassLoader(),
                new Class<?>[] {RetrofitApi.class}, (proxy, method, args) ->
                        Observable.just(new ObjectMapper().readTree(videoSources)));
        // Immediate schedulers run both the work and its delivery on the calling thread, so the
        // result is there once first subscribes.
        return new ZonaApiImpl(retrofit, Schedulers.immediate(), Schedulers.immediate(),
                RuntimeEnvironment.getApplication());
    }

    @Test
    public void videoSourcesAreReadSnakeCaseOrNotAtAll() throws Exception {
        // The source fields arrive in snake_case and must land on the camelCase getters checked
        // below.
        List<VideoSource> sources = first(apiAnswering("[{\"id\":\"rez-401-S01E02\",\"kinopoisk_id\":401,"
                + "\"download_link_key\":\"rez-401\",\"episode_key\":\"S01E02\",\"video_content_type_id\":2,"
                + "\"video_source_type_id\":2}]").getVideoSources(401, "S01E02"));
        assertEquals(1, sources.size());
        assertEquals("rez-401", sources.get(0).getDownloadLinkKey());
        assertEquals("S01E02", sources.get(0).getEpisodeKey());
        assertEquals(401, sources.get(0).getKinopoiskId());
        assertEquals(2, sources.get(0).getVideoSourceTypeId());

        // A JSON object with an error field, instead of an array, must give an empty list rather
        // than an error in the stream. An error would make first throw an AssertionError here.
        assertTrue(first(apiAnswering("{\"error\":\"busy\"}").getVideoSources(401, null)).isEmpty());
    }
}
