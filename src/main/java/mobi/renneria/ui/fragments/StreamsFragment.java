/*
 * Lists the streams for the current playback in a RecyclerView and marks the one that is playing.
 * The host activity is cast to PlaybackListener and passed to the adapter. In each onResume the
 * host is also handed this fragment, which lets it call showStreams. Until showStreams runs, the
 * list stays empty and only showStreams hides the loader. The instance is retained, but every new
 * view gets a new, empty adapter, so the host must send the streams again after the view is
 * recreated.
 */
package mobi.renneria.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.ui.adapters.StreamAdapter;
import mobi.renneria.ui.listener.PlaybackListener;
import mobi.zond.R;

import ru.quasatec.api.stream.StreamInfo;

public class StreamsFragment extends Fragment {

    @BindView(R.id.list_streams) RecyclerView mListStreams;
    @BindView(R.id.loader_streams) ProgressBar mLoaderStreams;
    /**
     * Replaced in every onCreateView. Streams shown in an earlier view do not carry over to the
     * next one.
     */
    private StreamAdapter adapter;
    private Unbinder unbinder;
    private PlaybackListener host;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on a configuration change, so this onCreate and the
        // injection run once per instance, not once per view.
        setRetainInstance(true);
        ((ZonaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_streams, container, false);
        unbinder = ButterKnife.bind(this, view);
        mListStreams.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The hosting activity must implement PlaybackListener; otherwise this cast throws
        // ClassCastException when the view is created.
        host = ((PlaybackListener) getActivity());
        adapter = new StreamAdapter(Collections.emptyList(), host);
        mListStreams.setAdapter(adapter);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound with their view, so a retained instance holds no destroyed views;
        // the next onCreateView binds the new ones.
        unbinder.unbind();
    }


    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the host always holds the fragment
        // whose view is current.
        host.onStreamsFragmentAttached(this);
    }

    /**
     * Call this only after onCreateView, because it uses the bound views and the adapter. For
     * example, an index of 3 scrolls to row 3 and marks it selected. An index of -1 skips the
     * scroll and selects nothing, and the loader is hidden either way.
     */
    public void showStreams(List<StreamInfo> streams, int currentStreamIndex) {
        mListStreams.requestFocus();
        adapter.setStreams(streams);
        if (currentStreamIndex >= 0) {
            mListStreams.scrollToPosition(currentStreamIndex);
            adapter.notifyDataSetChanged();
            adapter.setSelectedPosition(currentStreamIndex);
        }
        mLoaderStreams.setVisibility(View.GONE);
    }

}
