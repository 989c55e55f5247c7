package mobi.renneria.ui.fragments;

import i.e.a.t;

import mobi.renneria.ui.presenter.SeriesDetailsContract;

/**
 * Sets FavoritesFragment's package-visible dependencies from outside the fragment.
 */
public final class FavoritesFragmentInjector {

    public static void setImageLoader(FavoritesFragment f, t imageLoader) {
        f.imageLoader = imageLoader;
    }

    public static void setPresenter(FavoritesFragment f, SeriesDetailsContract presenter) {
        f.presenter = presenter;
    }

}
