/*
 * Performs the HTTP calls behind an OAuth service base class with OkHttp. HEAD, form POST and GET
 * each build a fresh client, copy the caller's headers onto the request, run it synchronously and
 * return the body text wrapped in an OAuthToken. When the caller passes a map, every response
 * header is copied into it with all of its values. A network interceptor fills in a fixed browser
 * User-Agent only for requests that carry none, and getUserAgent lets the base class choose a
 * value per tag. No state is kept between calls.
 */
package mobi.renneria.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import oauth.core.AbstractOAuthService;
import oauth.core.OAuthToken;

import mobi.renneria.ZonaApplication;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpRequester extends AbstractOAuthService {

    public OkHttpRequester() {
        super(DefaultHttpConfig.instance);
    }

    /**
     * Each call gets its own client with 5000 ms connect and read timeouts.
     */
    private OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(5000, TimeUnit.MILLISECONDS)
                .readTimeout(5000, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(chain -> {
                    Request original = chain.request();

                    // As a network interceptor it sees each request actually sent, including
                    // redirect hops; a caller-supplied User-Agent is kept, and a blank or absent
                    // one is replaced.
                    if (util.StringUtils.isBlank(original.header("User-Agent"))) {
                        Request withUserAgent = original.newBuilder()
                                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36")
                                .build();
                        return chain.proceed(withUserAgent);
                    }

                    return chain.proceed(original);
                })
                .build();
    }

    @Override
    public String getUserAgent(String tag) {
        // Only the "mobilink" tag gets the application-wide agent; every other tag, null included,
        // falls back to the fixed browser string.
        if ("mobilink".equals(tag)) {
            return ZonaApplication.getUserAgent();
        }
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36";
    }

    @Override
    public OAuthToken fetchHeaders(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
        OkHttpClient client = createClient();

        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                // header() sets rather than appends, so each map entry becomes exactly one header
                // value on the request.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        builder.url(url);

        builder.head();

        // Execute the request and retrieve the response.
        okhttp3.Response response = client.newCall(builder.build()).execute();
        if (responseHeaders != null) {
            // Retrieve the response headers.
            for (String name : response.headers().names()) {
                // headers(name) returns every value for that name, so repeated headers stay
                // together in one list; a key already in the map is overwritten.
                responseHeaders.put(name, response.headers(name));
            }
        }
        // The call blocks, and network failures reach the caller as IOException.
        return new OAuthToken(response.body().string(), null, null);
    }

    @Override
    public OAuthToken post(String url, Map<String, String> formData, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
        OkHttpClient client = createClient();

        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry: formData.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody formBody = formBuilder.build();

        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        builder.url(url);
        builder.post(formBody);

        // Execute the request and retrieve the response.
        okhttp3.Response response = client.newCall(builder.build()).execute();
        if (responseHeaders != null) {
            // Retrieve the response headers.
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.headers(name));
            }
        }
        return new OAuthToken(response.body().string(), null, null);
    }

    @Override
    public OAuthToken request(String url, Map<String, String> headers, Map<String, List<String>> responseHeaders) throws IOException {
        OkHttpClient client = createClient();

        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        builder.url(url);

        // Execute the request and retrieve the response.
        okhttp3.Response response = client.newCall(builder.build()).execute();
        if (responseHeaders != null) {
            // Retrieve the response headers.
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.headers(name));
            }
        }

        String requestUri = null;
        // priorResponse is set only when a redirect or auth retry happened. In that case the
        // token's second field holds the URL finally fetched, so a request to /a redirected to /b
        // yields /b; otherwise the field stays null.
        if (response.priorResponse() != null) {
            requestUri = response.request().url().toString();
        }
        return new OAuthToken(response.body().string(), requestUri, null);
    }
}
