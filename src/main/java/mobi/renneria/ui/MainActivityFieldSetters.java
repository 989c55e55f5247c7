/*
 * Static setters that each assign one given dependency to a package-visible field of MainActivity,
 * with no null check and no other effect, so whatever is passed, null included, is what the
 * activity later reads.
 */
package mobi.renneria.ui;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.ui.presenter.UpdatePresenter;
import mobi.renneria.ui.analytics.Analytics;

public final class MainActivityFieldSetters {
  public static void injectSearchService(MainActivity instance, ZonaApi value) {
    instance.searchService = value;
  }

  public static void injectAnalytics(MainActivity instance, Analytics value) {
    instance.analytics = value;
  }

  /**
   * Takes the shared image loader as the type com.squareup.picasso.Picasso, exactly as the field expects.
   */
  public static void injectImageLoader(MainActivity instance, com.squareup.picasso.Picasso value) {
    instance.imageLoader = value;
  }

  public static void injectUpdateManager(MainActivity instance, UpdatePresenter value) {
    instance.updateManager = value;
  }
}
