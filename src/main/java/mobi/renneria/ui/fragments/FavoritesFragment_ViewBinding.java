/*
 * Looks up the empty message, the grid and the progress bar for a FavoritesFragment and later
 * clears them; the fragment calls unbind from onDestroyView.
 */
package mobi.renneria.ui.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zond.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
    private FavoritesFragment target;

    @UiThread
    public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
        this.target = target;

        target.mFavoritesEmptyMessage = Utils.findRequiredViewAsType(source, R.id.favorites_empty_message, "field 'mFavoritesEmptyMessage'", TextView.class);
        // android.R.id.list and android.R.id.progress are framework ids, so the layout must use
        // them for the grid and the progress bar or binding throws.
        target.mMovies = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mMovies'", GridView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoritesFragment target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFavoritesEmptyMessage = null;
        target.mMovies = null;
        target.mProgressBar = null;
    }
}
