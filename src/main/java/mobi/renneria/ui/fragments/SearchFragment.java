/*
 * newInstance stores the query in the arguments; onCreate injects the presenter and image loader
 * and hands them the query, and onCreateView builds the grid, attaches this fragment as the
 * presenter's view and asks for the first page. The presenter then calls back through the
 * FragmentHost methods, each hiding the spinner once a result arrives. Scrolling asks for further
 * pages, and onDestroyView detaches so no callback reaches a destroyed view.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.Movie;
import mobi.renneria.ui.MainActivity;
import mobi.renneria.ui.MovieActivity;
import mobi.renneria.ui.TvSeriesActivity;
import mobi.renneria.ui.adapters.MovieAdapter;
import mobi.renneria.ui.hacks.PagingScrollListener;
import mobi.renneria.ui.listener.GridKeyListener;
import mobi.renneria.ui.presenter.SearchPresenter;
import mobi.renneria.ui.view.FragmentHost;
import mobi.zond.R;

/**
 * The results of one submitted query, paged; each query gets a new fragment and a new presenter.
 */
public class SearchFragment extends Fragment implements FragmentHost<Movie> {
    private static final String ARG_QUERY = "mobi.renneria.query";

    /**
     * Set by injection in onCreate, which must run before onCreateView uses them.
     */
    Picasso imageLoader;
    SearchPresenter searchPager;

    private GridView mResults;
    private ProgressBar mProgressBar;
    private TextView mNothingFound;
    private MovieAdapter adapter;

    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    private void onMovieClick(AdapterView<?> adapterView, View view, int position, long id) {
        Movie movie = adapter.getItem(position);
        // Results hold movies and series alike; each opens its own screen under its own key.
        Intent intent = new Intent(getActivity(), movie.isTvShow() ? TvSeriesActivity.class : MovieActivity.class);
        // Movie is Parcelable, so the whole item travels in the intent.
        intent.putExtra(movie.isTvShow() ? "mobi.renneria.tv_show" : "mobi.renneria.movie", movie);
        startActivity(intent);
    }

    @Override public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override public void showItems(List<Movie> movies) {
        mProgressBar.setVisibility(View.GONE);
        // Each page is appended, not replaced, so the grid grows as pages arrive.
        adapter.addMovies(movies);
    }

    @Override public void showError(String message) {
        mProgressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override public void showNothingFound(String query) {
        mProgressBar.setVisibility(View.GONE);
        mResults.setVisibility(View.GONE);
        mNothingFound.setText(getString(R.string.text_nothing_found, query));
        mNothingFound.setVisibility(View.VISIBLE);
    }

    @Override public void onMenuKeyPressed() {
        // The menu key opens the drawer only while the grid is empty, e.g. before the first page
        // arrives or after nothing was found; otherwise it does nothing here.
        if (adapter == null || adapter.getCount() == 0) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) activity.openNavigationDrawer();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ZonaApplication) getActivity().getApplication()).getAppComponent().inject(this);
        // getArguments is non-null only for fragments made by newInstance; the query is set here
        // so it is in place before onCreateView's first load.
        searchPager.setQuery(getArguments().getString(ARG_QUERY));
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mResults = view.findViewById(R.id.search_results);
        mProgressBar = view.findViewById(android.R.id.progress);
        mNothingFound = view.findViewById(R.id.nothing_found);

        adapter = new MovieAdapter(getActivity(), imageLoader);
        mResults.setAdapter(adapter);
        mResults.setOnItemClickListener(this::onMovieClick);
        mResults.setOnScrollListener(new PagingScrollListener() {
            @Override public boolean onLoadMore(int page, int totalItemsCount) {
                // Asks for no page while one is loading or none remain, so fast scrolling cannot
                // start a duplicate request; the boolean reports whether a load began.
                if (searchPager.isLoading() || !searchPager.hasNext()) return false;
                searchPager.loadNextPage();
                return true;
            }
        });
        // The cast requires the host to be a MainActivity, as onMenuKeyPressed does.
        mResults.setOnKeyListener(new GridKeyListener(mResults, (MainActivity) getActivity()));

        searchPager.attach(this);
        // Attach comes before the first load so the presenter has a view to call back into.
        searchPager.loadNextPage();
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        searchPager.detach();
    }
}
