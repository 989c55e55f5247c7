/*
 * Feeds a grid or list with TV channel tiles and filters them by title prefix. channels holds
 * every channel and filteredChannels the shown subset. filter rebuilds the subset and addChannels
 * resets it to all channels. getItem, getCount and indexOfChannel read the subset. A progress
 * visibility for each position, set through setProgressVisibility, is applied in getView.
 */
package mobi.renneria.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import mobi.renneria.model.TvChannel;
import mobi.zond.R;

public class TvChannelAdapter extends BaseAdapter {
    private List<TvChannel> channels;
    private List<TvChannel> filteredChannels;
    private Context context;
    private Picasso imageLoader;
    /**
     * Keyed by the position passed to getView, not by channel; a position with no entry shows no
     * progress bar.
     */
    private SparseArrayCompat<Integer> visibilities;

    public TvChannelAdapter(Context context, Picasso imageLoader) {
        this(context, new ArrayList<>(), imageLoader);
    }

    public TvChannelAdapter(Context context, List<TvChannel> channels,
                            Picasso imageLoader) {
        this.context = context;
        this.channels = channels;
        // A copy, so filter can rebuild the shown list without touching channels.
        this.filteredChannels = new ArrayList<>(this.channels);
        this.imageLoader = imageLoader;
        this.visibilities = new SparseArrayCompat<>(channels.size());
    }

    public void addChannels(List<TvChannel> channels) {
        this.channels.addAll(channels);
        // Adding channels drops any active filter and shows the whole list again.
        this.filteredChannels = new ArrayList<>(this.channels);
        notifyDataSetChanged();
    }

    @Override
    public TvChannel getItem(int i) {
        return filteredChannels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public int indexOfChannel(TvChannel channel) {
        // Returns -1 for a null channel or for one not in the current filtered list; indexOf
        // matches by equals.
        int index = -1;
        if (channel != null) {
            index = filteredChannels.indexOf(channel);
        }
        return index;
    }

    public void filter(String s) {
        if (s == null || s.trim().isEmpty()) {
            filteredChannels = new ArrayList<>(channels);
        } else {
            filteredChannels = new ArrayList<>();
            for (TvChannel channel : channels) {
                // Case-insensitive prefix match on the trimmed query: "  fir" keeps "First HD" but
                // not "The First". A null or blank query shows all channels.
                if (channel.getTitle().toLowerCase().startsWith(s.toLowerCase().trim())) {
                    filteredChannels.add(channel);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tv_channel, viewGroup, false);
        }

        TvChannel channel = getItem(i);
        ImageView cover = view.findViewById(R.id.cover);
        // When the layout has a cover view, the image is loaded and the title is not set; the
        // title is filled only in layouts without R.id.cover.
        if (channel != null && cover != null) {
            cover.setFocusable(false);
            imageLoader.load(channel.getCover()).into(cover);
        } else {
            TextView title = view.findViewById(R.id.title);
            if (channel != null && title != null) {
                title.setFocusable(false);
                title.setText(channel.getTitle());
            }
        }

        ProgressBar progressBar = view.findViewById(android.R.id.progress);
        Integer visibility = visibilities.get(i);
        progressBar.setVisibility(visibility != null ? visibility : View.GONE);

        return view;
    }

    public void setProgressVisibility(int position, boolean visible) {
        // append stores or replaces the value for this position, and notifyDataSetChanged redraws
        // the rows so getView picks it up.
        visibilities.append(position, visible ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filteredChannels.size();
    }
}
