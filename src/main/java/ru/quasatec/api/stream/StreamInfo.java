/*
 * Holds one playable stream with no setters: its translation label, its quality label, its URL and
 * the user agent to send when fetching it.
 */
package ru.quasatec.api.stream;

public class StreamInfo {
    private String translation;
    private String quality;
    private String url;
    private String userAgent;

    public StreamInfo(String translation, String quality, String url, String userAgent) {
        this.translation = translation;
        this.quality = quality;
        this.url = url;
        this.userAgent = userAgent;
    }

    public String getQuality() {
        return quality;
    }

    public String getTranslation() {
        return translation;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String toString() {
        // The user agent is left out of the text form.
        return String.format("StreamInfo [translation=%s, quality=%s, url=%s]", translation, quality, url);
    }
}
