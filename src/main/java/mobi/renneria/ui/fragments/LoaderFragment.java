/*
 * Builds its view in code, with no layout file: an indeterminate ProgressBar sized to its content.
 */
package mobi.renneria.ui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A spinner in the middle of the screen while the streams load.
 */
public class LoaderFragment extends Fragment {

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ProgressBar spinner = new ProgressBar(getActivity());
        // The gravity takes effect when the fragment's container is a FrameLayout, whose params
        // these are.
        spinner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return spinner;
    }
}
