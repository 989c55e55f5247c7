package mobi.renneria.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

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
        // The current state starts at fixed width, and clicks cycle fixed width → fill → fit → fixed width.
        states = new ArrayList<>(Arrays.asList(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH,
                AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_FIT));
        imageResources = new HashMap<>();
        imageResources.put(AspectRatioFrameLayout.RESIZE_MODE_FIT, R.drawable.aspect_original);
        imageResources.put(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, R.drawable.aspect_width);
        imageResources.put(AspectRatioFrameLayout.RESIZE_MODE_FILL, R.drawable.aspect_fill);
        updateImage();
    }

    // Shows the icon of the state the next click switches to.
    private void updateImage() {
        setImageResource(imageResources.get(states.get(1)));
    }

    /**
     * Rotates the head to the end and returns the new current state; from the start, the first
     * call returns RESIZE_MODE_FILL.
     */
    public int cycleState() {
        Integer state = states.remove(0);
        states.add(state);
        updateImage();
        return states.get(0);
    }
}
