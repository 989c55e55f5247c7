/*
 * Adds a client_time query parameter and a User-Agent header to each request that passes through
 * this OkHttp interceptor. If the URL has a path segment exactly equal to "video", client_time
 * comes from the Date header of a HEAD request to the parent path. That time is cut to whole
 * seconds and given a millisecond part hashed from the seconds and the user agent. Other URLs get
 * the device clock in milliseconds. One SimpleDateFormat is shared, so parsing it is locked
 * because requests can run at the same time.
 */
package mobi.renneria.net.api;

import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mobi.renneria.ZonaApplication;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.nolog;

public class ClientTimeInterceptor implements Interceptor {

    /**
     * Static, so every instance and thread uses this one formatter; SimpleDateFormat keeps state
     * while parsing, which is why its parse call below is synchronized. The US locale matches the
     * English day and month names in HTTP Date headers.
     */
    private static final SimpleDateFormat dateFormat
            = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

    /**
     * Keeps the whole seconds and replaces the milliseconds with a 0–999 hash of the seconds plus
     * userAgent. Example: 12345678 ms gives 12345 s, so the result is 12345000 + timeHash(12345, userAgent).
     */
    private static long toServerTime(long time, String userAgent) {
        time -= time % 1000; // truncate to whole seconds
        time /= 1000; //to seconds
        return time * 1000 + timeHash(time, userAgent); // to milliseconds
    }

    /**
     * Returns the client_time value as a decimal string; contains() matches whole segments only,
     * so a segment like "videos" takes the plain-clock branch.
     */
    private String clientTime(HttpUrl url) {
        String time;
        final List<String> segments = url.pathSegments();
        final boolean isVideoSources = segments.contains("video");
        if (isVideoSources) {
            // The HEAD target keeps the scheme, the host and every path segment but the last; the
            // query is not copied and the port falls back to the scheme default. Example:
            // /api/v1/video/42 gives /api/v1/video.
            final HttpUrl headUrl = new HttpUrl.Builder()
                    .scheme(url.scheme())
                    .host(url.host())
                    .addPathSegments(TextUtils.join("/", segments.subList(0, segments.size() - 1)))
                    .build();
            // A fresh client with no interceptors, so the HEAD request does not re-enter this
            // interceptor.
            final OkHttpClient headClient = new OkHttpClient.Builder().build();
            //try to get server time three times
            int tryCount = 0;
            long delay = 0;
            // Trace: attempt 1 runs at once and sets delay to 100; attempt 2 sleeps 100 ms and
            // sets 200; attempt 3 sleeps 200 ms. Only failures increment tryCount, because a
            // success returns from inside the loop.
            while (tryCount < 3) {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                        // Skipped when sleep is interrupted, so the next wait reuses the same
                        // delay.
                        delay += 100;
                    } catch (InterruptedException e) {
                        //noop
                    }
                } else {
                    delay += 100;
                }
                try {
                    final Request request = new Request.Builder()
                            .url(headUrl)
                            .head()
                            .addHeader("User-Agent", ZonaApplication.getUserAgent())
                            .build();

                    final Response response = headClient.newCall(request).execute();
                    // A missing Date header gives null, parse then throws, and that counts as a
                    // failed attempt; the response is closed before parsing, so its connection is
                    // released either way.
                    final String headDate = response.header("Date");
                    response.close();
                    synchronized (dateFormat) {
                        Date date = dateFormat.parse(headDate);
                        return String.valueOf(toServerTime(date.getTime(), ZonaApplication.getUserAgent()));
                    }
                } catch (Exception e) {
                    // request failed or its Date header could not be parsed
                    nolog.log();
                    tryCount++;
                }
            }
            // After three failures the device clock goes through the same rounding and hash, so
            // the value keeps the same shape as a server-derived one.
            time = String.valueOf(toServerTime(System.currentTimeMillis(), ZonaApplication.getUserAgent()));
        } else {
            // Non-video requests send raw device milliseconds with no hash.
            time = String.valueOf(System.currentTimeMillis());
        }
        return time;
    }

    /**
     * Hashes the decimal seconds followed by the user agent: time 12345 with agent "UA" hashes the
     * string "12345UA". The absolute value mod 1000 of that hash gives the millisecond part.
     */
    private static int timeHash(long time, String userAgent) {
        int stringHash = stringHash(time + userAgent);
        return Math.abs(stringHash) % 1000;
    }

    /**
     * Same polynomial as String.hashCode: h = 31 * h + c for each char, with int overflow wrapping
     * around. An empty string gives 0.
     */
    private static int stringHash(String string) {
        int hash = 0;
        for (int i = 0; i < string.length(); i++) {
            hash = 31 * hash + string.charAt(i);
        }
        return hash;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final HttpUrl requestUrl = request.url();
        // client_time is computed before proceeding, so for video URLs the blocking HEAD round
        // trip and any retry sleeps delay this request.
        final HttpUrl newUrl = requestUrl.newBuilder()
                .addQueryParameter("client_time", clientTime(requestUrl))
                .build();
        // addHeader appends rather than replaces, so any User-Agent already on the request stays
        // next to this one.
        Request newRequest = request.newBuilder()
                .url(newUrl)
                .addHeader("User-Agent", ZonaApplication.getUserAgent())
                .build();
        return chain.proceed(newRequest);
    }
}
