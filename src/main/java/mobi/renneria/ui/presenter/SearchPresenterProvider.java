package mobi.renneria.ui.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.CatalogApi;
import mobi.renneria.ui.util.Analytics;

public final class SearchPresenterProvider implements a {
  /**
   * Delegates to the module and rejects a null search presenter.
   */
  public static SearchPresenter provideSearchPresenter(
      PresenterModule instance, CatalogApi api, Analytics handler) {
    return b.c(
        instance.searchPresenter(api, handler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
