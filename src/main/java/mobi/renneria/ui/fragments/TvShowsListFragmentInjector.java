package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.model.Movie;
import mobi.renneria.ui.presenter.PagedLoader;

/**
 * Supplies the presenter and paginator TvShowsListFragment reads in onCreateView.
 */
public final class TvShowsListFragmentInjector {

    public static void setPresenter(TvShowsListFragment f, Picasso presenter) {
        f.presenter = presenter;
    }

    public static void setPaginator(TvShowsListFragment f, PagedLoader<Movie> paginator) {
        f.paginator = paginator;
    }

}
