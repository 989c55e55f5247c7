package mobi.renneria.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zond.R;

/**
 * The list is a queue of aspect states; its head is the current state.
 */
public class AspectButton extends AppCompatImageButton {
    private List<Integer> states;
    private Map<Integer, Integer> imageResources;

    public AspectButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Start order 1, 3, 0 means the current state is 1 and clicks cycle 1 → 3 → 0 → 1.
        states = new ArrayList<>(Arrays.asList(1, 3, 0));
        imageResources = new HashMap<>();
        imageResources.put(0, R.drawable.aspect_original);
        imageResources.put(1, R.drawable.aspect_width);
        imageResources.put(3, R.drawable.aspect_fill);
        updateImage();
    }

    // Shows the icon of the state the next click switches to.
    private void updateImage() {
        setImageResource(imageResources.get(states.get(1)));
    }

    /**
     * Rotates the head to the end and returns the new current state; from the start, the first
     * call returns 3.
     */
    public int cycleState() {
        Integer state = states.remove(0);
        states.add(state);
        updateImage();
        return states.get(0);
    }
}
