// Stand-in, not the real service: the two stream sources, computed from stubs/data/streams.json.
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * Routes of the stand-in (see StandIn): the stream sources Mobilink and HDRezka (with the mirror its router redirects
 * moved pages to), computed from stubs/data/streams.json (its "_about" tells the fields).
 */
final class StreamRoutes {
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    private StreamRoutes() {
    }

    static void register(StandIn standIn) throws IOException {
        standIn.route("android1.mediaservice.example", StreamRoutes::mobilink);
        standIn.route("hdrezka-router.com", StreamRoutes::hdrezka);
        for (Iterator<JsonNode> items = StandIn.data("streams.json").elements(); items.hasNext(); ) {
            JsonNode movedTo = items.next().path("moved_to");
            if (movedTo.isTextual()) {
                standIn.route(HttpUrl.get(movedTo.asText()).host(), StreamRoutes::hdrezka);
            }
        }
    }

    /** HEAD /api/v1/video/ tells the server's time (Date); GET /api/v1/video/{key} answers the key's stream as lqUrl. */
    private static MockResponse mobilink(StandIn.Call call) throws IOException {
        JsonNode data = StandIn.data("streams.json");
        long skew = data.path("_mobilink").path("clock_skew_s").asLong();
        List<String> path = call.url.pathSegments();
        String key = path.get(path.size() - 1);
        MockResponse reply;
        if (!call.url.encodedPath().startsWith("/api/v1/video/") || path.size() != 4) {
            reply = StandIn.notFound();
        } else if ("HEAD".equals(call.request.getMethod())) {
            reply = new MockResponse();
        } else if (key.startsWith("mob-") && data.has(key)) {
            JsonNode stream = data.path(key).path("translations").path(0).path("streams").path(0);
            reply = StandIn.json(Collections.singletonMap("lqUrl", stream.path("url").asText()));
        } else {
            reply = StandIn.notFound();
        }
        return reply.setHeader("Date", HTTP_DATE.format(Instant.now().plusSeconds(skew)));
    }

    /** The page {key}-.html (redirected when moved) and POST /ajax/get_cdn_series/ with a translation's streams. */
    private static MockResponse hdrezka(StandIn.Call call) throws IOException {
        JsonNode data = StandIn.data("streams.json");
        if ("POST".equals(call.request.getMethod()) && "/ajax/get_cdn_series/".equals(call.url.encodedPath())) {
            return cdnSeries(data, call);
        }
        String key = pageKey(call.url.toString());
        JsonNode item = data.path(key);
        if (!key.startsWith("rez-") || item.isMissingNode()) {
            return StandIn.notFound();
        }
        if (item.path("offline").asBoolean()) {
            return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        }
        String movedTo = item.path("moved_to").asText(null);
        if (movedTo != null && !call.url.toString().startsWith(movedTo)) {
            return new MockResponse().setResponseCode(301).setHeader("Location", movedTo + key + "-.html");
        }
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page(key, item));
    }

    /** The key a page URL names: .../{key}-.html */
    private static String pageKey(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return name.endsWith("-.html") ? name.substring(0, name.length() - "-.html".length()) : "";
    }

    private static String page(String key, JsonNode item) {
        JsonNode translations = item.path("translations");
        JsonNode first = translations.path(0);
        String id = key.substring("rez-".length());
        StringBuilder html = new StringBuilder("<html><body>\n");
        if (translations.size() > 1) {
            html.append("<ul id=\"translators-list\" class=\"b-translators__list\">\n");
            for (JsonNode translation : translations) {
                String title = translation.path("title").asText();
                html.append("<li title=\"").append(title).append("\" class=\"b-translator__item\" data-id=\"").append(id)
                        .append("\" data-translator_id=\"").append(translation.path("id").asInt())
                        .append("\" data-camrip=\"").append(translation.path("camrip").asInt())
                        .append("\" data-ads=\"").append(translation.path("ads").asInt())
                        .append("\" data-director=\"").append(translation.path("director").asInt())
                        .append("\" data-cdn_quality=\"\">").append(title);
                if (translation.has("flag")) {
                    html.append(" <img title=\"").append(translation.path("flag").asText())
                            .append("\" src=\"/i/flags/").append(translation.path("id").asInt()).append(".png\" alt=\"\">");
                }
                html.append("</li>\n");
            }
            html.append("</ul>\n");
        } else if (first.has("episodes")) {
            html.append("<script>sof.tv.initCDNSeriesEvents(").append(id).append(", ").append(first.path("id").asInt())
                    .append(", 1, 1, false, 'rezka', false, {\"id\":\"cdnplayer\"});</script>\n");
        } else {
            html.append("<script>sof.tv.initCDNMoviesEvents(").append(id).append(", ").append(first.path("id").asInt())
                    .append(", 0, 0, 0, 'rezka', false, {\"id\":\"cdnplayer\",\"streams\":\"")
                    .append(streams(first.path("streams")).replace("/", "\\/")).append("\"});</script>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    /** [quality]url or alternative,... as the site writes it (a quality '' without brackets). */
    private static String streams(JsonNode streams) {
        StringBuilder out = new StringBuilder();
        for (JsonNode stream : streams) {
            String quality = stream.path("quality").asText();
            String url = stream.path("url").asText();
            out.append(out.length() > 0 ? "," : "").append(quality.isEmpty() ? "" : "[" + quality + "]")
                    .append(url).append(" or ").append(url.replace(".mp4", ".m3u8"));
        }
        return out.toString();
    }

    /** get_movie (id, translator_id) or get_stream (id, translator_id, season, episode). */
    private static MockResponse cdnSeries(JsonNode data, StandIn.Call call) throws IOException {
        Map<String, String> form = call.form();
        // A movie's id is its page's data-id; a series' is the first dash-separated part of its page's name, which
        // the app takes as the id ("rez" for these keys): the page the Referer names tells which.
        String key = "rez-" + form.get("id");
        if (!data.has(key)) {
            key = pageKey(call.header("Referer"));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", false);
        reply.put("message", "Нет такого перевода");
        for (JsonNode translation : data.path(key).path("translations")) {
            if (!String.valueOf(translation.path("id").asInt()).equals(form.get("translator_id"))) {
                continue;
            }
            JsonNode streams = "get_stream".equals(form.get("action"))
                    ? translation.path("episodes").path(String.format("S%02dE%02d",
                            Integer.parseInt(form.get("season")), Integer.parseInt(form.get("episode"))))
                    : translation.path("streams");
            if (streams.size() > 0) {
                reply.put("success", true);
                reply.put("message", "");
                reply.put("url", streams(streams));
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new ObjectMapper().writeValueAsString(reply).replace("/", "\\/"));
    }
}
