package mobi.renneria.ui.view;

import mobi.renneria.model.UpdateInfo;

/**
 * The view of the in-app update: the offer, the storage permission and the download progress.
 */
public interface ActivityCallbacks {
    void showUpdateDialog(UpdateInfo updateInfo);

    /**
     * A percentage; 100 or -1 hides the progress.
     */
    void onDownloadProgress(int progress);

    /**
     * The update download needs storage access; this asks for it.
     */
    void checkStoragePermission();
}
