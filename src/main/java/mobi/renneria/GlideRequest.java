package mobi.renneria;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.j_2;
import com.bumptech.glide.q.a;

/**
 * Request builder whose chained calls keep returning this type.
 *
 * @param <TranscodeType> The type of resource the request produces.
 */

@SuppressWarnings("unused")
public class GlideRequest<TranscodeType>
        extends com.bumptech.glide.i_2<TranscodeType> implements Cloneable {

    /**
     * Package-private: instances are made through GlideRequests rather than by callers.
     */
    GlideRequest(@NonNull com.bumptech.glide.c glide, @NonNull j_2 requestManager,
                          @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns this instead of the parent's result, so the listener is added to this same builder.
     */
    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> R(
            @Nullable com.bumptech.glide.q.g<TranscodeType> requestListener) {
        super.R(requestListener);
        return this;
    }

    /**
     * Overrides only narrow the return type to GlideRequest; behaviour is the parent's.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> a(@NonNull a<?> options) {
        return (GlideRequest<TranscodeType>) super.a(options);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> d(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.d(clazz);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> e(@NonNull com.bumptech.glide.load.o.j_2 diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.e(diskCacheStrategy);
    }

    /**
     * Both model setters return this, keeping the chained type without a cast.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> d0(@Nullable Uri uri) {
        super.d0(uri);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> e0(@Nullable Object model) {
        super.e0(model);
        return this;
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> G(int width, int height) {
        return (GlideRequest<TranscodeType>) super.G(width, height);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> H(@NonNull com.bumptech.glide.g priority) {
        return (GlideRequest<TranscodeType>) super.H(priority);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> K(@NonNull com.bumptech.glide.load.g key) {
        return (GlideRequest<TranscodeType>) super.K(key);
    }

    /**
     * The multiplier is expected between 0 and 1 inclusive.
     */
    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> L(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.L(sizeMultiplier);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> M(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.M(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideRequest<TranscodeType> Q(boolean isModelOnly) {
        return (GlideRequest<TranscodeType>) super.Q(isModelOnly);
    }

}
