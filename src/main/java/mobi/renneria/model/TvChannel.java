/*
 * Jackson fills a channel from JSON. Cover and links also have setters, so both can be replaced
 * after parsing while id, title and adult stay as read.
 */
package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

// A TV channel; its cover is a poster id that TvLinkResolver turns into a URL.
@JsonIgnoreProperties(ignoreUnknown = true)
public class TvChannel {
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("cover")
    private String cover;
    /**
     * False when the JSON has no "adult" key.
     */
    @JsonProperty("adult")
    private boolean adult;
    @JsonProperty("links")
    private List<TvLink> links;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isAdult() {
        return adult;
    }

    public List<TvLink> getLinks() {
        return links;
    }

    public void setLinks(List<TvLink> links) {
        this.links = links;
    }
}
