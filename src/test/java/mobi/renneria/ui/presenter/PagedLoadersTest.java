/*
 * Tests that each paged loader asks again for the same page when a load was cancelled by detach or
 * failed, and that a new search query starts from page 1. The API and the view are JDK dynamic
 * proxies. The API proxy writes each method name with its arguments into the shared asked list and
 * answers with one fixed Observable. The view proxy records the name of each view method called.
 * Comparing entries of asked shows whether the same page was requested twice.
 */
package mobi.renneria.ui.presenter;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.renneria.model.SearchResults;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.tv.TvLinkResolver;
import mobi.renneria.ui.Launch;
import mobi.renneria.ui.view.FragmentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** The list loaders against an API that records what each call asks for and answers with the given reply. */
@RunWith(RobolectricTestRunner.class)
public class PagedLoadersTest {
    /**
     * Shared by every api() proxy and the assertions, and cleared before each loader so counts
     * cover only that loader. Entries read like "searchResultsPage[ветер, 1]": the method name,
     * then Arrays.toString of its arguments.
     */
    private final List<String> asked = new ArrayList<>();

    private ZonaApi api(Observable<?> reply) {
        return (ZonaApi) Proxy.newProxyInstance(ZonaApi.class.getClassLoader(), new Class<?>[] {ZonaApi.class},
                (proxy, method, args) -> {
                    asked.add(method.getName() + Arrays.toString(args));
                    // Every method gets the same reply, so requests can be told apart only by what
                    // asked records.
                    return reply;
                });
    }

    @SuppressWarnings("unchecked")
    private static <T> FragmentHost<T> host(List<Object> shown) {
        // The handler returns List.add's Boolean, which void view methods simply ignore.
        return (FragmentHost<T>) Proxy.newProxyInstance(FragmentHost.class.getClassLoader(), new Class<?>[] {FragmentHost.class},
                (proxy, method, args) -> shown.add(method.getName()));
    }

    /** A view that leaves while its page loads cancels it; back, it asks for the same page again. */
    @Test
    public void aLoadCancelledByDetachIsMadeAgainOnTheNextCall() {
        // Observable.never() neither emits nor completes, so the first load is still in flight
        // when detach cancels it.
        ZonaApi api = api(Observable.never());
        SearchPresenter search = new SearchPresenter(api, null);
        // Set before paging so the search presenter's requests carry a query.
        search.setQuery("ветер");
        List<PagedLoader<?>> loaders = Arrays.asList(new MoviePagedLoader(api), new PagedMovieLoader(api),
                new TvChannelLoader(api, new TvLinkResolver()), search);
        for (PagedLoader<?> loader : loaders) {
            asked.clear();
            loader.attach(host(new ArrayList<>()));
            loader.loadNextPage();
            loader.detach();
            loader.attach(host(new ArrayList<>()));
            loader.loadNextPage();
            // Exactly two requests are made: one before detach and one after reattaching, with
            // none made by detach or attach themselves.
            assertEquals(2, asked.size());
            // Equal entries mean the same method and page arguments, so the cancelled page was not
            // counted as loaded.
            assertEquals(asked.get(0), asked.get(1));
        }
    }

    /** A page that failed is asked for again by the next call, not skipped. */
    @Test
    public void aFailedPageIsAskedForAgain() {
        // Every request fails with the IOException instead of answering.
        ZonaApi api = api(Observable.error(new IOException("no network")));
        SearchPresenter search = new SearchPresenter(api, null);
        search.setQuery("ветер");
        for (PagedLoader<?> loader : Arrays.asList(new MoviePagedLoader(api), new PagedMovieLoader(api), search)) {
            asked.clear();
            loader.attach(host(new ArrayList<>()));
            for (int call = 0; call < 2; call++) {
                loader.loadNextPage();
                // Waits for the failed load to finish before the next call, so that call makes a
                // new request rather than landing while the first is still loading.
                Launch.await(() -> !loader.isLoading());
            }
            assertEquals(asked.get(0), asked.get(1));
        }
    }

    /** A new query starts at its first page, whatever the one before had paged to. */
    @Test
    public void aNewQueryAsksForItsFirstPage() throws Exception {
        // Three total pages leave a page 2 after the first, so a presenter that kept the old
        // paging would ask the new query for page 2.
        SearchResults results = new ObjectMapper().readValue(
                "{\"items\": [], \"pagination\": {\"total_pages\": 3, \"total_items\": 30}}", SearchResults.class);
        SearchPresenter search = new SearchPresenter(api(Observable.just(results)), null);
        List<Object> shown = new ArrayList<>();
        search.attach(host(shown));
        search.setQuery("ветер");
        search.loadNextPage();
        // Waits until the first page reaches the view, so the old query has moved past page 1
        // before the query changes.
        Launch.await(() -> shown.contains("showItems"));
        search.setQuery("гавань");
        search.loadNextPage();
        assertEquals(Arrays.asList("searchResultsPage[ветер, 1]", "searchResultsPage[гавань, 1]"), asked);
    }
}
