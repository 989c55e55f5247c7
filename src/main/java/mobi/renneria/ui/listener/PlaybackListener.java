package mobi.renneria.ui.listener;

import mobi.renneria.ui.fragments.PlayerFragment;
import mobi.renneria.ui.fragments.StreamsFragment;

import ru.quasatec.api.stream.StreamInfo;

/**
 * The host of the stream list and the player: it hands the streams to the list, hears which one
 * was picked and tells the player what to play.
 */
public interface PlaybackListener {

  /**
   * Called when the stream list attaches, so the host can hand it the streams.
   */
  void onStreamsFragmentAttached(StreamsFragment streamsFragment);

  void onStreamSelected(StreamInfo stream);

  /**
   * Called when the player is ready to be told what to play.
   */
  void onPlayerPrepare(PlayerFragment playerFragment);
}
