/*
 * Runs search queries page by page for an attached FragmentHost. setQuery fixes the query and
 * resets the counters. Each loadNextPage asks the API for the next page of that query on an IO
 * thread and takes the result on the main thread. The loading flag blocks overlapping requests,
 * and totalPages from each response ends paging. A response with zero total items is tracked with
 * the query and shown as nothing found instead of a list.
 */
package mobi.renneria.ui.presenter;

import mobi.renneria.model.Movie;
import mobi.renneria.model.SearchResults;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.ui.analytics.Analytics;
import mobi.renneria.ui.view.FragmentHost;

import rx.Subscription;

import unnamed.nolog;

/**
 * Pages through search results for the current query. A new query starts again from its first
 * page.
 */
public class SearchPresenter implements PagedLoader<Movie> {
    private final ZonaApi api;
    private boolean loading;
    private Subscription subscription;
    private FragmentHost<Movie> view;

    /**
     * Passed unchanged to the API for every page; only setQuery sets it.
     */
    private String query;

    private final Analytics analytics;
    private int currentPage;
    private int totalPages;

    public SearchPresenter(ZonaApi api, Analytics analytics) {
        this.api = api;
        this.analytics = analytics;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void detach() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // A cancelled page is given back, so the next call asks for it again.
        if (loading) {
            loading = false;
            currentPage--;
        }
        view = null;
    }

    @Override
    public void loadNextPage() {
        if (loading) {
            return;
        }

        loading = true;
        if (view != null) {
            view.showLoading();
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // The first call after setQuery asks for page 1, because setQuery set currentPage to 0.
        int page = ++currentPage;
        subscription = api
                .searchResultsPage(query, page)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(itemsPage -> onSearchResults(itemsPage)
                        , e -> onSearchError(e));
    }

    @Override
    public boolean hasNext() {
        // Right after setQuery, totalPages is 0, so this returns true for the new query's first
        // page.
        return totalPages == 0 || (currentPage < totalPages);
    }

    @Override
    public void attach(FragmentHost<Movie> view) {
        this.view = view;
    }

    public void setQuery(String value) {
        query = value;
        currentPage = 0;
        totalPages = 0;
    }

    private void onSearchResults(SearchResults results) {
        loading = false;
        totalPages = results.getPagination().getTotalPages();

        // The item count decides, not the page count. Zero items tracks event 8 with the query and
        // shows nothing found, and totalPages is still stored.
        if (results.getPagination().getTotalItems() == 0) {
            analytics.trackWithValue(8, query);

            if (view != null) {
                view.showNothingFound(query);
            }
        }
        else {
            if (view != null) {
                view.showItems(results.getItems());
            }
        }
    }

    private void onSearchError(Throwable error) {
        // The view is told of the failure; the page counter goes back, so the next call asks for
        // the failed page again.
        loading = false;
        currentPage--;
        if (view != null) {
            view.showError(error.toString());
        }
        nolog.a();
    }
}
