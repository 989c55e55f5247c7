package mobi.renneria;

import android.content.Context;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Only applyOptions is overridden; it builds one object from the given Context.
 */
public class ZonaGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context));
    }
}
