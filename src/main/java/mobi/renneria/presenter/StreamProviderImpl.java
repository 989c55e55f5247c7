/*
 * Fetches a title's video sources from the ZonaApi, resolves each source's streams through
 * StreamsProvider, and emits them merged into one list.
 */
package mobi.renneria.presenter;

import java.util.ArrayList;
import java.util.List;

import mobi.renneria.net.api.ZonaApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.StreamsProvider;
import ru.quasatec.api.stream.VideoSource;
import ru.quasatec.api.stream.VideoSourceStreams;

public class StreamProviderImpl implements StreamProvider {

  private final ZonaApi repository;
  private final StreamsProvider streamsProvider;

  public StreamProviderImpl(ZonaApi repository, StreamsProvider streamsProvider) {
    this.repository = repository;
    this.streamsProvider = streamsProvider;
  }

  /**
   * Keeps the order StreamsProvider returns, appending each source's streams in turn.
   */
  private List<StreamInfo> flattenStreams(List<VideoSource> list) {
    List<StreamInfo> allStreams = new ArrayList<>();
    for (VideoSourceStreams streams : streamsProvider.getStreams(list)) {
      allStreams.addAll(streams.getStreams());
    }
    return allStreams;
  }

  @Override public Observable<List<StreamInfo>> loadStreams(long kinopoiskId, String episodeKey) {
    // getStreams runs on the io scheduler because map follows the first observeOn; the merged list
    // is then delivered on the Android main thread.
    return repository.getVideoSources(kinopoiskId, episodeKey)
        .observeOn(Schedulers.io())
        .map(this::flattenStreams)
        .observeOn(AndroidSchedulers.mainThread());
  }
}
