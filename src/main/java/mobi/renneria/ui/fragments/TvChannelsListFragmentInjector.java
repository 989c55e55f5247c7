package mobi.renneria.ui.fragments;

import com.squareup.picasso.Picasso;

import mobi.renneria.tv.TvLinkResolver;
import mobi.renneria.model.TvChannel;
import mobi.renneria.ui.presenter.PagedLoader;

/**
 * Supplies the three fields TvChannelsListFragment reads; they must be set before onCreateView,
 * which uses paginator and imageLoader.
 */
public final class TvChannelsListFragmentInjector {

    public static void setImageLoader(TvChannelsListFragment f, Picasso imageLoader) {
        f.imageLoader = imageLoader;
    }

    public static void setPaginator(TvChannelsListFragment f, PagedLoader<TvChannel> paginator) {
        f.paginator = paginator;
    }

    public static void setLinkLoader(TvChannelsListFragment f, TvLinkResolver linkLoader) {
        f.linkLoader = linkLoader;
    }

}
