/*
 * Sets up the process on start. onCreate configures Flurry with reportAppStart as its listener,
 * installs a process-wide RxJava error handler, and then builds the dependency component that
 * getAppComponent returns. The static user-agent string is built lazily on the first getUserAgent
 * call. The static TV flag is filled in only when Flurry invokes the start-report listener.
 */
package mobi.renneria;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mobi.renneria.ui.util.StringUtils;

import rx.plugins.RxJavaErrorHandler;

import unnamed.nolog;

public class ZonaApplication extends MultiDexApplication {
    /**
     * Stays null until the first getUserAgent call builds it under initLock.
     */
    private static String userAgent;
    /**
     * Written only by reportAppStart, so isTvMode returns false until Flurry has called that
     * listener.
     */
    private static boolean tvMode;
    private static final Object initLock = new Object();

    private ActivityInjector appComponent;

    /**
     * Default value, which setBaseUrl can replace at runtime.
     */
    private String baseUrl = "https://android1.media.example";

    /*
     * URL-encodes every character from DEL (0x7f) upward
     */
    private static String encodeNonAscii(String s) throws UnsupportedEncodingException {
        // Characters below 127, spaces included, are copied unchanged. Only the others go through
        // URLEncoder.
        StringBuilder sb = new StringBuilder();

        for (char c : s.toCharArray()) {
            if (c < 127) {
                sb.append(c);
            } else {
                // Each such character is encoded alone as UTF-8 percent escapes, so 'é' (U+00E9)
                // becomes "%C3%A9".
                sb.append(URLEncoder.encode(String.valueOf(c), "utf8"));
            }
        }

        return sb.toString();
    }

    private void reportAppStart() {
        final String deviceName = Build.MANUFACTURER + ", " + Build.MODEL + ", sdk= " + Build.VERSION.SDK_INT + ", android " + Build.VERSION.RELEASE;

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // Stores the result in the static field, which affects the isTvMode value seen by all
        // callers.
        tvMode = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;

        Map<String, String> params = new HashMap<>();
        params.put("osVersion", deviceName);
        params.put("isTV", String.valueOf(tvMode));

        // The event carries two string parameters: the device description under "osVersion" and
        // "true" or "false" under "isTV".
        FlurryAgent.logEvent("Application start", params);
        nolog.a();
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            synchronized (initLock) {
                // This check is repeated inside the lock so that a thread which waited for the
                // lock does not build the string a second time.
                if (userAgent == null) {
                    String manufacturer = android.os.Build.MANUFACTURER;
                    String model = android.os.Build.MODEL;
                    // Parts are added in this order: manufacturer, model, then release. Unknown or
                    // empty parts are skipped, so a missing model gives "Player/1.15.5
                    // (maker/Android 12)".
                    StringBuilder ua = new StringBuilder("Player/1.15.5 (");

                    // Each part has its own try block, so a failed encoding drops only that part,
                    // together with its trailing slash.
                    try {
                        if (!StringUtils.isEmpty(manufacturer) && !"unknown".equals(manufacturer)) {
                            ua.append(encodeNonAscii(manufacturer));
                            ua.append("/");
                        }
                    } catch (UnsupportedEncodingException e) {
                        nolog.a();
                    }

                    try {
                        if (!StringUtils.isEmpty(model) && !"unknown".equals(model)) {
                            ua.append(encodeNonAscii(model));
                            ua.append("/");
                        }
                    } catch (UnsupportedEncodingException e) {
                        nolog.a();
                    }

                    // The release string is appended as-is, without passing through
                    // encodeNonAscii.
                    ua.append("Android ").append(android.os.Build.VERSION.RELEASE).append(")");
                    userAgent = ua.toString();
                }
            }
        }

        return userAgent;
    }

    public static boolean isTvMode() {
        return tvMode;
    }

    private void installExceptionHandler() {
        // The handler is process-wide and can be registered once: an application created again in the same
        // process (as under Robolectric) replaces the one there.
        rx.plugins.RxJavaPlugins.getInstance().reset();
        rx.plugins.RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                nolog.a();

                // Network and interruption errors are logged by the call above and then dropped,
                // with no rethrow.
                if (e instanceof IOException || e instanceof SocketException || e instanceof InterruptedIOException || e instanceof InterruptedException) {
                    // that's likely a network or disposed exception

                } else if (e instanceof NullPointerException || e instanceof IllegalArgumentException || e instanceof IllegalStateException) {
                    // likely a bug: hand it to the thread's uncaught exception handler
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } else {
                    // Any type not matched above goes to the inherited handleError.
                    super.handleError(e);
                }
            }
        });
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns null if called before onCreate has built the component.
     */
    public ActivityInjector getAppComponent() {
        return appComponent;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // reportAppStart does not run here; it runs when Flurry later calls the listener.
        new FlurryAgent.Builder().withLogEnabled(false)
                .withListener(this::reportAppStart)
                .build(this, "FLURRY_API_KEY");

        // Installed before the component is built, so Rx errors raised while building it already
        // reach this handler.
        installExceptionHandler();

        AppComponent.Builder builder = AppComponent.builder();
        // Supplies the application itself as the context the component's graph is built from.
        builder.appContextModule(new AppContextModule(this));
        appComponent = builder.build();
    }
}
