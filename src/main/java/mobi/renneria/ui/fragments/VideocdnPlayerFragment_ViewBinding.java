/*
 * Fills VideocdnPlayerFragment's web view and video container fields from an inflated view, and
 * nulls them in unbind. Because target is cleared on the first unbind, a second call throws
 * IllegalStateException.
 */
package mobi.renneria.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.renneria.ui.hacks.VideoEnabledWebView;
import mobi.zond.R;

public class VideocdnPlayerFragment_ViewBinding implements Unbinder {
  private VideocdnPlayerFragment target;

  @UiThread
  public VideocdnPlayerFragment_ViewBinding(VideocdnPlayerFragment target, View source) {
    this.target = target;

    // If either id is absent or names a view of another type, the constructor fails with an
    // exception that names the field.
    target.webView = Utils.findRequiredViewAsType(source, R.id.videocdn_web_view, "field 'webView'", VideoEnabledWebView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoView'", ViewGroup.class);
  }

  @Override @CallSuper
  public void unbind() {
    VideocdnPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target before the fields is what makes a repeated unbind throw instead of passing
    // silently.
    this.target = null;

    target.webView = null;
    target.videoView = null;
  }
}
