/*
 * A presenter that fetches items in pages and reports whether it is busy and whether more pages
 * remain.
 */
package mobi.renneria.ui.presenter;

import mobi.renneria.ui.view.FragmentHost;

public interface PagedLoader<T> extends Presenter<FragmentHost<T>> {
    boolean isLoading();

    void loadNextPage();
    boolean hasNext();
}
