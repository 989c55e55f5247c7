/*
 * Supplies DatabaseHelper instances for dependency injection by passing a Context from
 * contextProvider to StorageModule.createDbHelper. Both get() and the static provideDbHelper turn
 * a null result into a NullPointerException carrying the given message.
 */
package mobi.renneria.storage;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("javadoc")
public final class DbHelperFactory implements Provider<DatabaseHelper> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  public DbHelperFactory(StorageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {
    // contextProvider is asked on every call, and createDbHelper builds a new helper each time.
    return Preconditions.checkNotNull(
        module.createDbHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DbHelperFactory create(
      StorageModule module, Provider<Context> contextProvider) {
    return new DbHelperFactory(module, contextProvider);
  }

  /** Proxies {@link StorageModule#createDbHelper( Context)}. */
  public static DatabaseHelper provideDbHelper(StorageModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.createDbHelper(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
