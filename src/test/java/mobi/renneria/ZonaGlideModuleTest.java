package mobi.renneria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mobi.renneria.ui.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ZonaGlideModuleTest {

    /** Glide is a singleton of the sandbox: built afresh through this test's app, and left unbuilt for the next. */
    @Before
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** The app's Glide comes from the generated module, and a cover is downloaded into its disk cache. */
    @Test
    public void coverIsDownloadedIntoTheModulesDiskCache() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // GlideRequests is the generated request type, so this holds only when the app's module
        // was used.
        assertTrue(Glide.with(app) instanceof GlideRequests);

        // as MainActivity's search suggestions do it, off the main thread
        ExecutorService io = Executors.newSingleThreadExecutor();
        // downloadOnly stores the source without decoding it; Integer.MIN_VALUE is Glide's
        // original-size marker, and the blocking get stays on the worker thread.
        Future<File> download = io.submit(() -> Glide.with(app).downloadOnly().diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(Uri.parse("http://img.media.example/cover/301.png")).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get(30, TimeUnit.SECONDS));
        // The download must finish before the executor is shut down.
        Launch.await(download::isDone);
        io.shutdown();
        File cover = download.get();

        // image_manager_disk_cache under the cache dir is Glide's default disk cache location.
        assertEquals(new File(app.getCacheDir(), "image_manager_disk_cache"), cover.getParentFile());
        assertTrue(cover.length() > 0);
    }
}
