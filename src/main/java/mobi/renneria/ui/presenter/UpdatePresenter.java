/*
 * Contract for checking, downloading and cancelling app updates while a view is attached.
 */
package mobi.renneria.ui.presenter;

import mobi.renneria.ui.view.ActivityCallbacks;

public interface UpdatePresenter {

    void attachView(ActivityCallbacks view);

    void downloadUpdate();

    void cancelUpdate();

    void onPause();
}
