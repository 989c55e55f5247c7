package mobi.renneria.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.Collections;
import java.util.Map;

import mobi.renneria.ZonaApplication;
import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.Placeholder;
import mobi.renneria.presenter.SeasonProvider;
import mobi.renneria.presenter.VastUrlProvider;
import mobi.renneria.ui.controls.AspectButton;
import mobi.renneria.ui.listener.NavigationListener;
import mobi.renneria.ui.listener.PlaybackListener;
import mobi.renneria.ui.util.StringUtils;
import mobi.zond.R;

/**
 * Plays what the host hands it in onPlayerPrepare; the hosting activity must implement
 * PlaybackListener, NavigationListener and PlayerControlView.VisibilityListener.
 */
public class PlayerFragment extends Fragment {

    /**
     * Filled by inject() in onCreate. They are null until then.
     */
    SeasonProvider seasonProvider;
    VastUrlProvider vastUrlProvider;
    Placeholder placeholder;
    MovieVisibilityRule movieVisibilityRule;

    private PlayerView playerView;
    private View previousButton;
    private View nextButton;
    /**
     * Exists only between onStart and onStop, and is null otherwise.
     */
    private SimpleExoPlayer player;
    /**
     * The key last passed to playStream. setStreamKey compares against it to skip replaying the
     * same stream.
     */
    private String streamKey;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ZonaApplication) getActivity().getApplication()).getAppComponent().inject(this);
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        playerView = view.findViewById(R.id.player_view);
        // The activity shows its bars with the controls and hides them with the controls.
        playerView.setControllerVisibilityListener((PlayerControlView.VisibilityListener) getActivity());
        // A non-null view is required: playStream and playTvLink set the visibility of these
        // buttons on every call.
        previousButton = view.findViewById(R.id.episode_previous);
        nextButton = view.findViewById(R.id.episode_next);
        // The activity is looked up at click time, so the host must implement NavigationListener.
        previousButton.setOnClickListener(v -> ((NavigationListener) getActivity()).onPreviousEpisode(this));
        nextButton.setOnClickListener(v -> ((NavigationListener) getActivity()).onNextEpisode(this));
        // The button's states are the player's fit, fixed width and fill resize modes.
        AspectButton aspectButton = view.findViewById(R.id.aspect);
        // cycleState() returns the next resize mode, which is applied at once.
        aspectButton.setOnClickListener(v -> playerView.setResizeMode(aspectButton.cycleState()));
        return view;
    }

    @Override public void onStart() {
        super.onStart();
        // A new player on every start, released on every stop. The host is asked again what to
        // play each time the fragment starts.
        player = new SimpleExoPlayer.Builder(getActivity()).build();
        // The view gets the player before the host is asked, because the host answers by calling
        // playStream or playTvLink, and play() needs the player set.
        playerView.setPlayer(player);
        ((PlaybackListener) getActivity()).onPlayerPrepare(this);
    }

    @Override public void onStop() {
        super.onStop();
        // Detach the view before releasing the player. Nulling the player lets setStreamKey see
        // that the fragment is stopped.
        playerView.setPlayer(null);
        player.release();
        player = null;
    }

    /**
     * Plays a stream with its own user agent; the previous and next buttons show only when there is
     * such an episode.
     */
    public void playStream(String url, String streamKey, String title, boolean hasPrevious, boolean hasNext, String userAgent) {
        // Kept so that setStreamKey can tell a change of stream from the same one.
        this.streamKey = streamKey;
        previousButton.setVisibility(hasPrevious ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(hasNext ? View.VISIBLE : View.GONE);
        play(url, title, userAgent, Collections.emptyMap());
    }

    /**
     * A link that ends in "&referer=<page>" is played without that part, sending the page as its
     * Referer.
     */
    public void playTvLink(String tvLink, String title) {
        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        // Only the first "&referer=" counts, and everything after it becomes the header. For
        // example, "a.m3u8&referer=p" plays "a.m3u8" with Referer "p".
        int referer = tvLink.indexOf("&referer=");
        if (referer < 0) {
            // A null user agent leaves the default one.
            play(tvLink, title, null, Collections.emptyMap());
        } else {
            play(tvLink.substring(0, referer), title, null,
                    Collections.singletonMap("Referer", tvLink.substring(referer + "&referer=".length())));
        }
    }

    /**
     * The host has moved to another episode's stream: it is asked again what to play.
     */
    public void setStreamKey(String streamKey) {
        // Asks the host again only while playing and only for a different key. A null argument
        // throws; a null current key always asks again.
        if (player != null && !streamKey.equals(this.streamKey)) {
            ((PlaybackListener) getActivity()).onPlayerPrepare(this);
        }
    }

    /**
     * Keys go to the player view: a D-pad key first shows the controls, media keys play, pause and
     * seek; the rest (Back among them) are left to the activity.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Returns false before the view is created, so the activity then handles the key.
        return playerView != null && playerView.dispatchKeyEvent(event);
    }

    /**
     * Valid only between onStart and onStop. Otherwise the player is null and this throws.
     */
    private void play(String url, String title, String userAgent, Map<String, String> headers) {
        // The title shows in the activity's action bar, which comes and goes with the controls.
        getActivity().setTitle(title);
        // An empty or null agent becomes null, so the default agent applies. Redirects between
        // http and https are followed instead of failing.
        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                .setUserAgent(StringUtils.isEmpty(userAgent) ? null : userAgent)
                .setDefaultRequestProperties(headers)
                .setAllowCrossProtocolRedirects(true);
        // The new source replaces whatever was playing. Playback starts as soon as preparation
        // allows.
        player.setMediaSource(new DefaultMediaSourceFactory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url)));
        player.prepare();
        player.setPlayWhenReady(true);
    }
}
