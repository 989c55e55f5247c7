/*
 * Looks up the grid and the progress bar of a MoviesListFragment and sets them to null in unbind,
 * which the fragment calls from onDestroyView before detaching its paginator.
 */
package mobi.renneria.ui.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zond.R;

public class MoviesListFragment_ViewBinding implements Unbinder {
    private MoviesListFragment target;

    @UiThread
    public MoviesListFragment_ViewBinding(MoviesListFragment target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has another type.
        target.mMovies = Utils.findRequiredViewAsType(source, R.id.movies, "field 'mMovies'", GridView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MoviesListFragment target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMovies = null;
        target.mProgressBar = null;
    }
}
