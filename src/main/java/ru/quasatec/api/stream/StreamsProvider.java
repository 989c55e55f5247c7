/*
 * Sends each video source to an extractor chosen by its source type id and collects the results as
 * VideoSourceStreams. A movie is resolved by its link key alone. An episode needs an SxxEyy-style
 * episode key, which is parsed into season and episode numbers. A source is dropped when its type
 * is unknown, its content type is unknown or its episode key does not match. Results from type 1
 * are appended, while all others are inserted at the front, so non-type-1 results end up first, in
 * reverse input order.
 */
package ru.quasatec.api.stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oauth.core.OAuthService;

import ru.quasatec.api.stream.hdrezka.HDRezkaStreamExtractor;
import ru.quasatec.api.stream.mobilink.MobilinkStreamExtractor;

public class StreamsProvider {
    private static final int CONTENT_TYPE_EPISODE = 2;
    private static final int CONTENT_TYPE_MOVIE = 1;
    /**
     * find() accepts the first S<digits>E<digits> run anywhere in the key, and the match is
     * case-sensitive. For example, "show.S02E10" gives season 2 and episode 10.
     */
    private static final Pattern EPISODE_PATTERN = Pattern.compile("S(\\d+)E(\\d+)");
    private static final Integer MOBILINK_SOURCE_TYPE = 1;
    private static final Integer HDREZKA_SOURCE_TYPE = 2;

    /**
     * Keyed by source type id and filled once, in the constructor.
     */
    private Map<Integer, IStreamExtractor> streamExtractors = new HashMap<>();

    public StreamsProvider(OAuthService httpClient) {
        streamExtractors.put(MOBILINK_SOURCE_TYPE, new MobilinkStreamExtractor(httpClient));
        streamExtractors.put(HDREZKA_SOURCE_TYPE, new HDRezkaStreamExtractor(httpClient));
    }

    public List<VideoSourceStreams> getStreams(List<VideoSource> sources) {
        List<VideoSourceStreams> result = new ArrayList<>();
        for (VideoSource source: sources) {
            // The int type id is boxed to Integer for the map lookup.
            IStreamExtractor extractor = streamExtractors.get(source.getVideoSourceTypeId());
            if (extractor != null) {
                List<StreamInfo> streams = null;
                switch (source.getVideoContentTypeId()) {
                case CONTENT_TYPE_MOVIE:
                    streams = extractor.getStreams(source.getDownloadLinkKey());
                    break;
                case CONTENT_TYPE_EPISODE:
                    String episodeKey = source.getEpisodeKey();
                    Matcher matcher = EPISODE_PATTERN.matcher(episodeKey);
                    if (matcher.find()) {
                        streams = extractor.getStreams(source.getDownloadLinkKey(), Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
                    }
                    break;

                default:
                    break;
                }
                // A null list means no extractor call was made, either because the content type is
                // unknown or because no episode pattern was found.
                if (streams != null) {
                    VideoSourceStreams videoSourceStreams = new VideoSourceStreams(source, streams);
                    // The Integer constant is unboxed here, so this is a numeric comparison. For
                    // example, sources A(type 2), B(type 1) and C(type 2) give the result [C, A,
                    // B].
                    if (source.getVideoSourceTypeId() == MOBILINK_SOURCE_TYPE) {
                        result.add(videoSourceStreams);
                    } else {
                        result.add(0, videoSourceStreams);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Type ids with no registered extractor are ignored.
     */
    public void setBaseUrl(Integer sourceTypeId, String baseUrl) {
        IStreamExtractor extractor = streamExtractors.get(sourceTypeId);
        if (extractor != null) {
            extractor.setBaseUrl(baseUrl);
        }
    }
}
