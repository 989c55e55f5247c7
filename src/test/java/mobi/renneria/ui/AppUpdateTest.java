/*
 * Drives MainActivity's in-app update flow under Robolectric: the offer dialog, the switch of the
 * app's base URL, the package download, the install intent, and the install-source and
 * storage-permission steps. The @Before method sets a different base URL so that the switch can be
 * seen. press waits for a dialog with a given title, clicks a button and then idles the main
 * looper. Tests adjust Robolectric's package manager before Launch.main(), because the dialog can
 * appear as soon as the activity is set up.
 */
package mobi.renneria.ui;

import static mobi.renneria.ui.Launch.await;
import static mobi.renneria.ui.Launch.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.renneria.ZonaApplication;
import mobi.renneria.ui.presenter.AppUpdatePresenter;
import mobi.zond.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIn;

/** The in-app update from MainActivity as launched, against the stand-in, which offers 1.16.0 (stubs/data/catalog.json). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * The storage permission that the update flow checks before downloading.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * The same application object, cast so its base URL can be read and set.
     */
    private final ZonaApplication zona = (ZonaApplication) application;

    /** A host other than the update info's, so that the switch shows. */
    @Before
    public void oldHost() {
        zona.setBaseUrl("http://old.media.example");
    }

    /** Presses a button of the dialog with this title, once it shows. */
    private static void press(String title, int button) throws Exception {
        // The dialog appears only after the update info arrives, so the wait also matches its
        // title to avoid pressing some other dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && title.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // With the permission already granted, accepting goes straight on to the download.
        shadowOf(application).grantPermissions(STORAGE);
        MainActivity activity = Launch.main().get();
        press("New version available", DialogInterface.BUTTON_POSITIVE);
        // Accepting also moves the app to the host taken from the update info.
        assertEquals("https://android1.media.example", zona.getBaseUrl());
        // The install activity is started only once the download has finished, so the test waits
        // for it.
        await(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://mobi.renneria.fileprovider/downloads/zona.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // in the app's own folder, which other apps can't write, and not in the shared Downloads
        assertEquals(256 * 1024, new File(application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zona.apk").length());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zona.apk").exists());
        assertTrue(((TextView) activity.findViewById(R.id.download_percent)).getText().toString().matches("\\d+%"));
        // After the download, the percent label still shows a value such as 100%, while the
        // progress bar control is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_control).getVisibility());
    }

    @Test
    public void anErrorStatusIsNoPackage() throws Exception {
        StandIn.start();
        List<Object> events = new ArrayList<>();
        // Calls the download directly with a missing package, so the response carries an error
        // status.
        AppUpdatePresenter.downloadApk("http://img.media.example/apk/missing.apk", new File(application.getCacheDir(), "zona.apk"))
                .subscribe(events::add, events::add, () -> events.add("completed"));
        await(() -> !events.isEmpty());
        // An error status must end in an IOException rather than a saved file; the list is the
        // failure message.
        assertTrue(events.toString(), events.get(0) instanceof IOException);
    }

    @Test
    public void sameVersionOffersNothingAndASecondResumeAsksNothing() throws Exception {
        // Reporting the installed version as the one offered means no dialog, yet the base URL is
        // still switched.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName()).versionName = "1.16.0";
        ActivityController<MainActivity> controller = Launch.main();
        await(() -> zona.getBaseUrl().equals("https://android1.media.example"));
        assertNull(ShadowDialog.getLatestDialog());

        // A second resume must not ask for the update info again.
        controller.pause().resume();
        // Gives half a second for any request to arrive before counting.
        Launch.settle();
        // pages returns one entry per recorded request, so 1 means the info was asked for only
        // once.
        assertEquals(1, pages("api.example", "/api/v1/app_update_info").size());
    }

    @Test
    public void cancelAndADeniedPermissionCancel() throws Exception {
        // With installs from this app not allowed, accepting first sends the user to the system
        // settings.
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(false);
        MainActivity activity = Launch.main().get();
        ShadowActivity shadow = shadowOf(activity);
        press("New version available", DialogInterface.BUTTON_NEGATIVE);
        // Cancelling starts nothing and asks for no permission.
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getLastRequestedPermission());

        // Update again: installs from this app are allowed first (request 2), then the permission (request 1) is denied
        activity.showUpdateDialog(null);
        press("New version available", DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        // Coming back from settings with installs now allowed moves on to the permission request.
        shadow.receiveResult(settings, MainActivity.RESULT_OK, null);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // Clears the activities already started, so any download or install that starts after the
        // denial would show below.
        shadow.clearNextStartedActivities();
        activity.onRequestPermissionsResult(1, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // After the denial there is no second request, and nothing starts.
        assertSame(request, shadow.getLastRequestedPermission());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void theRationaleLeadsToTheRequest() throws Exception {
        // With a rationale due, accepting first shows the Permission required dialog. Its positive
        // button then makes request 1.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        shadowOf(application.getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity activity = Launch.main().get();
        press("New version available", DialogInterface.BUTTON_POSITIVE);

        press("Permission required", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
