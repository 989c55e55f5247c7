package mobi.renneria.presenter;

import java.util.List;

import rx.Observable;

import ru.quasatec.api.stream.StreamInfo;

/**
 * Loads the flat list of streams for a playlist using an access token.
 */
public interface StreamProvider {

  Observable<List<StreamInfo>> loadStreams(long playlistId, String token);
}
