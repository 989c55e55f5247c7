// The start command (README): the app under Robolectric against the stand-in, not the real services.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import mobi.zond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app as the manifest declares it, under Robolectric, against the
 * stand-in. Prints what the first screen shows and saves it to target/start-screen.png. Not one of
 * the tests: its name matches none of the test patterns, so only -Dtest=Start runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Start {
    @Test
    public void start() throws Exception {
        // in the test, not before the class: its TLS has to be made under Robolectric's security provider
        StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // the first page, then a moment for its covers
        GridView grid = activity.findViewById(R.id.movies);
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end
                && (grid == null || grid.getChildCount() == 0); grid = activity.findViewById(R.id.movies)) {
            idle(50);
        }
        for (int i = 0; i < 40; i++) {
            idle(50);
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + (toolbar.getTitle() == null ? "(the logo, no title)" : toolbar.getTitle()));
        System.out.println("Grid (" + (grid == null ? 0 : grid.getCount()) + " loaded, "
                + (grid == null ? 0 : grid.getChildCount()) + " on screen):");
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.title);
            System.out.println("  " + title.getText());
        }

        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
