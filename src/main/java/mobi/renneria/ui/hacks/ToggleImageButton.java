package mobi.renneria.ui.hacks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import mobi.renneria.CheckedAttrs;

/**
 * An ImageButton whose drawables follow a checked state. The state changes only through
 * setChecked; a click does not flip it.
 */
public class ToggleImageButton extends ImageButton {
    private boolean checked;

    public ToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // Only a real change refreshes the drawables.
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked state that mergeDrawableStates may add below.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CheckedAttrs.CHECKED_ATTRS);
        }
        return state;
    }
}
