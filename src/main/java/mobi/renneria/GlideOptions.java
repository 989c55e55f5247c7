package mobi.renneria;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.m_2;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.q.a;

/**
 * Request options whose chained calls keep returning this type.
 */

@SuppressWarnings("unused")
public final class GlideOptions extends com.bumptech.glide.q.h_2 implements Cloneable {

    /**
     * Each override only narrows the return type so chained calls keep the GlideOptions type; the
     * behaviour stays the parent's.
     */
    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions a(@NonNull a<?> options) {
        return (GlideOptions) super.a(options);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions d(@NonNull Class<?> clazz) {
        return (GlideOptions) super.d(clazz);
    }

    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public GlideOptions e(@NonNull j_2 diskCacheStrategy) {
        return (GlideOptions) super.e(diskCacheStrategy);
    }

    /**
     * Returns this instead of casting the parent's result, so the call acts on this instance and
     * keeps its type.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions F() {
        super.F();
        return this;
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions G(int width, int height) {
        return (GlideOptions) super.G(width, height);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions H(@NonNull com.bumptech.glide.g priority) {
        return (GlideOptions) super.H(priority);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions K(@NonNull com.bumptech.glide.load.g key) {
        return (GlideOptions) super.K(key);
    }

    /**
     * The multiplier is expected between 0 and 1 inclusive.
     */
    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions L(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideOptions) super.L(sizeMultiplier);
    }

    @CheckResult
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideOptions M(boolean skipMemoryCache) {
        return (GlideOptions) super.M(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions N(@NonNull m_2<Bitmap> transformation) {
        return (GlideOptions) super.N(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public GlideOptions Q(boolean isRequired) {
        return (GlideOptions) super.Q(isRequired);
    }

}
