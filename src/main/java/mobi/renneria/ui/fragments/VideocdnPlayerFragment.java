/*
 * Declares a fragment holding two view fields, a VideoEnabledWebView and a ViewGroup, which
 * VideocdnPlayerFragment_ViewBinding fills and clears.
 */
package mobi.renneria.ui.fragments;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import mobi.renneria.ui.hacks.VideoEnabledWebView;
import mobi.zond.R;

public class VideocdnPlayerFragment extends Fragment {
    @BindView(R.id.videocdn_web_view) VideoEnabledWebView webView;
    @BindView(R.id.video_layout) ViewGroup videoView;
}
