/*
 * Builds screens by hand under Robolectric and injects them from the application's component. It
 * checks that their fields get filled, and that the stream repository, watch history and API come
 * back as the same objects across separate injections. graph and api are public static helpers.
 * field reads private fields by reflection, so renaming an injected field breaks this test at
 * runtime, not at compile time.
 */
package mobi.renneria;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.ui.MainActivity;
import mobi.renneria.ui.VideoActivity;
import mobi.renneria.ui.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppGraphTest {
    /** The graph ZonaApplication.onCreate built, as screens reach it. */
    public static ActivityInjector graph() {
        return ((ZonaApplication) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** The ZonaApi the graph hands to MainActivity. */
    public static ZonaApi api() throws Exception {
        // The activity is only constructed and injected, never started, so only field injection is
        // exercised here.
        MainActivity main = new MainActivity();
        graph().inject(main);
        return (ZonaApi) field(main, "searchService");
    }

    static Object field(Object screen, String name) throws Exception {
        // getDeclaredField looks only at the screen's own class, not its superclasses, and
        // setAccessible lets private fields be read.
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    @Test
    public void graphInjectsScreensAndSharesItsSingletons() throws Exception {
        MainActivity main = new MainActivity();
        graph().inject(main);
        assertNotNull(field(main, "searchService"));
        assertNotNull(field(main, "imageLoader"));
        assertNotNull(field(main, "updateManager"));
        // Flurry reports without a session and must not throw.
        ((Analytics) field(main, "analytics")).trackWithValue(8, "query");

        VideoActivity first = new VideoActivity();
        VideoActivity second = new VideoActivity();
        graph().inject(first);
        graph().inject(second);
        assertNotNull(field(first, "streamRepository"));
        // Two separate injections yield the same instance, so these bindings are shared by the
        // graph rather than built per screen.
        assertSame(field(first, "streamRepository"), field(second, "streamRepository"));
        assertSame(field(first, "watchHistory"), field(second, "watchHistory"));
        // api() injects a third MainActivity, so this sameness shows the API is one shared
        // instance as well.
        assertSame(field(main, "searchService"), api());
    }
}
