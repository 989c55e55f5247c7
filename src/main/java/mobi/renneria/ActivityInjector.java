/*
 * Declares one inject overload for each activity and fragment type that takes dependencies from
 * the app's object graph. A screen passes itself in so the implementing component can fill in its
 * fields. The overload is chosen at compile time from the argument's static type.
 */
package mobi.renneria;

import mobi.renneria.ui.MainActivity;
import mobi.renneria.ui.MovieActivity;
import mobi.renneria.ui.TvSeriesActivity;
import mobi.renneria.ui.VideoActivity;
import mobi.renneria.ui.fragments.FavoritesFragment;
import mobi.renneria.ui.fragments.MoviesListFragment;
import mobi.renneria.ui.fragments.PlayerFragment;
import mobi.renneria.ui.fragments.SearchFragment;
import mobi.renneria.ui.fragments.StreamsFragment;
import mobi.renneria.ui.fragments.TvChannelsListFragment;
import mobi.renneria.ui.fragments.TvShowsListFragment;

/**
 * AppComponent is the implementation shown, and its builder hands callers only this interface
 * type.
 */
public interface ActivityInjector {
  void inject(MainActivity mainActivity);

  void inject(MovieActivity movieActivity);

  void inject(TvSeriesActivity tvSeriesActivity);

  void inject(TvChannelsListFragment tvChannelsListFragment);

  void inject(TvShowsListFragment tvShowsListFragment);

  void inject(StreamsFragment streamsFragment);

  void inject(PlayerFragment playerFragment);

  void inject(MoviesListFragment moviesListFragment);

  void inject(VideoActivity videoActivity);

  void inject(SearchFragment searchFragment);

  void inject(FavoritesFragment favoritesFragment);
}
