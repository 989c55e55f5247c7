/*
 * Checks a server for a newer app release and, on request, downloads the package and opens the
 * system installer for it. attachView starts the check at most once per calendar day. onUpdateInfo
 * stores the returned info, moves the application to the base URL it carries, and asks the view
 * for an update dialog when the version comparison says so. downloadUpdate later reads that stored
 * info, streams the package into the app's external downloads folder through downloadApk, forwards
 * progress to the view and hands the finished file to installApk. onPause cancels only a pending
 * update check.
 */
package mobi.renneria.ui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.renneria.ZonaApplication;
import mobi.renneria.model.UpdateInfo;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.ui.util.StringUtils;
import mobi.renneria.ui.view.ActivityCallbacks;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.nolog;

public class AppUpdatePresenter implements UpdatePresenter {

    private final Context context;

    private final ZonaApi api;

    /**
     * Set by attachView; downloadUpdate, the progress callbacks and installApk all expect it to be
     * set.
     */
    private ActivityCallbacks view;

    /**
     * Kept only in memory, so a new presenter instance checks again; it is set only after a
     * response has been handled, so a failed check is tried again on the next attach.
     */
    private Date lastCheckTime;

    /**
     * Latest response from the update check; downloadUpdate reads its package URL from here, so
     * the check must have answered first.
     */
    private UpdateInfo updateInfo;

    private Subscription subscription;

    public AppUpdatePresenter(Context context, ZonaApi api) {
        this.context = context;
        this.api = api;
    }

    /**
     * Compares day, month and year in the default time zone, so 23:59 on one day and 00:01 on the
     * next count as different days and trigger a new check.
     */
    private boolean isSameDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        Calendar storedCalendar = Calendar.getInstance();
        storedCalendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_MONTH) == storedCalendar.get(Calendar.DAY_OF_MONTH) &&
                calendar.get(Calendar.MONTH) == storedCalendar.get(Calendar.MONTH) &&
                calendar.get(Calendar.YEAR) == storedCalendar.get(Calendar.YEAR);
    }

    private void onUpdateInfo(UpdateInfo info) {

        updateInfo = info;

        try {
            String baseUrl = info.getBaseUrl();
            nolog.log();
            ZonaApplication application = (ZonaApplication) context.getApplicationContext();
            // The response carries the base URL to use from now on; it is written to the
            // application only when it differs from the current one.
            if (!application.getBaseUrl().equals(baseUrl)) {
                application.setBaseUrl(baseUrl);
            }

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A negative result when comparing the installed versionName with the latest version
            // is the only case that shows the dialog; with no view attached the dialog is skipped,
            // yet the check still counts for today.
            int versionDiff = StringUtils.compareVersions(packageInfo.versionName, info.getLastVersion());

            if (versionDiff < 0 && view != null) {
                view.showUpdateDialog(info);
            }

        } catch (PackageManager.NameNotFoundException e) {
            nolog.log();
        }

        // Reached even when the package lookup fails, so the day is marked as checked either way.
        lastCheckTime = new Date();
    }

    /**
     * Each subscription starts its own download with a new client, writes the body to the file and
     * emits percentages; the work runs on the I/O scheduler and results arrive on the main thread.
     */
    public static Observable<Integer> downloadApk(@NonNull final String url,
                                                  @NonNull final File file) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                OkHttpClient client = new OkHttpClient();
                BufferedSink sink = null;
                Source source = null;

                try {
                    okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                    Response response = client.newCall(request).execute();
                    // An error status answers with an error page, not the package.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Can't download the update: " + response);
                    }
                    ResponseBody body = response.body();
                    long contentLength = body.contentLength();
                    source = body.source();

                    // The source reads straight into the sink's buffer and emitCompleteSegments
                    // writes out full segments as they fill, so bytes are not copied through a
                    // separate array and memory stays bounded.
                    sink = Okio.buffer(Okio.sink(file));
                    Buffer sinkBuffer = sink.buffer();

                    long totalBytesRead = 0;
                    int bufferSize = 8 * 1024;
                    // Each pass reads up to 8 KiB; read returns -1 at the end of the body.
                    for (long bytesRead; (bytesRead = source.read(sinkBuffer, bufferSize)) != -1; ) {
                        sink.emitCompleteSegments();
                        // Multiplying before dividing keeps the share in long arithmetic: 500,000
                        // of 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25.
                        totalBytesRead += bytesRead;
                        // Without a Content-Length the share can't be told, and 0 is shown.
                        int progress = contentLength > 0 ? (int) ((totalBytesRead * 100) / contentLength) : 0;
                        subscriber.onNext(progress);
                    }
                    // Writes the last partial segment, which emitCompleteSegments leaves in the
                    // buffer.
                    sink.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                    // The return skips onCompleted, so a failed download never reaches the install
                    // step; the finally block still closes both ends.
                    subscriber.onError(e);
                    return;
                } finally {
                    Util.closeQuietly(sink);
                    Util.closeQuietly(source);
                }

                // throttleFirst lets through the first value of each one-second window and drops
                // the rest, so later percentages, even the final one, may never reach the view;
                // completion still passes.
                subscriber.onCompleted();
            }
        }).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    private void onDownloadProgress(Integer progress) {
        view.onDownloadProgress(progress);
    }

    private void installApk(String apkPath, Uri apkUri) {

        // The last progress value can be dropped by the one-second throttle, so the bar is set to
        // full here before the installer opens.
        view.onDownloadProgress(100);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(apkPath);
            Uri uri = FileProvider.getUriForFile(context, "mobi.renneria.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK is needed because the context is not required to be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            List<ResolveInfo> resInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);


            // Grants the URI to each app that can handle the install intent, on top of the flags
            // set on the intent itself.
            for (ResolveInfo app : resInfoList) {
                String packageName = app.activityInfo.packageName;
                context.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    @Override
    public void attachView(ActivityCallbacks view) {
        this.view = view;
        // Check for updates at most once a day
        if (lastCheckTime == null || !isSameDay(lastCheckTime)) {
            // Only this subscription is kept, so onPause can cancel it; errors are swallowed and
            // leave lastCheckTime unchanged.
            subscription = api.getUpdateInfo()
                    .subscribe(info -> onUpdateInfo(info),
                            error -> {
                                nolog.log();
                            });
        }
    }

    @Override
    public void downloadUpdate() {
        // Without the storage permission the view is asked to request it, and nothing is
        // downloaded in this call.
        if (PackageManager.PERMISSION_GRANTED ==
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // The app's own folder: other apps can't replace the package there before it is installed.
            File mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            // Any failure in this block is printed and the download is not started, including when
            // no update info has arrived yet (updateInfo is null) or getExternalFilesDir returns
            // null because no external storage is available.
            try {

                mediaStorageDir.mkdirs();

                String path = mediaStorageDir.getCanonicalPath() + "/";
                // Every download uses the same file name, so an earlier package is removed below
                // before the new one is written.
                String fileName = path + "zona.apk";

                Uri downloadUri = Uri.parse(updateInfo.getApkUrl());


                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }

                Uri fileUri = Uri.parse("file://" + fileName);

                downloadApk(downloadUri.toString(), file)
                        .subscribe(progress -> onDownloadProgress(progress),
                                error -> {
                                    error.printStackTrace();
                                    // -1 hides the progress: the download has ended.
                                    onDownloadProgress(-1);
                                },
                                () -> installApk(fileName, fileUri));


            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            view.checkStoragePermission();
        }
    }

    @Override
    public void cancelUpdate() {

    }

    @Override
    public void onPause() {
        // Stops a pending update check so its result doesn't reach a paused view; lastCheckTime
        // stays unset, so the next attach checks again.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
