/*
 * Looks up six views by id under the given source view and assigns them to MainActivity's
 * @BindView fields. findRequiredViewAsType fails when a view is missing or has the wrong type, and
 * its message names the field. unbind clears the same fields and drops the target.
 */
package mobi.renneria.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import mobi.zond.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mProgressBarControl = Utils.findRequiredViewAsType(source, R.id.progress_bar_control, "field 'mProgressBarControl'", FrameLayout.class);
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mDownloadProgressBar'", ProgressBar.class);
    target.mDownloadPercentText = Utils.findRequiredViewAsType(source, R.id.download_percent, "field 'mDownloadPercentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes any later unbind hit the check above.
    this.target = null;

    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mNavigationView = null;
    target.mProgressBarControl = null;
    target.mDownloadProgressBar = null;
    target.mDownloadPercentText = null;
  }
}
