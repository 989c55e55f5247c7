/*
 * Fills TvChannelsListFragment's grid and progress bar fields from an inflated view, and nulls
 * them in unbind. Once unbind has cleared target, a second unbind throws IllegalStateException.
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

public class TvChannelsListFragment_ViewBinding implements Unbinder {
  private TvChannelsListFragment target;

  @UiThread
  public TvChannelsListFragment_ViewBinding(TvChannelsListFragment target, View source) {
    this.target = target;

    // If either id is absent or names a view of another type, the constructor fails with an
    // exception that names the field.
    target.mTvChannels = Utils.findRequiredViewAsType(source, R.id.tv_channels, "field 'mTvChannels'", GridView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override @CallSuper
  public void unbind() {
    TvChannelsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target before the fields is what makes a repeated unbind fail.
    this.target = null;

    target.mTvChannels = null;
    target.mProgressBar = null;
  }
}
