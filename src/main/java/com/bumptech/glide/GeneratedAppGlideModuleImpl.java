package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import mobi.renneria.GlideRequests;
import mobi.renneria.ZonaGlideModule;

/**
 * What Glide's annotation processor would generate for {@link ZonaGlideModule}: Glide looks this
 * class up by name, with a (Context) constructor, and applies the module it hands over.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The one module every call below delegates to, built once with this wrapper.
     */
    private final ZonaGlideModule appGlideModule;

    /**
     * Glide builds this class by name through a (Context) constructor, so that signature must stay
     * even though the context goes unused.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ZonaGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide.with hands out GlideRequests, the app's typed request manager, built by this
        // factory.
        return GlideRequests::new;
    }
}
