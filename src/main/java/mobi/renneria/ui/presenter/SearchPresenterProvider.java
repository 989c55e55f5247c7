/*
 * Supplies the search presenter built by PresenterModule, typed as SearchPresenter, and rejects a
 * null result from the module.
 */
package mobi.renneria.ui.presenter;

import dagger.internal.Preconditions;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.ui.analytics.Analytics;

public final class SearchPresenterProvider {
  public static SearchPresenter provideSearchPresenter(
      PresenterModule instance, ZonaApi api, Analytics analytics) {
    return Preconditions.checkNotNull(
        instance.searchPresenter(api, analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
