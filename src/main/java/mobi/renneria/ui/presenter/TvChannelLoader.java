/*
 * Loads the full TV channel list in one request for an attached FragmentHost. The response is cut
 * down to non-adult channels with resolved cover URLs. It is then passed through the link
 * resolver's filter on an IO thread and delivered on the main thread. hasNext always reports no
 * further page, and the loading flag blocks a second request while one is running.
 */
package mobi.renneria.ui.presenter;

import java.util.ArrayList;
import java.util.List;

import mobi.renneria.model.TvChannel;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.tv.TvLinkResolver;
import mobi.renneria.ui.view.FragmentHost;

import rx.Subscription;

import unnamed.nolog;

public class TvChannelLoader implements PagedLoader<TvChannel> {
    private final ZonaApi api;
    private final TvLinkResolver linkResolver;

    private boolean loading;
    private Subscription subscription;
    private FragmentHost<TvChannel> view;

    public TvChannelLoader(ZonaApi api, TvLinkResolver linkResolver) {
        this.api = api;
        this.linkResolver = linkResolver;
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
        // A cancelled load does not hold back the next one.
        loading = false;
        view = null;
    }

    @Override
    public void loadNextPage() {
        if (loading) {
            return;
        }

        loading = true;
        if (view != null) {
            view.showLoading();
        }

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // mapChannels runs on whichever thread the API emits on. Only filterChannels is moved to
        // IO, and the result then goes to the main thread.
        subscription = api
                .getTvChannels()
                .map(channels -> mapChannels(channels))
                .observeOn(rx.schedulers.Schedulers.io())
                .map(channels -> linkResolver.filterChannels(channels))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(channels -> onChannelsLoaded(channels)
                        , e -> onChannelsError(e));
    }

    @Override
    public boolean hasNext() {
        // The whole list comes from one call, so there is never another page.
        return false;
    }

    @Override
    public void attach(FragmentHost<TvChannel> view) {
        this.view = view;
    }

    // Drops adult channels and resolves the cover URLs of the rest.
    private List<TvChannel> mapChannels(List<TvChannel> list) {
        List<TvChannel> mappedChannels = new ArrayList<>();

        for (TvChannel item: list) {
            if (!item.isAdult()) {
                // The cover is overwritten in place with the resolved URL, so the original channel
                // objects carry the new value.
                item.setCover(linkResolver.getPosterUrl(item.getCover()));
                mappedChannels.add(item);
            }
        }

        return mappedChannels;
    }

    private void onChannelsLoaded(List<TvChannel> list) {
        loading = false;

        if (view != null) {
            view.showItems(list);
        }
    }

    private void onChannelsError(Throwable error) {
        // There is no page counter here, so clearing the flag is all a retry needs.
        loading = false;
        if (view != null) {
            view.showError(error.toString());
        }

        nolog.a();
    }
}
