/*
 * Static setters that each assign one value, unchecked, to a package-visible field of
 * TvSeriesActivity: its image loader and its series presenter.
 */
package mobi.renneria.ui;

import mobi.renneria.ui.presenter.SeriesPresenter;

public final class TvSeriesActivityFieldSetters {
  public static void injectImageLoader(TvSeriesActivity instance, com.squareup.picasso.Picasso value) {
    instance.imageLoader = value;
  }

  public static void injectPresenter(TvSeriesActivity instance, SeriesPresenter value) {
    instance.presenter = value;
  }
}
