/*
 * Fills the four fields of an EpisodeViewHolder from a row view and later clears them. The
 * constructor looks up each id under source, and unbind sets the fields back to null; it may run
 * only once per binding.
 */
package mobi.renneria.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.zond.R;

public class SeasonsExpandableListAdapter$EpisodeViewHolder_ViewBinding implements Unbinder {
    private SeasonsExpandableListAdapter$EpisodeViewHolder target;

    @UiThread
    public SeasonsExpandableListAdapter$EpisodeViewHolder_ViewBinding(SeasonsExpandableListAdapter$EpisodeViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in the message, so a layout missing any of these four ids fails at bind time.
        target.mNumber = Utils.findRequiredViewAsType(source, R.id.episode_number, "field 'mNumber'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.episode_title, "field 'mTitle'", TextView.class);
        target.mReleaseDate = Utils.findRequiredViewAsType(source, R.id.episode_release_date, "field 'mReleaseDate'", TextView.class);
        target.mWatchedIndicator = Utils.findRequiredViewAsType(source, R.id.episode_watched_indicator, "field 'mWatchedIndicator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeasonsExpandableListAdapter$EpisodeViewHolder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNumber = null;
        target.mTitle = null;
        target.mReleaseDate = null;
        target.mWatchedIndicator = null;
    }
}
