package mobi.renneria.ui;

import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.StreamProvider;

/**
 * Fills the two fields of VideoActivity; it must run before onResume, which uses streamRepository
 * without a null check.
 */
public final class VideoActivityFieldSetters {
  public static void injectStreamRepository(VideoActivity instance, StreamProvider value) {
    instance.streamRepository = value;
  }

  /**
   * VideoActivity checks watchHistory for null before use, so leaving it unset only skips the
   * episode marking.
   */
  public static void injectWatchHistory(VideoActivity instance, MovieVisibilityRule value) {
    instance.watchHistory = value;
  }
}
