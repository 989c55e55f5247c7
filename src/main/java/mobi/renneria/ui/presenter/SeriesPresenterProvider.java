package mobi.renneria.ui.presenter;

import android.content.Context;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.CatalogApi;
import mobi.renneria.presenter.MovieFilter;
import mobi.renneria.presenter.MovieVisibilityRule;
import mobi.renneria.presenter.NextEpisodeProvider;
import mobi.renneria.presenter.Placeholder;
import mobi.renneria.presenter.SeasonProvider;
import mobi.renneria.presenter.TvSeriesProvider;
import mobi.renneria.ui.util.Analytics;

public final class SeriesPresenterProvider implements a {
  /**
   * All arguments go through to the module unchanged, and a null presenter result is rejected.
   */
  public static SeriesPresenter provideSeriesPresenter(PresenterModule instance, Context context, Analytics resources, CatalogApi api, TvSeriesProvider seriesProvider, MovieFilter movieFilter, MovieVisibilityRule visibilityRule, SeasonProvider seasonProvider, Placeholder placeholder, NextEpisodeProvider nextEpisodeProvider) {
    return b.c(instance.seriesPresenter(context, resources, api, seriesProvider, movieFilter, visibilityRule, seasonProvider, placeholder, nextEpisodeProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
