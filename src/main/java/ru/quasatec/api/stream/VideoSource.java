/*
 * Describes one video source with read-only fields. StreamsProvider uses the source type id to
 * pick an extractor, the content type id to choose the call, and the link and episode keys as call
 * inputs.
 */
package ru.quasatec.api.stream;

public class VideoSource {
    private String downloadLinkKey;
    private String episodeKey;
    private String id;
    private long kinopoiskId;
    private int videoContentTypeId;
    private int videoSourceTypeId;

    public String getDownloadLinkKey() {
        return downloadLinkKey;
    }

    public String getEpisodeKey() {
        return episodeKey;
    }

    public String getId() {
        return id;
    }

    public long getKinopoiskId() {
        return kinopoiskId;
    }

    public int getVideoContentTypeId() {
        return videoContentTypeId;
    }

    public int getVideoSourceTypeId() {
        return videoSourceTypeId;
    }
}
