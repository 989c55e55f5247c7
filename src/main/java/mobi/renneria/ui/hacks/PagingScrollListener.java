package mobi.renneria.ui.hacks;

import android.widget.AbsListView;

/**
 * Asks for the next page when the last item comes into view.
 */
public abstract class PagingScrollListener implements AbsListView.OnScrollListener {
    private int page = 1;

    /**
     * Returns true when a page was asked for, false while one is loading or none remain.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount > 0 keeps an empty list, where 0 + 0 >= 0 holds, from asking for page 2.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && onLoadMore(page + 1, totalItemCount)) {
            // Advances only when onLoadMore accepted, so a refused request is asked again with the
            // same page number.
            page++;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
