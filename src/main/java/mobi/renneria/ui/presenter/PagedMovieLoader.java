/*
 * Loads a paged list from the API one page at a time and hands each page's items to an attached
 * view. currentPage counts the pages requested so far, and loading blocks overlapping requests. A
 * failed or cancelled request rolls the counter back, so the same page is asked for next.
 */
package mobi.renneria.ui.presenter;

import mobi.renneria.model.ItemsPage;
import mobi.renneria.model.Movie;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.ui.view.FragmentHost;

import rx.Subscription;

import unnamed.nolog;

public class PagedMovieLoader implements PagedLoader<Movie> {

    private final ZonaApi api;

    /**
     * Number of the last page requested; it starts at 0, so the first request asks for page 1.
     */
    private int currentPage;

    /**
     * Zero until a page has arrived; hasNext treats zero as unknown.
     */
    private int totalPages;

    private boolean loading;

    private FragmentHost<Movie> view;

    private Subscription subscription;

    public PagedMovieLoader(ZonaApi api) {
        this.api = api;
    }

    private void onPageLoaded(ItemsPage<Movie> page) {
        loading = false;
        totalPages = page.getPagination().getTotalPages();
        if (view != null) {
            view.showItems(page.getItems());
        }
    }

    private void onPageError(Throwable error) {
        loading = false;
        // The failed page is asked for again by the next call.
        currentPage--;
        if (view != null) {
            view.showError(error.toString());
        }
        nolog.log();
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
        if (!loading) {
            loading = true;

            if (view != null) {
                view.showLoading();
            }

            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }

            // The page number is raised before the request, so the counter already names the page
            // in flight.
            subscription = api.getTvSeriesPage(++currentPage)
                    .subscribe(page -> onPageLoaded(page),
                            error -> onPageError(error));
        }
    }

    @Override
    public boolean hasNext() {
        // Before any page arrives this returns true; with totalPages 3, currentPage 2 gives true
        // and 3 gives false.
        return totalPages == 0 || currentPage < totalPages;
    }

    @Override
    public void attach(FragmentHost<Movie> view) {
        this.view = view;
    }
}
