package mobi.renneria.ui.hacks;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that can be inflated from a layout.
 */
public class VideoEnabledWebView extends WebView {
    /**
     * Layout inflation calls this (Context, AttributeSet) constructor.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
