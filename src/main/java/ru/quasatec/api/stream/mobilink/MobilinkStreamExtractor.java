/*
 * Builds at most one low-quality stream entry for an object id. It requests a video API URL and
 * takes the first "lqUrl" value from the response body. The URL carries a client_time parameter
 * built from the server's clock: getClientTime makes up to three spaced header requests, parses
 * the first "Date" value, and replaces the milliseconds with a hash of the seconds and the user
 * agent. One user agent from the OAuth service is used for the time probe, the hash, the stream
 * request and the returned StreamInfo. Every getStreams and getTrailers variant ends in the
 * one-argument getStreams.
 */
package ru.quasatec.api.stream.mobilink;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oauth.core.OAuthService;
import oauth.core.OAuthToken;

import ru.quasatec.api.stream.IStreamExtractor;
import ru.quasatec.api.stream.StreamInfo;

public class MobilinkStreamExtractor implements IStreamExtractor {
    public static final String TAG = "mobilink";
    private static final Pattern STREAM_PATTERN = Pattern.compile("\"lqUrl\":\"([^\"]+)\"");
    /**
     * SimpleDateFormat is not thread-safe, so the one parse of this shared instance runs inside a
     * block synchronized on it.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    private static final String API_URL_PART = "/api/v1/video/";
    private static final int SERVER_TIME_MAX_TRIES = 3;
    private String baseUrl = "http://android1.mediaservice.example";
    private OAuthService httpClient;

    public MobilinkStreamExtractor(OAuthService httpClient) {
        this.httpClient = httpClient;
    }

    // Replaces the milliseconds part of the time with a hash of the seconds and the user agent
    private static long correct(long time, String userAgent) {
        // Truncates to whole seconds and then adds a hash below 1000: for time 5123 this gives
        // timeS 5, and the result is 5000 plus the hash, so only the millisecond digits change.
        long timeS = (time - time % 1000L) / 1000L;
        int hash = hash(timeS, userAgent);
        return timeS * 1000L + (long) hash;
    }

    private static int hash(long time, String userAgent) {
        // The seconds are joined as decimal text with the user agent before hashing, so 5 and "UA"
        // hash the string "5UA".
        return Math.abs(hashCode(time + userAgent)) % 1000;
    }

    /**
     * This is the same polynomial as String.hashCode, with int overflow wrapping silently; an
     * empty string gives 0.
     */
    private static int hashCode(String str) {
        int res = 0;

        for (int i = 0; i < str.length(); ++i) {
            res = 31 * res + str.charAt(i);
        }

        return res;
    }

    // Takes the server time from the "Date" response header, falling back to the local time
    private String getClientTime() {
        String agent = this.httpClient.getUserAgent(TAG);
        Map<String, String> headers = Collections.singletonMap("User-Agent", agent);
        // The waits before the three tries are 0, 100 and 200 ms: the first pass only raises delay
        // to 100, and each later pass sleeps and then adds 100.
        long delay = 0L;

        for (int i = 0; i < SERVER_TIME_MAX_TRIES; ++i) {
            if (delay > 0L) {
                try {
                    // If the sleep is interrupted, the increment is skipped, so the next try waits
                    // the same delay again.
                    Thread.sleep(delay);
                    delay += 100L;
                } catch (InterruptedException ignored) {
                }
            } else {
                delay += 100L;
            }

            try {
                Map<String, List<String>> respHeaders = new HashMap<>();
                this.httpClient.fetchHeaders(this.baseUrl + API_URL_PART, headers, respHeaders);
                // A HashMap lookup is case-sensitive, so only a header stored under exactly "Date"
                // is found.
                List<String> result = respHeaders.get("Date");
                String dateStr = null;
                if (result != null && !result.isEmpty()) {
                    dateStr = result.get(0);
                }

                synchronized (DATE_FORMAT) {
                    // A missing header leaves dateStr null, and parse then throws; the catch
                    // treats that like any other failure and moves on to the next try.
                    return String.valueOf(correct(DATE_FORMAT.parse(dateStr).getTime(), agent));
                }
            } catch (Exception ignored) {
            }
        }

        // When all tries fail, the local clock is corrected in the same way, so a value is always
        // returned.
        return String.valueOf(correct(System.currentTimeMillis(), agent));
    }

    private String getUrl(String id) {
        // getClientTime runs again on every URL build, so each getStreams call adds up to three
        // header requests and up to 300 ms of sleeping.
        return this.baseUrl + API_URL_PART + id + "?client_time=" + this.getClientTime();
    }

    @Override
    public List<StreamInfo> getStreams(String objId) {
        List<StreamInfo> streams = new ArrayList<>();
        String url = this.getUrl(objId);
        String userAgent = this.httpClient.getUserAgent(TAG);
        Map<String, String> headers = Collections.singletonMap("User-Agent", userAgent);

        try {
            OAuthToken response = this.httpClient.request(url, headers, null);
            String content = response.getBody();
            Matcher matcher = STREAM_PATTERN.matcher(content);
            // Only the first "lqUrl" match is used, so the list has zero or one element.
            if (matcher.find()) {
                StreamInfo stream = new StreamInfo("Русский язык", "LQ", matcher.group(1), userAgent);
                streams.add(stream);
            }
        } catch (IOException e) {
        }

        // An IOException from the request gives an empty list instead of an error.
        return streams;
    }

    @Override
    public List<StreamInfo> getStreams(String objId, int seasonId, int episodeId) {

        // The season and episode numbers are ignored, so every episode resolves to the same stream
        // as the object itself.
        return this.getStreams(objId);
    }

    @Override
    public List<StreamInfo> getTrailers(String objId) {
        return this.getStreams(objId);
    }

    @Override
    public void setBaseUrl(String url) {
    }
}
