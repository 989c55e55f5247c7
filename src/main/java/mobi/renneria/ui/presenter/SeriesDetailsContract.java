/*
 * Presenter for a favorites view that also reacts to the screen resuming.
 */
package mobi.renneria.ui.presenter;

import mobi.renneria.ui.view.FavoritesView;

public interface SeriesDetailsContract extends Presenter<FavoritesView> {

    void onResume();

}
