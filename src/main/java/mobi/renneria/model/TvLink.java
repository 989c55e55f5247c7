package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// One source of a TV channel: zona:?xt=urn:<kind>:<URL-encoded page or stream URL>.
@JsonIgnoreProperties(ignoreUnknown = true)
public class TvLink {
    /**
     * Kept as sent. The inner URL stays encoded here.
     */
    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
