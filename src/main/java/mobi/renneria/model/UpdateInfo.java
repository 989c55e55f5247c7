package mobi.renneria.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

// What the update check returns: the API host to use, the latest version and its APK, and the ad URL.
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateInfo {
    /**
     * Every field here is null when the response lacks it, so callers must check before use.
     */
    @JsonProperty("base_url")
    private String baseUrl;
    /**
     * Kept as text. Nothing here parses or compares it.
     */
    @JsonProperty("last_version")
    private String lastVersion;
    @JsonProperty("apk_url")
    private String apkUrl;
    @JsonProperty("vast_url")
    private String vastUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getVastUrl() {
        return vastUrl;
    }
}
