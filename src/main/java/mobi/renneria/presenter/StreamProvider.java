package mobi.renneria.presenter;

import java.util.List;

import rx.Observable;

import ru.quasatec.api.stream.StreamInfo;

/**
 * Loads the streams of every video source of a movie or episode, as one flat list.
 */
public interface StreamProvider {

  Observable<List<StreamInfo>> loadStreams(long kinopoiskId, String episodeKey);
}
