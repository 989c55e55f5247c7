/*
 * Shows TV shows in a grid that a PagedLoader fills page by page. A click opens TvSeriesActivity
 * with the chosen Movie. The fragment is the loader's FragmentHost: it attaches in each
 * onCreateView and detaches in onDestroyView, and it receives showLoading, showItems and showError
 * in between. A scroll listener asks for the next page when none is loading and more remain.
 * Because the instance is retained, the adapter and savedPosition survive a recreated view, so a
 * restored view reuses the loaded items instead of starting again.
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.Movie;
import mobi.renneria.ui.MainActivity;
import mobi.renneria.ui.TvSeriesActivity;
import mobi.renneria.ui.adapters.MovieAdapter;
import mobi.renneria.ui.hacks.PagingScrollListener;
import mobi.renneria.ui.listener.GridKeyListener;
import mobi.renneria.ui.presenter.PagedLoader;
import mobi.renneria.ui.view.FragmentHost;
import mobi.zond.R;

public class TvShowsListFragment extends Fragment implements FragmentHost<Movie> {

    @BindView(R.id.tv_shows) GridView mTvShows;
    @BindView(android.R.id.progress) ProgressBar mProgressBar;

    /**
     * Captured from the first visible cell in onStop and restored in onCreateView when it is above
     * 0.
     */
    private int savedPosition;

    /**
     * Both this field and imageLoader must be set before onCreateView. The paginator is attached
     * and asked for pages there, and the image loader goes into a newly built adapter.
     */
    PagedLoader<Movie> paginator;
    Picasso imageLoader;

    private MovieAdapter adapter;

    private Unbinder unbinder;

    private void onMovieClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The whole Movie is sent under the extra key. putExtra accepts it only because Movie is
        // Parcelable or Serializable.
        final Movie item = adapter.getItem(position);
        Intent intent = new Intent(getActivity(), TvSeriesActivity.class);
        intent.putExtra("mobi.renneria.tv_show", item);
        getActivity().startActivity(intent);
    }

    /**
     * Only the spinner is hidden; no message is shown for the error.
     */
    @Override public void showError(String message) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override public void showItems(List<Movie> movies) {
        mProgressBar.setVisibility(View.GONE);
        adapter.addMovies(movies);
        // A count equal to the batch size means the grid was empty before this batch. In that case
        // the first cell is selected and focused; later pages leave the selection where it is.
        if(adapter.getCount() == movies.size()) {
            mTvShows.setSelection(0);
            mTvShows.requestFocus();
        }
    }

    @Override public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override public void onMenuKeyPressed() {
        // The drawer opens only while the grid has no items. If the activity is already gone,
        // nothing happens.
        if(adapter == null || adapter.getCount() == 0) {
            MainActivity activity = (MainActivity) getActivity();
            if(activity != null) activity.openNavigationDrawer();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the adapter and savedPosition across configuration changes.
        // It also means onCreate and the injection run only once.
        setRetainInstance(true);
        ((ZonaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_shows_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mTvShows.setOnItemClickListener(this::onMovieClick);
        mTvShows.setOnScrollListener(new PagingScrollListener() {
            @Override public boolean onLoadMore(int page, int totalItemsCount) {
                // A page is requested only if none is loading and more remain. The return value
                // says whether a request was made.
                if(!paginator.isLoading() && paginator.hasNext()) {
                    paginator.loadNextPage();
                    return true;
                }
                return false;
            }
        });
        // An adapter that already exists is reused, so a recreated view shows the pages loaded
        // before without fetching them again.
        if(adapter == null) adapter = new MovieAdapter(getActivity(), imageLoader);
        mTvShows.setAdapter(adapter);
        if(savedPosition > 0) mTvShows.setSelection(savedPosition);
        // Attach comes before the load below, so the results of that load are delivered to this
        // host.
        paginator.attach(this);
        // A fresh start loads the first page; a restored view reuses the adapter's items, unless it
        // holds none (a new instance after the process was killed, or a first page cancelled).
        if(savedInstanceState == null || adapter.getCount() == 0) paginator.loadNextPage();
        // This listener requires MainActivity as the host; any other activity makes the cast
        // throw.
        mTvShows.setOnKeyListener(new GridKeyListener(mTvShows, (MainActivity) getActivity()));
        return view;
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // This pairs with the attach in onCreateView, one attach and one detach per view.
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
        // This is read here because mTvShows is still bound; onDestroyView nulls it after.
        savedPosition = mTvShows.getFirstVisiblePosition();
    }

}
