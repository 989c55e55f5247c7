/*
 * Pairs a video source with the stream list an extractor returned for it. StreamsProvider builds
 * one for each source that yields a non-null list.
 */
package ru.quasatec.api.stream;

import java.util.List;

public class VideoSourceStreams {
    private VideoSource videoSource;
    private List<StreamInfo> streams;

    public VideoSourceStreams(VideoSource videoSource, List<StreamInfo> streams) {
        this.videoSource = videoSource;
        this.streams = streams;
    }

    public List<StreamInfo> getStreams() {
        return streams;
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }
}
