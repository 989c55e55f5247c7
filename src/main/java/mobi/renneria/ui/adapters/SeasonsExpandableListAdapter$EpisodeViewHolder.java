/*
 * Holds the number, title, release date and watched-indicator views of one episode row; each
 * @BindView id tells the binding class which view goes in that field.
 */
package mobi.renneria.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import mobi.zond.R;

class SeasonsExpandableListAdapter$EpisodeViewHolder {
        @BindView(R.id.episode_number)
        TextView mNumber;
        @BindView(R.id.episode_title)
        TextView mTitle;
        @BindView(R.id.episode_release_date)
        TextView mReleaseDate;
        @BindView(R.id.episode_watched_indicator)
        ImageView mWatchedIndicator;
    }
