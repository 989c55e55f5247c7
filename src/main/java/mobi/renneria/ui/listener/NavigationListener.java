package mobi.renneria.ui.listener;

import mobi.renneria.ui.fragments.PlayerFragment;

/**
 * Moves the player to the episode before or after the one playing.
 */
public interface NavigationListener {

  /**
   * Both receive the player fragment the move applies to.
   */
  void onPreviousEpisode(PlayerFragment playerFragment);

  void onNextEpisode(PlayerFragment playerFragment);
}
