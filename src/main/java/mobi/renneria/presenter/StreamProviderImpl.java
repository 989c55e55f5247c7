package mobi.renneria.presenter;

import java.util.ArrayList;
import java.util.List;

import mobi.renneria.net.api.ContentApi;

import n.b;
import n.j.b.a;
import n.p.c;

import ru.quasatec.api.stream.StreamInfo;
import ru.quasatec.api.stream.StreamsProvider;
import ru.quasatec.api.stream.VideoSourceStreams;

public class StreamProviderImpl implements StreamProvider {

  private final ContentApi repository;
  private final StreamsProvider streamsProvider;

  public StreamProviderImpl(ContentApi repository, StreamsProvider streamsProvider) {
    this.repository = repository;
    this.streamsProvider = streamsProvider;
  }

  /**
   * Joins the streams of every video source into one list, keeping the source order.
   */
  private List flattenStreams(List list) {
    List flattenStreams = new ArrayList();
    for (VideoSourceStreams streams : streamsProvider.getStreams(list)) {
      flattenStreams.addAll(streams.getStreams());
    }
    return flattenStreams;
  }

  @Override public b<List<StreamInfo>> loadStreams(long playlistId, String token) {
    // The source lookup and flattening run on the first scheduler; results are delivered on the
    // second.
    return repository.getVideoSources(playlistId, token)
        .m(c.b())
        .k(this::flattenStreams)
        .m(a.a());
  }
}
