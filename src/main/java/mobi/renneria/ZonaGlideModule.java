package mobi.renneria;

import android.content.Context;

import com.bumptech.glide.o.a;

/**
 * Only b is overridden; it builds one object from the given Context.
 */
public class ZonaGlideModule extends a {
    @Override
    public void b(Context context, com.bumptech.glide.d builder) {
        builder.b(new com.bumptech.glide.load.o.b0.f(context));
    }
}
