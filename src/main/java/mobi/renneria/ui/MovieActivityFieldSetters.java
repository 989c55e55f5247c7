/*
 * Static setters that each assign one value, unchecked, to a package-visible field of
 * MovieActivity: its image loader and its details presenter.
 */
package mobi.renneria.ui;

import mobi.renneria.ui.presenter.MovieDetailsPresenter;

public final class MovieActivityFieldSetters {
  public static void injectImageLoader(MovieActivity instance, com.squareup.picasso.Picasso value) {
    instance.imageLoader = value;
  }

  public static void injectPresenter(MovieActivity instance, MovieDetailsPresenter value) {
    instance.presenter = value;
  }
}
