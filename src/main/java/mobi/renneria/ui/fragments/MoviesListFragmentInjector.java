/*
 * Two static setters hand a MoviesListFragment its image loader and its Movie paginator. Each
 * assigns one field directly, with no check and no other effect.
 */
package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.model.Movie;
import mobi.renneria.ui.presenter.PagedLoader;

public final class MoviesListFragmentInjector {

    public static void setImageLoader(MoviesListFragment f, Picasso imageLoader) {
        f.imageLoader = imageLoader;
    }

    public static void setPaginator(MoviesListFragment f, PagedLoader<Movie> paginator) {
        f.paginator = paginator;
    }

}
