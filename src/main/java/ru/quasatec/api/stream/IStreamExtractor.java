/*
 * Turns a download link key into stream lists, either for a movie or for a season and episode,
 * against a base URL that callers can set.
 */
package ru.quasatec.api.stream;

import java.util.List;

public interface IStreamExtractor {
    List<StreamInfo> getStreams(String downloadLinkKey);
    List<StreamInfo> getStreams(String downloadLinkKey, int season, int episode);
    List<StreamInfo> getTrailers(String downloadLinkKey);
    void setBaseUrl(String baseUrl);
}
