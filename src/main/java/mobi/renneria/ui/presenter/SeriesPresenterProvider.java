/*
 * Supplies the series presenter built by PresenterModule from its nine dependencies. A null result
 * from the module fails at once with the given message.
 */
package mobi.renneria.ui.presenter;

import android.content.Context;

import dagger.internal.Preconditions;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.presenter.MovieFilter;
import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.NextEpisodeProvider;
import mobi.renneria.presenter.Placeholder;
import mobi.renneria.presenter.SeasonProvider;
import mobi.renneria.presenter.TvSeriesProvider;
import mobi.renneria.ui.analytics.Analytics;

public final class SeriesPresenterProvider {
  public static SeriesPresenter provideSeriesPresenter(PresenterModule instance, Context context, Analytics analytics, ZonaApi api, TvSeriesProvider seriesProvider, MovieFilter movieFilter, MovieVisibilityRule visibilityRule, SeasonProvider seasonProvider, Placeholder placeholder, NextEpisodeProvider nextEpisodeProvider) {
    // Each dependency is passed straight to the module in the order the module declares them.
    return Preconditions.checkNotNull(instance.seriesPresenter(context, analytics, api, seriesProvider, movieFilter, visibilityRule, seasonProvider, placeholder, nextEpisodeProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
