package mobi.renneria.ui.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * Provides the one Analytics of the graph; it reports through Flurry, as the application start does.
 */
public class AnalyticsModule {
    /**
     * Each call builds a new instance. It keeps no state, and events go straight to FlurryAgent.
     */
    Analytics provideAnalytics() {
        return new Analytics() {
            @Override
            public void track(int event) {
                // The event number is the event name: event 4 is logged as "4".
                FlurryAgent.logEvent(String.valueOf(event));
            }

            @Override
            public void trackWithValue(int event, String value) {
                // The value is sent under the parameter key "value".
                FlurryAgent.logEvent(String.valueOf(event), Collections.singletonMap("value", value));
            }
        };
    }
}
