/*
 * Supplies the update presenter built by PresenterModule; a null result from the module fails at
 * once with the given message.
 */
package mobi.renneria.ui.presenter;

import android.content.Context;

import dagger.internal.Preconditions;

import mobi.renneria.net.api.ZonaApi;

public final class ChannelPresenterProvider {
  public static UpdatePresenter provideUpdatePresenter(
      PresenterModule instance, Context context, ZonaApi api) {
    return Preconditions.checkNotNull(
        instance.updatePresenter(context, api),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
