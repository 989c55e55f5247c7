/*
 * Fills TvShowsListFragment's grid and progress bar fields from an inflated view, and nulls them
 * in unbind. Clearing target makes any further unbind throw IllegalStateException.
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

public class TvShowsListFragment_ViewBinding implements Unbinder {
  private TvShowsListFragment target;

  @UiThread
  public TvShowsListFragment_ViewBinding(TvShowsListFragment target, View source) {
    this.target = target;

    // If the id is missing or the view is of another type, the lookup throws an exception that
    // names the field.
    target.mTvShows = Utils.findRequiredViewAsType(source, R.id.tv_shows, "field 'mTvShows'", GridView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override @CallSuper
  public void unbind() {
    TvShowsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target is cleared first, so a repeated unbind is caught by the check above instead of
    // nulling the fields again.
    this.target = null;

    target.mTvShows = null;
    target.mProgressBar = null;
  }
}
