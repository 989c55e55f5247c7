/*
 * Fills StreamsFragment's stream list and loader fields from an inflated view, and clears them in
 * unbind. Each binding object serves one bind: unbind clears target, so a second call throws
 * IllegalStateException.
 */
package mobi.renneria.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zond.R;

public class StreamsFragment_ViewBinding implements Unbinder {

    private StreamsFragment target;

    @UiThread
    public StreamsFragment_ViewBinding(StreamsFragment target, View source) {
        this.target = target;
        // The lookup throws an exception that names the field if the id is missing from the layout
        // or the view has a different type.
        target.mListStreams = Utils.findRequiredViewAsType(source, R.id.list_streams, "field 'mListStreams'", RecyclerView.class);
        target.mLoaderStreams = Utils.findRequiredViewAsType(source, R.id.loader_streams, "field 'mLoaderStreams'", ProgressBar.class);
    }

    @Override @CallSuper
    public void unbind() {
        StreamsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first is what makes a repeated unbind fail instead of silently nulling
        // the fields again.
        this.target = null;

        target.mListStreams = null;
        target.mLoaderStreams = null;
    }
}
