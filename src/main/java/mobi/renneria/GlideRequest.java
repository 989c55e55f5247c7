/*
 * Narrows Glide's RequestBuilder so that chained request calls return GlideRequest with the same
 * transcode type. Only code in this package can call the constructor, and GlideRequests.as is the
 * caller shown. Most overrides cast the parent's result. addListener and both load overloads
 * instead call the parent and return this. @CheckResult on each method marks that the returned
 * builder is the one to keep using down the chain.
 */
package mobi.renneria;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request builder whose chained calls keep returning this type.
 *
 * @param <TranscodeType> The type of resource the request produces.
 */

@SuppressWarnings("unused")
public class GlideRequest<TranscodeType>
        extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * transcodeClass is the resource type the finished request yields, for example Bitmap when the
     * request comes from asBitmap.
     */
    GlideRequest(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager,
                          @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> addListener(
            @Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Adds this listener to any already set rather than replacing them, then returns this
        // instead of casting.
        super.addListener(requestListener);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the options into the builder's own. The cast holds because the parent returns
        // this builder or a clone of it.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> clone() {
        // The copy has the same runtime class, so narrowing it to GlideRequest holds.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        // Null is accepted, as the annotation allows. The builder itself is returned so later
        // calls keep this type.
        super.load(uri);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Any model object, null included, is passed to the parent unchanged.
        super.load(model);
        return this;
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Same 0 to 1 range as GlideOptions.sizeMultiplier, passed through unchanged.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

}
