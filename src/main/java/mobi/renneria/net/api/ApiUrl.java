/*
 * Holds one OkHttp URL parsed from a string; HttpUrl.parse yields null for malformed input, and
 * that null is stored as is.
 */
package mobi.renneria.net.api;

import okhttp3.HttpUrl;

public class ApiUrl {

    private HttpUrl url;

    public ApiUrl(String url) {
        this.url = HttpUrl.parse(url);
    }

    public HttpUrl getUrl() {
        return url;
    }
}
