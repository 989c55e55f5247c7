/*
 * Ties VideoActivity's mContent field to the content_container view found in the given root view,
 * and unbind clears that field again.
 */
package mobi.renneria.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zond.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  @UiThread public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContent'", FrameLayout.class);
  }

  @Override @CallSuper public void unbind() {
    VideoActivity target = this.target;
    // Dropping the target below makes a second unbind call throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
