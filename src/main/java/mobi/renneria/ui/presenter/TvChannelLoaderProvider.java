package mobi.renneria.ui.presenter;

import j.a.b;

import k.a.a;

import mobi.renneria.model.TvChannel;
import mobi.renneria.net.api.CatalogApi;
import mobi.renneria.tv.TvLinkResolver;

public final class TvChannelLoaderProvider implements a {
  /**
   * Delegates to the module with the link resolver and rejects a null result.
   */
  public static PagedLoader<TvChannel> provideTvChannelLoader(
      PresenterModule instance, CatalogApi api, TvLinkResolver urlMapper) {
    return b.c(
        instance.tvChannelLoader(api, urlMapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
