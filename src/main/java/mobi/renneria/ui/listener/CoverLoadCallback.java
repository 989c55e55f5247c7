package mobi.renneria.ui.listener;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Asks once more for a cover whose load failed; the second request has no callback, so it is
 * the last.
 */
public class CoverLoadCallback implements Callback {
    private final Picasso imageLoader;
    private final ImageView target;
    private final String url;

    public CoverLoadCallback(Picasso imageLoader, ImageView target, String url) {
        this.imageLoader = imageLoader;
        this.target = target;
        this.url = url;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // No callback here, so a second failure ends the retries instead of looping.
        imageLoader.load(url).into(target);
    }
}
