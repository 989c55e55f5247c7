/*
 * Checks that SeriesDetailsPresenter drops its pending request for episode sources when the view
 * pauses and detaches. Every dependency is a proxy built by fake(). The ZonaApi fake answers every
 * call with a PublishSubject, and hasObservers on that subject shows whether a subscription is
 * still live.
 */
package mobi.renneria.ui.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Proxy;
import java.util.List;

import mobi.renneria.model.Movie;
import mobi.renneria.model.TvSeries;
import mobi.renneria.net.api.ZonaApi;
import mobi.renneria.presenter.MovieFilter;
import mobi.renneria.ui.view.TvSeriesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quasatec.api.stream.VideoSource;
import rx.Observable;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class SeriesDetailsPresenterTest {
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Object answer) {
        // Methods returning boolean get false, because a proxy returning null for a primitive
        // return type throws NullPointerException; every other method gets the given answer.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getReturnType() == boolean.class ? Boolean.FALSE : answer);
    }

    /** Leaving the screen while the episode keys load drops that request, so its reply never reaches a detached view. */
    @Test
    public void leavingWhileTheKeysLoadDropsTheirRequest() throws Exception {
        // Returned for any id by the series loader passed to the constructor.
        TvSeries series = new ObjectMapper().readValue("{\"id\": 401, \"name_id\": \"401-dozor\"}", TvSeries.class);
        PublishSubject<List<VideoSource>> sources = PublishSubject.create();
        SeriesDetailsPresenter presenter = new SeriesDetailsPresenter(RuntimeEnvironment.getApplication(), null,
                fake(ZonaApi.class, sources), id -> Observable.just(series), fake(MovieFilter.class, null),
                null, null, null);
        presenter.setMovie(new Movie());
        presenter.attach(fake(TvSeriesView.class, null));

        presenter.onResume();
        // onResume starts the request, which shows up as a subscriber on the subject.
        assertTrue(sources.hasObservers());
        presenter.onPause();
        presenter.detach();

        // The subject never emitted, so the request can only have ended by being unsubscribed
        // during onPause or detach.
        assertFalse(sources.hasObservers());
    }
}
