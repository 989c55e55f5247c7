/*
 * Shows a paged grid of movies, appending each page that PagedLoader delivers through showItems.
 * The adapter and scrollPosition live on the retained fragment. After a view rebuild, onCreateView
 * therefore reattaches the same adapter, scrolls back to the first row seen at onStop and
 * reattaches the paginator. Scrolling toward the end asks for the next page unless one is loading
 * or none remain, and a click opens MovieActivity.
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
import mobi.renneria.ui.MovieActivity;
import mobi.renneria.ui.adapters.MovieAdapter;
import mobi.renneria.ui.hacks.PagingScrollListener;
import mobi.renneria.ui.presenter.PagedLoader;
import mobi.renneria.ui.listener.GridKeyListener;
import mobi.renneria.ui.view.FragmentHost;
import mobi.zond.R;

import unnamed.nolog;

public class MoviesListFragment extends Fragment implements FragmentHost<Movie> {
	/**
	 * Injected in onCreate, before onCreateView first uses it.
	 */
	PagedLoader<Movie> paginator;

	@BindView(R.id.movies)
	GridView mMovies;
	@BindView(android.R.id.progress)
	ProgressBar mProgressBar;
	Picasso imageLoader;

	private MovieAdapter adapter;
	private int scrollPosition;

	private Unbinder unbinder;

	private void onMovieClick(AdapterView<?> adapterView, View view, int position, long id) {
		Movie movie = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), MovieActivity.class);
		intent.putExtra("mobi.renneria.movie", movie);
		getActivity().startActivity(intent);
	}

	@Override
	public void showError(String error) {
		// Errors only hide the progress bar; nothing is shown to the user here.
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void showItems(List<Movie> movies) {
		mProgressBar.setVisibility(View.GONE);
		adapter.addMovies(movies);
		// True only when the adapter was empty before this page: a first page of 20 gives 20 == 20
		// and the grid jumps to the top, while a second page of 20 gives 40 != 20.
		if (adapter.getCount() == movies.size()) {
			mMovies.setSelection(0);
			mMovies.requestFocus();
		}
	}

	@Override
	public void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMenuKeyPressed() {
		if (adapter == null || adapter.getCount() == 0) {
			MainActivity activity = (MainActivity) getActivity();
			if (activity != null) {
				activity.openNavigationDrawer();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		((ZonaApplication) getActivity().getApplication()).getAppComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_movies_list, container, false);
		unbinder = ButterKnife.bind(this, view);
		nolog.log();

		mMovies.setOnItemClickListener(this::onMovieClick);
		mMovies.setOnScrollListener(new PagingScrollListener() {
			@Override
			public boolean onLoadMore(int page, int totalItemsCount) {
				// The return value reports whether a page load was started: false while one is
				// running or when no pages remain.
				if (paginator.isLoading() || !paginator.hasNext()) return false;
				paginator.loadNextPage();
				return true;
			}
		});
		// Created once and reused across view rebuilds, which keeps the pages already loaded.
		if (adapter == null) adapter = new MovieAdapter(getActivity(), imageLoader);
		mMovies.setAdapter(adapter);
		if (scrollPosition > 0) {
			mMovies.smoothScrollToPosition(scrollPosition);
		}
		mMovies.setOnKeyListener(new GridKeyListener(mMovies, (MainActivity) getActivity()));

		// Attached before the first loadNextPage, and detached in onDestroyView after the views
		// are unbound.
		paginator.attach(this);
		// A fresh start loads the first page; a restored state leans on the retained adapter, unless
		// that holds nothing (a new instance after the process was killed, or a first page cancelled).
		if (savedInstanceState == null || adapter.getCount() == 0) {
            paginator.loadNextPage();
        }
        return view;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		nolog.log();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		nolog.log();
		unbinder.unbind();
		paginator.detach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		nolog.log();
		// Remembered here so the next onCreateView on this retained instance can scroll back to
		// it.
		scrollPosition = mMovies.getFirstVisiblePosition();
	}
}
