package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.tv.TvLinkResolver;
import mobi.renneria.model.TvChannel;
import mobi.renneria.ui.presenter.PagedLoader;

/**
 * Supplies the three fields TvChannelsListFragment reads; they must be set before onCreateView,
 * which uses paginator and presenter.
 */
public final class TvChannelsListFragmentInjector {

    public static void setPresenter(TvChannelsListFragment f, Picasso presenter) {
        f.presenter = presenter;
    }

    public static void setPaginator(TvChannelsListFragment f, PagedLoader<TvChannel> paginator) {
        f.paginator = paginator;
    }

    public static void setLinkLoader(TvChannelsListFragment f, TvLinkResolver linkLoader) {
        f.linkLoader = linkLoader;
    }

}
