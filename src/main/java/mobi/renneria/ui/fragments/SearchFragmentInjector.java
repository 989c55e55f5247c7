/*
 * Each static setter assigns its argument directly to the matching field of the given
 * SearchFragment. Nothing is validated, and a later call simply replaces the earlier value.
 */
package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.ui.presenter.SearchPresenter;

/**
 * Sets SearchFragment's image loader and search pager.
 */
public final class SearchFragmentInjector {

    public static void setImageLoader(SearchFragment f, Picasso imageLoader) {
        f.imageLoader = imageLoader;
    }

    public static void setSearchPager(SearchFragment f, SearchPresenter searchPager) {
        f.searchPager = searchPager;
    }

}
