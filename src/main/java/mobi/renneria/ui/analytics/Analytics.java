package mobi.renneria.ui.analytics;

/**
 * Reports user events by number: 1 movies, 2 TV shows, 3 search, 4 play, 8 nothing found, 9 favourites,
 * 10 added to favourites, 11 removed from favourites, 14 TV channels.
 */
public interface Analytics {
    /**
     * The event number is all the report carries.
     */
    void track(int event);

    /**
     * The value is attached to the event as one parameter.
     */
    void trackWithValue(int event, String value);
}
