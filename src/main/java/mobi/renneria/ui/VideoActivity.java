/*
 * Plays a movie, a series episode or a TV link, chosen by the intent's type extra. onCreate reads
 * the extras and shows a loader fragment. onResume starts loading the stream list, and
 * onStreamsListed then shows the stream chooser for several streams, the player for one, or a
 * message and a delayed finish for none. The fragments call back through the listener methods to
 * get the list, report a choice, start playback and step between episodes, all sharing movieId,
 * episodeKey, streams and currentStream. A Handler toggles the action bar and the system UI flags
 * with 300 ms delays, and each direction cancels the other's pending step.
 */
package mobi.renneria.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerControlView;

import java.util.Arrays;
import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.Movie;
import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.StreamProvider;
import mobi.renneria.ui.fragments.LoaderFragment;
import mobi.renneria.ui.fragments.PlayerFragment;
import mobi.renneria.ui.fragments.StreamsFragment;
import mobi.renneria.ui.listener.NavigationListener;
import mobi.renneria.ui.listener.PlaybackListener;
import mobi.renneria.ui.util.StringUtils;
import mobi.zond.R;

import rx.Subscription;

import ru.quasatec.api.stream.StreamInfo;

/*
 * Активность воспроизведения: загружает потоки фильма или серии и показывает
 * выбор потока или проигрыватель.
 */
public class VideoActivity extends AppCompatActivity implements
    PlayerControlView.VisibilityListener,
    PlaybackListener,
    NavigationListener {

  StreamProvider streamRepository;
  /**
   * May stay null; both episode-stepping methods check it before marking an episode watched.
   */
  MovieVisibilityRule watchHistory;

  @BindView(R.id.content_container) FrameLayout mContent;

  private Movie movie;
  private Subscription subscription;

  /**
   * Created with no Looper argument, so it posts to the thread that builds the activity; the three
   * runnables below run there.
   */
  private final Handler handler = new Handler();

  /**
   * Posted by hideActionBar 300 ms after the bar hides, and cancelled by showSystemUi so a quick
   * show is not undone.
   */
  private final Runnable hideUiRunnable = new Runnable() {
    @SuppressLint("InlinedApi")
    @Override public void run() {
      mContent.setSystemUiVisibility(systemUiFlags(false));
    }
  };

  /**
   * Posted by showSystemUi and cancelled by hideActionBar, so only the latest show-or-hide request
   * finishes.
   */
  private final Runnable showBarRunnable = new Runnable() {
    @Override public void run() {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) actionBar.show();
    }
  };

  private final Runnable hideBarRunnable = new Runnable() {
    @Override public void run() {
      hideActionBar();
    }
  };

  /**
   * Stays 0 for a TV link, which both skips stream loading in onResume and skips saving the chosen
   * stream.
   */
  private long movieId;
  private String episodeKey;
  private String title;
  private String tvLink;
  /**
   * Ordered keys from the ";"-separated extra, e.g. "e1;e2;e3" gives [e1, e2, e3]; stays null when
   * the extra is empty, which disables previous and next.
   */
  private List<String> episodeKeys;
  /**
   * Null until a load succeeds; onResume reloads only while it is still null.
   */
  private List<StreamInfo> streams;
  private StreamInfo currentStream;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Below API 18 the screen is locked to landscape.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    setContentView(R.layout.activity_video);
    ButterKnife.bind(this);
    ((ZonaApplication) getApplication()).getAppComponent().inject(this);

    // The intent must carry the type extra, because a switch on a null String throws
    // NullPointerException; an unknown type leaves every field unset.
    switch (getIntent().getStringExtra("zona.mobi.type")) {
      case "zona.mobi.type.series":
        movie = getIntent().getParcelableExtra("zona.mobi.movie");
        movieId = movie.getId();
        episodeKey = getIntent().getStringExtra("zona.mobi.episode_key");
        title = movieTitle(movie);
        String allEpisodesKeys = getIntent().getStringExtra("zona.mobi.all_episode_keys");
        if (!StringUtils.isEmpty(allEpisodesKeys)) {
          episodeKeys = Arrays.asList(allEpisodesKeys.split(";"));
        }
        break;
      case "zona.mobi.type.movie":
        movie = getIntent().getParcelableExtra("zona.mobi.movie");
        movieId = movie.getId();
        title = movieTitle(movie);
        break;
      case "zona.mobi.type.tv":
        tvLink = getIntent().getStringExtra("zona.mobi.tv_link");
        title = getIntent().getStringExtra("zona.mobi.title");
        break;
    }

    FragmentManager fragmentManager = getSupportFragmentManager();
    // A fragment the manager already holds under this tag is put back instead of a new one.
    LoaderFragment loaderFragment =
        (LoaderFragment) fragmentManager.findFragmentByTag("LoaderFragment");
    if (loaderFragment == null) {
      loaderFragment = new LoaderFragment();
    }
    fragmentManager
        .beginTransaction()
        .replace(R.id.content_container, loaderFragment, "LoaderFragment")
        .commit();
  }

  @Override protected void onPause() {
    super.onPause();
    // Stops delivery of a load still running, so no result reaches the activity while paused.
    if (subscription != null) {
      subscription.unsubscribe();
      subscription = null;
    }
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();
    // A load cancelled by onPause left streams null, so it restarts here; once a list is held,
    // resuming does not reload. A TV link goes straight to the player on each resume.
    if (movieId > 0 && streams == null) {
      subscription = streamRepository.loadStreams(movieId, episodeKey)
          .subscribe(this::onStreamsListed, this::onStreamsError);
    } else if (!StringUtils.isEmpty(tvLink)) {
      showPlayerFragment();
    }
  }

  /**
   * Preselects the stream last chosen for this movie. The loop leaves index at streams.size() when
   * nothing matches: with three streams and no match index is 3, so position stays -1. Expects
   * streams to be loaded already.
   */
  @Override public void onStreamsFragmentAttached(StreamsFragment streamsFragment) {
    String storedId = getSharedPreferences("streams", MODE_PRIVATE)
        .getString(String.valueOf(movieId), null);
    int position = -1;
    if (storedId != null) {
      int index = 0;
      for (StreamInfo s : streams) {
        if (matchesStream(storedId, s)) {
          break;
        }
        index++;
      }
      if (index < streams.size()) {
        position = index;
      }
    }
    streamsFragment.showStreams(streams, position);
  }

  @Override public void onStreamSelected(final StreamInfo stream) {
    currentStream = stream;
    // The choice is stored under the movie id alone, so all episodes of a series share one saved
    // translation and quality.
    if (movieId != 0) {
      SharedPreferences.Editor editor = getSharedPreferences("streams",
          MODE_PRIVATE).edit();
      editor.putString(String.valueOf(movieId), buildStreamId(currentStream));
      editor.apply();
    }
    showPlayerFragment();
  }

  @Override public void onVisibilityChange(final int visibility) {
    if (visibility == View.VISIBLE) {
      showSystemUi();
    } else {
      hideActionBar();
    }
  }

  /**
   * The player fragment sees each key first; the default handling runs when it is absent or
   * returns false.
   */
  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    PlayerFragment playerFragment = (PlayerFragment) fragmentManager
        .findFragmentByTag("PlayerFragment");
    return (playerFragment != null && playerFragment.handleKeyEvent(event))
        || super.dispatchKeyEvent(event);
  }

  // Флаги системного UI зависят от того, показан ли проигрыватель Videocdn.
  private int systemUiFlags(boolean show) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    Fragment playerFragment = fragmentManager.findFragmentByTag("VideocdnPlayerFragment");
    // With this fragment visible, showing clears every flag and hiding sets no layout flags;
    // otherwise the layout flags stay set in both states.
    if (playerFragment != null && playerFragment.isVisible()) {
      return show ? 0 : View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    } else {
      return show ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION :
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN |
              View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }
  }

  @Override public void onPlayerPrepare(PlayerFragment playerFragment) {
    if (currentStream != null) {
      // With keys [e1, e2, e3]: e2 is index 1, so both are true; e3 is index 2, so there is no
      // next; a key missing from the list gives -1, so both are false.
      boolean hasPrevious = episodeKeys != null && episodeKey != null
          && episodeKeys.indexOf(episodeKey) > 0;
      boolean hasNext = episodeKeys != null && episodeKey != null
          && episodeKeys.indexOf(episodeKey) >= 0
          && episodeKeys.indexOf(episodeKey) < episodeKeys.size() - 1;
      // Stream playback is tried first; the TV link is used only when no stream was chosen.
      playerFragment
          .playStream(currentStream.getUrl(), buildStreamKey(), buildTitle(), hasPrevious, hasNext,
              currentStream.getUserAgent());
    } else if (!StringUtils.isEmpty(tvLink)) {
      playerFragment.playTvLink(tvLink, title);
    }
  }

  @Override public void onPreviousEpisode(PlayerFragment playerFragment) {
    // Acts only while a stream is playing. The new episode is marked watched before its streams
    // load, then the streams are fetched again for the same player.
    if (currentStream != null && episodeKey != null && episodeKeys != null) {
      int index = episodeKeys.indexOf(episodeKey);
      if (index > 0) {
        episodeKey = episodeKeys.get(index - 1);
        if (watchHistory != null) {
          watchHistory.setEpisodeWatched(movie, episodeKey, true);
        }
        subscribeStreams(playerFragment);
      }
    }
  }

  @Override public void onNextEpisode(PlayerFragment playerFragment) {
    if (currentStream != null && episodeKey != null && episodeKeys != null) {
      int index = episodeKeys.indexOf(episodeKey);
      // Stops at the last key; an index of -1 also leaves the episode unchanged.
      if (index >= 0 && index + 1 < episodeKeys.size()) {
        episodeKey = episodeKeys.get(index + 1);
        if (watchHistory != null) {
          watchHistory.setEpisodeWatched(movie, episodeKey, true);
        }
        subscribeStreams(playerFragment);
      }
    }
  }

  private void showErrorAndFinish(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    // The toast gets three seconds on screen before the activity closes.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        finish();
      }
    }, 3000);
  }

  private void onStreamsListed(List<StreamInfo> streams) {
    this.streams = streams;
    // Several streams need a choice, one plays at once, and an empty list ends the activity.
    if (this.streams.size() > 1) {
      showStreamsFragment();
    } else if (this.streams.size() == 1) {
      currentStream = this.streams.get(0);
      showPlayerFragment();
    } else {
      showErrorAndFinish(getResources().getString(R.string.message_video_unavailable));
    }
  }

  private void onStreamsError(Throwable e) {
    showErrorAndFinish(getResources().getString(R.string.message_video_unavailable));
  }

  private void subscribeStreams(final PlayerFragment playerFragment) {
    // The load of an episode left before its streams came is cancelled, so its late result can't
    // replace the newer one, and onPause cancels the load still running.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    subscription = streamRepository.loadStreams(movieId, episodeKey)
        .subscribe(streams -> onStreamsLoaded(playerFragment, streams),
            this::onLoadError);
  }

  private void onLoadError(Throwable e) {
    showErrorAndFinish(getResources().getString(R.string.message_video_unavailable));

  }

  /**
   * Keeps the previous translation and quality for the new episode when a stream offers both: a
   * match only updates the player's stream key, no match opens the chooser. An empty list changes
   * nothing beyond storing it, so currentStream keeps the old episode's stream.
   */
  private void onStreamsLoaded(PlayerFragment playerFragment, List<StreamInfo> streams) {
    this.streams = streams;
    if (this.streams.size() > 1) {
      boolean found = false;
      for (StreamInfo stream : this.streams) {
        if (stream.getTranslation().equals(currentStream.getTranslation()) &&
            stream.getQuality().equals(currentStream.getQuality())) {
          currentStream = stream;
          found = true;
          break;
        }
      }
      if (!found) {
        showStreamsFragment();
      } else {
        playerFragment.setStreamKey(buildStreamKey());
      }
    } else if (this.streams.size() == 1) {
      currentStream = this.streams.get(0);
      playerFragment.setStreamKey(buildStreamKey());
    }
  }

  @SuppressLint("InlinedApi") private void showSystemUi() {
    mContent.setSystemUiVisibility(systemUiFlags(true));
    handler.removeCallbacks(hideUiRunnable);
    handler.postDelayed(showBarRunnable, 300);
  }

  /**
   * Uses the Russian name, or the original name when that is empty.
   */
  private String movieTitle(Movie movie) {
    String result = movie.getNameRus();
    if (StringUtils.isEmpty(result)) {
      result = movie.getNameOriginal();
    }
    return result;
  }

  private void hideActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    handler.removeCallbacks(showBarRunnable);
    handler.postDelayed(hideUiRunnable, 300);
  }

  private void showStreamsFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    StreamsFragment streamsFragment = (StreamsFragment) fragmentManager
        .findFragmentByTag("StreamsFragment");
    if (streamsFragment == null) {
      streamsFragment = new StreamsFragment();
    }
    fragmentManager
        .beginTransaction()
        .replace(R.id.content_container, streamsFragment, "StreamsFragment")
        .commit();
  }

  private void showPlayerFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    PlayerFragment playerFragment = (PlayerFragment) fragmentManager
        .findFragmentByTag("PlayerFragment");
    if (playerFragment == null) {
      playerFragment = new PlayerFragment();
    }
    fragmentManager
        .beginTransaction()
        .replace(R.id.content_container, playerFragment, "PlayerFragment")
        .commit();
  }

  private boolean matchesStream(String streamId, StreamInfo streamInfo) {
    // A stored id matches when it equals this stream's "translation_quality" form.
    return streamId.equals(buildStreamId(streamInfo));
  }

  private String buildStreamId(StreamInfo streamInfo) {
    // E.g. translation "Dub" and quality "720p" give "Dub_720p", the value saved per movie.
    return streamInfo.getTranslation() + "_" + streamInfo.getQuality();
  }

  private String buildStreamKey() {
    // E.g. movie 42 with episode "e2" gives "42_e2"; without an episode just "42".
    String key = String.valueOf(movieId);
    if (episodeKey != null) {
      key += "_" + episodeKey;
    }
    return key;
  }

  /**
   * E.g. title "Film", episode "e2", translation "Dub", quality "720p" give "Film - e2 (Dub
   * 720p)"; with translation "?" it is "Film - e2 (720p)".
   */
  private String buildTitle() {
    StringBuilder sb = new StringBuilder(title);
    if (episodeKey != null) {
      sb.append(" - ").append(episodeKey);
    }
    if (currentStream != null) {
      String translation = currentStream.getTranslation();
      String quality = currentStream.getQuality();
      boolean shown = !StringUtils.isEmpty(translation) && !"?".equals(translation);
      if (shown || !StringUtils.isEmpty(quality)) {
        sb.append(" (");
      }
      if (shown) {
        sb.append(translation);
        if (!StringUtils.isEmpty(quality)) {
          sb.append(" ");
        }
      }
      if (!StringUtils.isEmpty(quality)) {
        sb.append(quality);
      }
      // The closing parenthesis is added only with the opening one, so with nothing to show inside
      // (no quality, and an empty or "?" translation) the title gets neither.
      if (shown || !StringUtils.isEmpty(quality)) {
        sb.append(")");
      }
    }
    return sb.toString();
  }
}
