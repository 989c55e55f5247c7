/*
 * Each setter assigns one field of the given TvShowsListFragment with no checks. The paginator is
 * needed before onCreateView, which attaches to it and loads pages; the image loader is used only
 * when a new MovieAdapter is built there.
 */
package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.model.Movie;
import mobi.renneria.ui.presenter.PagedLoader;

/**
 * Supplies the image loader and paginator TvShowsListFragment reads in onCreateView.
 */
public final class TvShowsListFragmentInjector {

    public static void setImageLoader(TvShowsListFragment f, Picasso imageLoader) {
        f.imageLoader = imageLoader;
    }

    public static void setPaginator(TvShowsListFragment f, PagedLoader<Movie> paginator) {
        f.paginator = paginator;
    }

}
