/*
 * Narrows Glide's RequestOptions so that chained option calls return GlideOptions instead of the
 * base type. Each override calls the parent method and casts its result, relying on the parent to
 * return this object or a copy of the same runtime class. lock instead returns this after locking.
 * GlideRequests converts any other options into this type before storing them.
 */
package mobi.renneria;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request options whose chained calls keep returning this type.
 */

@SuppressWarnings("unused")
public final class GlideOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into these. Callers should keep the returned object, as
        // @CheckResult marks, rather than assume the receiver was changed.
        return (GlideOptions) super.apply(options);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions autoClone() {
        // The parent locks this instance, and later option calls then work on a clone instead of
        // changing it, so the result of each call must be kept.
        return (GlideOptions) super.autoClone();
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions clone() {
        // The parent's clone copies this object and keeps its runtime class, so the narrowing cast
        // holds.
        return (GlideOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions decode(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions lock() {
        super.lock();
        // Returns this directly instead of casting the parent's result, because the receiver
        // itself is what gets locked.
        return this;
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideOptions) super.signature(key);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The annotation limits the multiplier to the range 0 to 1. The value is passed to the
        // parent unchanged.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

}
