package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.ui.presenter.SearchPresenter;

/**
 * Sets SearchFragment's presenter and search pager.
 */
public final class SearchFragmentInjector {

    public static void setPresenter(SearchFragment f, Picasso presenter) {
        f.presenter = presenter;
    }

    public static void setSearchPager(SearchFragment f, SearchPresenter searchPager) {
        f.searchPager = searchPager;
    }

}
