package mobi.renneria;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.j_2;
import com.bumptech.glide.n.m_2;

import java.io.File;

/**
 * Request manager that hands out {@link GlideRequest}s and applies {@link GlideOptions}.
 */

@SuppressWarnings("unused")
public class GlideRequests extends j_2 {

    public GlideRequests(@NonNull com.bumptech.glide.c glide, @NonNull com.bumptech.glide.n.h_2 lifecycle,
                         @NonNull m_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every typed request is built as a GlideRequest, so the narrowing casts in l and n hold.
     */
    @Override
    @CheckResult
    @NonNull
    @SuppressWarnings("unchecked")
    public <ResourceType> GlideRequest<ResourceType> e(
            @NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<Bitmap> l() {
        return (GlideRequest<Bitmap>) super.l();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<File> n() {
        return (GlideRequest<File>) super.n();
    }

    /**
     * Options of a plain type are copied into a new GlideOptions first, so the stored options
     * always have the GlideOptions type.
     */
    @Override
    protected void v(@NonNull com.bumptech.glide.q.h_2 toSet) {
        if (toSet instanceof GlideOptions) {
            super.v((GlideOptions) toSet);
        } else {
            super.v(new GlideOptions().a(toSet));
        }
    }

}
