/*
 * Holds the Context given at construction and returns it unchanged, even if it is null.
 */
package mobi.renneria;

import android.content.Context;

public class AppContextModule {
   private final Context context;

   public AppContextModule(Context context) {
      this.context = context;
   }

   Context getContext() {
      return context;
   }
}
