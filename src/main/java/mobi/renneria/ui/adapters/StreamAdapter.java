/*
 * Lists playable streams in a RecyclerView and tracks one selected row. Each row shows the
 * translation and quality of a StreamInfo. A click moves the selection through setSelectedPosition
 * and then hands the stream to the PlaybackListener. The selection lives in the adapter, so rows
 * read it at bind time, and in TV mode the selected row takes focus when it is attached to the
 * window.
 */
package mobi.renneria.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.ui.util.StringUtils;
import mobi.renneria.ui.listener.PlaybackListener;
import mobi.zond.R;

import ru.quasatec.api.stream.StreamInfo;

public class StreamAdapter extends RecyclerView.Adapter<StreamAdapter.StreamViewHolder> {
    private List<StreamInfo> streams;
    private PlaybackListener listener;
    /**
     * Position of the selected row, or -1 while none is selected.
     */
    private int selectedPosition;

    PlaybackListener getListener() {
        return listener;
    }

    public StreamAdapter(List<StreamInfo> streams, PlaybackListener listener) {
        this.streams = streams;
        this.listener = listener;
        this.selectedPosition = -1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Negative positions are ignored, so the selection can't be cleared this way. Rebinding both
     * the old and the new row updates their selected state: moving from 2 to 5 rebinds rows 2 and
     * 5, while moving from -1 rebinds only the new row.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition >= 0) {
            int oldSelected = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            if (oldSelected >= 0) notifyItemChanged(oldSelected);
            notifyItemChanged(this.selectedPosition);
        }
    }

    public void setStreams(List<StreamInfo> streams) {
        // Swaps the list reference and leaves selectedPosition as it was.
        this.streams = streams;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull StreamAdapter.StreamViewHolder streamViewHolder, int i) {
        streamViewHolder.bind(i, streams.get(i));
    }

    @Override
    @NonNull
    public StreamAdapter.StreamViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stream, viewGroup, false);
        return new StreamViewHolder(itemView, this);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull StreamViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition is compared with the stored selection, so focus returns to the
        // selected row whenever it is attached again.
        if (selectedPosition == holder.getAdapterPosition() && ZonaApplication.isTvMode()) {
            holder.itemView.setFocusableInTouchMode(true);
            holder.itemView.requestFocus();
        }
    }

    public static class StreamViewHolder extends RecyclerView.ViewHolder {
        private final TextView description;
        private final StreamAdapter adapter;

        public StreamViewHolder(@NonNull View itemView, StreamAdapter adapter) {
            super(itemView);
            description = itemView.findViewById(R.id.stream_description);
            this.adapter = adapter;
        }

        private void onItemClick(int position, StreamInfo stream, View view) {
            PlaybackListener listener = adapter.getListener();
            // The selection is updated before the listener is called, so the highlighted row
            // already matches the stream the listener receives.
            adapter.setSelectedPosition(position);
            listener.onStreamSelected(stream);
        }
        public void bind(int i, StreamInfo stream) {
            StringBuilder builder = new StringBuilder();
            // A translation of "?" counts as empty: translation "X" with quality "720p" gives "X -
            // 720p", while "?" gives just "720p".
            if (!StringUtils.isEmpty(stream.getTranslation())
                    && !"?".equals(stream.getTranslation())) {
                builder.append(stream.getTranslation());
            }
            if (builder.length() > 0) {
                builder.append(" - ");
            }
            builder.append(stream.getQuality());
            setDescription(builder.toString());
            itemView.setSelected(i == adapter.getSelectedPosition());
            // The lambda captures i from this bind, so a click reports that position; a rebind
            // after the list changes replaces the listener.
            itemView.setOnClickListener(view -> onItemClick(i, stream, view));
        }

        public void setDescription(String description) {
            this.description.setText(description);
        }
    }
}
