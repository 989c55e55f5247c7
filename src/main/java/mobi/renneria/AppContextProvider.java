/*
 * Adapts AppContextModule to a Provider of Context. Both get and the static provideContext read
 * the module's context and throw when it is null.
 */
package mobi.renneria;

import android.content.Context;

import javax.inject.Provider;

public final class AppContextProvider implements Provider<Context> {
   private final AppContextModule module;

   public AppContextProvider(AppContextModule module) {
      this.module = module;
   }

   public Context get() {
      return provideContext(this.module);
   }

   public static AppContextProvider create(AppContextModule module) {
      return new AppContextProvider(module);
   }

   /**
    * AppComponent's per-call helpers call this directly, without going through a Provider
    * instance.
    */
   public static Context provideContext(AppContextModule instance) {
      Context context = instance.getContext();
      dagger.internal.Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
      return context;
   }
}
