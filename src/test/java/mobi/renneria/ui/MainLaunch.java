package mobi.renneria.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StandIn;

/** MainActivity as the manifest launches it, and waiting for what the stand-in sends. */
final class MainLaunch {
    private MainLaunch() {
    }

    static ActivityController<MainActivity> launch() throws Exception {
        StandIn.start().clearCalls();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<MainActivity> main = (Class<MainActivity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(main, launcher).setup();
    }

    static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets what the app has sent for settle: half a second of idling. */
    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The page parameter of each request the stand-in saw for this host and path, oldest first. */
    static List<String> pages(String host, String path) throws Exception {
        return StandIn.start().calls().stream().filter(call -> call.url.host().equals(host) && call.url.encodedPath().equals(path))
                .map(call -> call.url.queryParameter("page")).collect(Collectors.toList());
    }
}
