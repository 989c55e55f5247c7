/*
 * Shows TV channels in a grid filled page by page from a PagedLoader, and opens a channel in
 * VideoActivity once linkLoader emits a link for it. The fragment acts as the loader's
 * FragmentHost. It attaches in each onCreateView, asks for the first page there and more pages on
 * scroll, and gets showLoading, showItems and showError calls back. A click records the channel in
 * selectedChannel and starts an RxJava resolve on the IO scheduler. The results arrive on the main
 * thread and take effect only while that channel is still selected. The instance is retained, so
 * the adapter, the scroll position and the selection outlive each view.
 */
package mobi.renneria.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.tv.TvLinkResolver;
import mobi.renneria.model.TvChannel;
import mobi.renneria.ui.MainActivity;
import mobi.renneria.ui.VideoActivity;
import mobi.renneria.ui.adapters.TvChannelAdapter;
import mobi.renneria.ui.hacks.PagingScrollListener;
import mobi.renneria.ui.listener.GridKeyListener;
import mobi.renneria.ui.presenter.PagedLoader;
import mobi.renneria.ui.view.FragmentHost;
import mobi.zond.R;

import rx.Subscription;

import unnamed.nolog;

public class TvChannelsListFragment extends Fragment implements FragmentHost<TvChannel> {

    @BindView(R.id.tv_channels) GridView mTvChannels;
    @BindView(android.R.id.progress) ProgressBar mProgressBar;

    /**
     * Set from the first visible cell in onStop and reapplied in onCreateView. A value of 0 is
     * skipped because the grid already starts there.
     */
    private int savedPosition;
    /**
     * Together with imageLoader and linkLoader, this field can be set through
     * TvChannelsListFragmentInjector. It must be set before onCreateView, which calls attach and
     * loadNextPage on it.
     */
    PagedLoader<TvChannel> paginator;
    Picasso imageLoader;
    TvLinkResolver linkLoader;

    private TvChannelAdapter adapter;

    /**
     * The channel whose links are being resolved, or null when no resolve is pending. Success or
     * error for that channel resets it to null.
     */
    private TvChannel selectedChannel;

    private Unbinder unbinder;

    private Subscription linkSubscription;

    private void startTvChannel(final TvChannel channel, int position, String tvLink) {
        // The channels are matched by id, so a link for a channel the user has since left is
        // dropped. A second emission from the same resolve is dropped too, because the first one
        // cleared selectedChannel.
        if(selectedChannel != null && selectedChannel.getId().equals(channel.getId())) {
            nolog.log();
            adapter.setProgressVisibility(position, false);
            Intent intent = new Intent(getContext(), VideoActivity.class);
            intent.putExtra("zona.mobi.type", "zona.mobi.type.tv");
            intent.putExtra("zona.mobi.title", channel.getTitle());
            intent.putExtra("zona.mobi.tv_link", tvLink);
            startActivity(intent);
            // The resolve has ended, so the same channel can be opened again.
            selectedChannel = null;
        }
    }

    /**
     * The error toast appears only for the channel still selected. The spinner at the given
     * position is hidden in every case, including for a superseded channel.
     */
    private void onSubscribeError(int position, final TvChannel channel, Throwable t) {
        nolog.log();
        if(selectedChannel != null && selectedChannel.getId().equals(channel.getId())) {
            showError(getString(R.string.tv_channel_error));
            selectedChannel = null;
        }
        adapter.setProgressVisibility(position, false);
    }

    private void onChannelClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner moves from the previously selected cell to the clicked one. The old index
        // comes from indexOfChannel, because the position that was clicked earlier is not kept.
        adapter.setProgressVisibility(adapter.indexOfChannel(selectedChannel), false);
        adapter.setProgressVisibility(position, true);
        final TvChannel channel = adapter.getItem(position);
        // This is a reference comparison. Clicking the same channel again while its resolve is
        // pending starts nothing new and just shows the spinner again.
        if(selectedChannel != channel) {
            selectedChannel = channel;
            // The resolve runs on the IO scheduler and delivers on the main thread, so
            // startTvChannel and onSubscribeError can touch the adapter and views. The completion
            // handler does nothing.
            linkSubscription = linkLoader.resolveLinks(channel.getLinks())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            (link) -> startTvChannel(channel, position, link),
                            (t) -> onSubscribeError(position, channel, t),
                            () -> {});
        }
    }

    /**
     * The error is shown as a short Toast, and the grid stays as it is.
     */
    @Override public void showError(String message) {
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override public void showItems(List<TvChannel> channels) {
        mProgressBar.setVisibility(View.GONE);
        adapter.addChannels(channels);
        // When the adapter's count equals the size of this batch, the batch is treated as the
        // first one. Only then does focus go to cell 0, so later pages don't pull the selection
        // back to the top.
        if(adapter.getCount() == channels.size()) {
            mTvChannels.setSelection(0);
            mTvChannels.requestFocus();
        }
    }

    @Override public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override public void onMenuKeyPressed() {
        // The navigation drawer opens only while the grid is empty or has no adapter yet. When
        // items are present, the menu key does nothing here.
        if(adapter == null || adapter.getCount() == 0) {
            MainActivity activity = (MainActivity) getActivity();
            if(activity != null) activity.openNavigationDrawer();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        ((ZonaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_channels_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTvChannels.setOnItemClickListener(this::onChannelClick);
        mTvChannels.setOnScrollListener(new PagingScrollListener() {
            // This requests a page only when none is loading and more remain. It returns true when
            // a request was made and false otherwise.
            @Override public boolean onLoadMore(int page, int totalItemsCount) {
                if(!paginator.isLoading() && paginator.hasNext()) {
                    paginator.loadNextPage();
                    return true;
                }
                return false;
            }
        });
        // This must be read before the adapter is created below. It is true only when a retained
        // instance already built an adapter for an earlier view.
        boolean retained = adapter != null;
        if(adapter == null) adapter = new TvChannelAdapter(getActivity(), imageLoader);
        mTvChannels.setAdapter(adapter);
        if(savedPosition > 0) mTvChannels.setSelection(savedPosition);
        // Attaching comes before loadNextPage, so the first page's results are delivered to this
        // host.
        paginator.attach(this);
        // The first page is requested on a fresh start, and on a restore without the retained
        // adapter (a new instance after the process was killed); else the adapter holds the items.
        if(savedInstanceState == null || !retained) paginator.loadNextPage();
        // This cast requires the fragment to be hosted by MainActivity.
        mTvChannels.setOnKeyListener(new GridKeyListener(mTvChannels, (MainActivity) getActivity()));
        return view;
    }

    /**
     * The adapter exists only after the first onCreateView, so calls made before then fail.
     */
    public void filter(String query) {
        adapter.filter(query);
    }


    @Override public void onDestroy() {
        super.onDestroy();
        // A resolve still running when the list closes must not reach the detached fragment.
        if(linkSubscription != null) linkSubscription.unsubscribe();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Each view attaches in onCreateView and detaches here, which keeps the paginator bound to
        // at most one live view.
        paginator.detach();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStop() {
        super.onStop();
        // The position is read while the grid is still bound; onDestroyView later nulls
        // mTvChannels.
        savedPosition = mTvChannels.getFirstVisiblePosition();
    }

}
