/*
 * Shows a grid of Movie items supplied by a presenter. As a FavoritesView, its showLoading,
 * showItems, showEmpty and showError switch between the progress bar, the grid and the empty
 * message. The presenter is injected on the first onResume, attached there and detached in
 * onPause, which keeps the span between those two calls inside the time the onCreateView views are
 * bound. A click opens MovieActivity or TvSeriesActivity with the Movie as an extra, and the menu
 * key opens the navigation drawer when the grid holds nothing.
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

import androidx.annotation.Nullable;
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
import mobi.renneria.ui.TvSeriesActivity;
import mobi.renneria.ui.adapters.MovieAdapter;
import mobi.renneria.ui.presenter.SeriesDetailsContract;
import mobi.renneria.ui.listener.GridKeyListener;
import mobi.renneria.ui.view.FavoritesView;
import mobi.zond.R;

public class FavoritesFragment extends Fragment implements FavoritesView {
    /**
     * Null until inject runs in the first onResume; setRetainInstance keeps it across later view
     * rebuilds.
     */
    SeriesDetailsContract presenter;
    @BindView(R.id.favorites_empty_message)
    TextView mFavoritesEmptyMessage;
    @BindView(android.R.id.list)
    GridView mMovies;
    @BindView(android.R.id.progress)
    ProgressBar mProgressBar;
    Picasso imageLoader;
    private MovieAdapter adapter;
    private Unbinder unbinder;

    private void onMovieClick(AdapterView<?> adapterView, View view, int position, long id) {
        Movie movie = adapter.getItem(position);
        Intent intent = new Intent();
        String key;
        // The Movie's isTvShow flag picks both the target activity and the extra key the Movie is
        // put under.
        if (movie.isTvShow()) {
            key = "mobi.renneria.tv_show";
            intent.setClass(getActivity(), TvSeriesActivity.class);
        } else {
            key = "mobi.renneria.movie";
            intent.setClass(getActivity(), MovieActivity.class);
        }
        intent.putExtra(key, movie);
        getActivity().startActivity(intent);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showItems(List<Movie> movies) {
        // A new adapter wraps the given list each time, so each showItems replaces the grid
        // contents rather than appending to them.
        adapter = new MovieAdapter(getActivity(), movies, imageLoader);
        mMovies.setAdapter(adapter);
        mMovies.setSelection(0);
        mMovies.requestFocus();
        mMovies.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mFavoritesEmptyMessage.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mMovies.setVisibility(View.GONE);
        mFavoritesEmptyMessage.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mMovies.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mFavoritesEmptyMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMenuKeyPressed() {
        // The menu key opens the drawer only while the grid has no adapter or no items.
        if (adapter == null || adapter.getCount() == 0) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity != null) {
                activity.openNavigationDrawer();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        unbinder = ButterKnife.bind(this, view);

        mMovies.setOnItemClickListener(this::onMovieClick);
        mMovies.setOnKeyListener(new GridKeyListener(mMovies, (MainActivity) getActivity()));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null; onPause, which detaches the
        // presenter, has already run by this point.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check makes injection happen once per retained instance, and injection must
        // come before attach because presenter is null until then.
        if (presenter == null) {
            ((ZonaApplication) getActivity().getApplication()).getAppComponent().inject(this);
        }
        presenter.attach(this);
        presenter.onResume();
    }
}
