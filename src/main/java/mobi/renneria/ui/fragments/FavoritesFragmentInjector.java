/*
 * Two static setters, each writing one argument straight into a field of the given
 * FavoritesFragment. Neither checks for null, and they can run in either order.
 */
package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.ui.presenter.SeriesDetailsContract;

public final class FavoritesFragmentInjector {

    public static void setImageLoader(FavoritesFragment f, Picasso imageLoader) {
        f.imageLoader = imageLoader;
    }

    public static void setPresenter(FavoritesFragment f, SeriesDetailsContract presenter) {
        f.presenter = presenter;
    }

}
