package mobi.renneria.ui;

import static mobi.renneria.ui.MainLaunch.await;
import static mobi.renneria.ui.MainLaunch.launch;
import static mobi.renneria.ui.MainLaunch.pages;
import static mobi.renneria.ui.MainLaunch.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import mobi.renneria.ZonaApplication;
import mobi.zond.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application application = RuntimeEnvironment.getApplication();
    private final ZonaApplication zona = (ZonaApplication) application;

    @BeforeClass
    public static void standIn() throws Exception {
        StandIn.start();
    }

    /** A host other than the update info's, so that the switch shows. */
    @Before
    public void oldHost() {
        zona.setBaseUrl("http://old.media.example");
    }

    private static AlertDialog dialog(String title) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && title.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        MainActivity activity = launch().get();
        AlertDialog offer = dialog("New version available");
        assertEquals("https://android1.media.example", zona.getBaseUrl());

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://mobi.renneria.fileprovider/downloads/zona.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(256 * 1024, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zona.apk").length());
        assertTrue(((TextView) activity.findViewById(R.id.download_percent)).getText().toString().matches("\\d+%"));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_control).getVisibility());
    }

    @Test
    public void sameVersionOffersNothingAndASecondResumeAsksNothing() throws Exception {
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionName = "1.16.0";
        ActivityController<MainActivity> controller = launch();
        await(() -> zona.getBaseUrl().equals("https://android1.media.example"));
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().resume();
        settle();
        assertEquals(1, pages("api.example", "/api/v1/app_update_info").size());
    }

    @Test
    public void cancelAndADeniedPermissionCancel() throws Exception {
        MainActivity activity = launch().get();
        ShadowActivity shadow = shadowOf(activity);
        dialog("New version available").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getLastRequestedPermission());

        // Update again: installs from this app are allowed first (request 2), then the permission (request 1) is denied
        activity.showUpdateDialog(null);
        dialog("New version available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(2, settings.requestCode);
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, MainActivity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        activity.onRequestPermissionsResult(1, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(request, shadow.getLastRequestedPermission());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void theRationaleLeadsToTheRequest() throws Exception {
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = launch().get();
        dialog("New version available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        dialog("Permission required").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
