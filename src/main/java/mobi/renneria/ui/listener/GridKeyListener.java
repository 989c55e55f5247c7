/*
 * Handles key events on a grid. A D-pad-left press on a selected item in the first column opens
 * the activity's drawer and consumes the key; any other key, a key-up, or a grid with nothing
 * selected returns false so the event goes on.
 */
package mobi.renneria.ui.listener;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import mobi.renneria.ui.MainActivity;

/**
 * D-pad left on an item of the grid's first column opens the navigation drawer.
 */
public class GridKeyListener implements View.OnKeyListener {
    private final GridView grid;
    private final MainActivity activity;

    public GridKeyListener(GridView grid, MainActivity activity) {
        this.grid = grid;
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Checking ACTION_DOWN alone opens the drawer once per press, not again on release.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            int position = grid.getSelectedItemPosition();
            // Modulo the column count is 0 only in the first column: with 4 columns, positions 0,
            // 4 and 8 pass, while 5 gives 1 and does not.
            if (position != GridView.INVALID_POSITION && position % grid.getNumColumns() == 0) {
                activity.openNavigationDrawer();
                return true;
            }
        }
        return false;
    }
}
