/*
 * Supplies the TV channel loader built by PresenterModule with the API and link resolver, and
 * rejects a null result from the module.
 */
package mobi.renneria.ui.presenter;

import dagger.internal.Preconditions;

import mobi.renneria.model.TvChannel;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.tv.TvLinkResolver;

public final class TvChannelLoaderProvider {
  public static PagedLoader<TvChannel> provideTvChannelLoader(
      PresenterModule instance, ZonaApi api, TvLinkResolver linkResolver) {
    return Preconditions.checkNotNull(
        instance.tvChannelLoader(api, linkResolver),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
