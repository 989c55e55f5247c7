/*
 * Each get asks the module for a new Analytics, with no caching here, and throws a
 * NullPointerException carrying the given message if the module returns null.
 */
package mobi.renneria.ui.analytics;

import javax.inject.Provider;

public final class AnalyticsFactory implements Provider<Analytics> {
    private final AnalyticsModule module;

    public AnalyticsFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public Analytics get() {
        return dagger.internal.Preconditions.checkNotNull(module.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AnalyticsFactory create(AnalyticsModule module) {
        return new AnalyticsFactory(module);
    }
}
