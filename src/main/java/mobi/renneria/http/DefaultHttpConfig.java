package mobi.renneria.http;

import m.a.a.a.a.d;

/**
 * Singleton config passed to the base requester; the private constructor leaves instance as the
 * only object.
 */
public final class DefaultHttpConfig implements d {

    public static final DefaultHttpConfig instance = new DefaultHttpConfig();

    private DefaultHttpConfig() {
    }
}
