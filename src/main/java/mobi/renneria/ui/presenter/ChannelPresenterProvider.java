package mobi.renneria.ui.presenter;

import android.content.Context;

import j.a.b;

import k.a.a;

import mobi.renneria.net.api.CatalogApi;

public final class ChannelPresenterProvider implements a {
  /**
   * Delegates to the module and rejects a null update presenter.
   */
  public static UpdatePresenter provideChannelPresenter(
      PresenterModule instance, Context context, CatalogApi api) {
    return b.c(
        instance.channelPresenter(context, api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
