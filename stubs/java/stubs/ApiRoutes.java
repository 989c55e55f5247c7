// Stand-in, not the real service: the catalogue API and the update info, computed from stubs/data.
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Routes of the stand-in (see StandIn): the catalogue API under {host}/api/v1/ and the update info, computed from
 * stubs/data/catalog.json (the channel list from tv.json's "channels").
 */
final class ApiRoutes {
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;
    private static final String[] MOVIE_KEYS = {"id", "name_id", "name_rus", "name_original", "cover", "mobi_link_id",
            "rating", "rating_kinopoisk", "rating_kinopoisk_count", "rating_imdb", "rating_imdb_count",
            "serial_ended", "serial_end_year", "year"};

    private ApiRoutes() {
    }

    static void register(StandIn standIn) {
        // The default API host, the update-info host and the host of the loader's certificate probe.
        for (String host : new String[] {"android1.media.example", "api.example", "api.catalog.example"}) {
            standIn.route(host, ApiRoutes::serve);
        }
    }

    private static MockResponse serve(StandIn.Call call) throws Exception {
        List<String> path = call.url.encodedPathSegments();
        if (path.size() < 3 || !"api".equals(path.get(0)) || !"v1".equals(path.get(1))) {
            return StandIn.notFound();
        }
        JsonNode catalog = StandIn.data("catalog.json");
        List<String> rest = path.subList(2, path.size());
        String name = rest.get(0);
        String arg = rest.size() > 1 ? URLDecoder.decode(rest.get(1), "UTF-8") : null;
        HttpUrl url = call.url;
        if (name.equals("movies") || name.equals("tvseries")) {
            JsonNode items = catalog.get(name.equals("movies") ? "movies" : "series");
            if (arg == null) {
                return StandIn.json(page(catalog, list(items), page(url)));
            }
            JsonNode item = find(items, "name_id", arg);
            if (item == null) {
                return StandIn.notFound();
            }
            if (rest.size() == 4 && rest.get(2).equals("season")) {
                JsonNode season = find(item.get("seasons"), "season_number", rest.get(3));
                return season == null ? StandIn.notFound() : StandIn.json(season(item, season));
            }
            return rest.size() == 2 ? StandIn.json(details(item)) : StandIn.notFound();
        }
        switch (name) {
            case "search":
            case "suggest":
                List<JsonNode> found = search(catalog, arg == null ? "" : arg);
                if (name.equals("search")) {
                    return StandIn.json(page(catalog, found, page(url)));
                }
                ObjectNode suggestions = page(catalog, found, 1);
                ArrayNode first = NODES.arrayNode();
                for (int i = 0; i < found.size() && i < catalog.get("suggest_size").asInt(); i++) {
                    first.add(movie(found.get(i)));
                }
                suggestions.set("items", first);
                return StandIn.json(suggestions);
            case "videoSource":
                return StandIn.json(videoSources(catalog, url));
            case "newchannels7.json":
                return StandIn.json(channels());
            case "app_update_info":
                JsonNode update = catalog.get("update");
                ObjectNode info = NODES.objectNode();
                info.set("base_url", update.get("base_url"));
                info.set("last_version", update.get("last_version"));
                info.put("apk_url", "http://img.media.example/apk/" + update.get("apk").asText() + ".apk");
                info.set("vast_url", update.get("vast_url"));
                return StandIn.json(info);
            default:
                return StandIn.notFound();
        }
    }

    private static int page(HttpUrl url) {
        String page = url.queryParameter("page");
        return page == null ? 1 : Integer.parseInt(page);
    }

    private static List<JsonNode> list(JsonNode items) {
        List<JsonNode> list = new ArrayList<>();
        items.forEach(list::add);
        return list;
    }

    private static JsonNode find(JsonNode items, String key, String value) {
        for (JsonNode item : items) {
            if (item.path(key).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static boolean isSeries(JsonNode item) {
        return item.has("seasons");
    }

    /** Page number `page` (from 1) of the items, as list items, with the totals of all of them. */
    private static ObjectNode page(JsonNode catalog, List<JsonNode> items, int page) {
        int size = catalog.get("page_size").asInt();
        ArrayNode shown = NODES.arrayNode();
        for (int i = (page - 1) * size; i >= 0 && i < items.size() && i < page * size; i++) {
            shown.add(movie(items.get(i)));
        }
        ObjectNode pagination = NODES.objectNode();
        // An empty list is one empty page: 0 pages would mean "unknown, keep paging".
        pagination.put("total_pages", Math.max(1, (items.size() + size - 1) / size));
        pagination.put("total_items", items.size());
        ObjectNode result = NODES.objectNode();
        result.set("items", shown);
        result.set("pagination", pagination);
        return result;
    }

    private static List<JsonNode> search(JsonNode catalog, String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<JsonNode> found = new ArrayList<>();
        for (String list : new String[] {"movies", "series"}) {
            for (JsonNode item : catalog.get(list)) {
                if (item.path("name_rus").asText().toLowerCase(Locale.ROOT).contains(q)
                        || item.path("name_original").asText().toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    /** A list item (Movie). */
    private static ObjectNode movie(JsonNode item) {
        ObjectNode movie = NODES.objectNode();
        for (String key : MOVIE_KEYS) {
            if (item.has(key)) {
                movie.set(key, item.get(key));
            }
        }
        movie.put("serial", isSeries(item));
        return movie;
    }

    /** The details of a movie (MovieInfo) or a series (TvSeries). */
    private static ObjectNode details(JsonNode item) {
        boolean series = isSeries(item);
        ObjectNode details = NODES.objectNode();
        if (series) {
            details.set("id", item.get("id"));
            details.set("name_id", item.get("name_id"));
            details.set("mobi_link_id", item.get("mobi_link_id"));
            details.put("seasons_number", item.get("seasons").size());
        }
        for (String key : new String[] {"name_rus", "name_original", "description", "genres", "countries", "persons"}) {
            if (item.has(key)) {
                details.set(key, item.get(key));
            }
        }
        if (item.has("backdrop")) {
            details.putObject("backdrops").set("image_1000", item.get("backdrop"));
        }
        ObjectNode ratings = details.putObject(series ? "ratings" : "rating");
        for (String key : new String[] {"rating", "rating_kinopoisk", "rating_imdb"}) {
            ratings.set(key, item.get(key));
        }
        if (item.has("runtime")) {
            details.putObject("runtime").set("convert", item.get("runtime"));
        }
        ObjectNode release = details.putObject("release_date");
        release.set("year", item.get("year"));
        for (String key : new String[] {"release_date_int", "release_date_rus", "release_date_dvd"}) {
            release.set(key, item.path(key).isMissingNode() ? NODES.nullNode() : item.get(key));
        }
        return details;
    }

    private static String episodeKey(int season, int episode) {
        return String.format(Locale.ROOT, "S%02dE%02d", season, episode);
    }

    private static ObjectNode season(JsonNode item, JsonNode season) {
        int number = season.get("season_number").asInt();
        ArrayNode episodes = NODES.arrayNode();
        for (JsonNode e : season.get("episodes")) {
            ObjectNode episode = episodes.addObject();
            episode.put("episode_key", episodeKey(number, e.get("episode").asInt()));
            episode.put("season", number);
            episode.set("episode", e.get("episode"));
            episode.set("title", e.path("title").isMissingNode() ? NODES.nullNode() : e.get("title"));
            episode.set("release_date", e.path("release_date").isMissingNode() ? NODES.nullNode() : e.get("release_date"));
            episode.set("mobi_link_id", item.get("mobi_link_id"));
        }
        ObjectNode result = NODES.objectNode();
        result.put("season_number", number);
        result.putObject("episodes").set("items", episodes);
        return result;
    }

    /** The sources of the item with the kinopoisk_id of the given types: of one episode, or of all without a key. */
    private static ArrayNode videoSources(JsonNode catalog, HttpUrl url) {
        String id = url.queryParameter("kinopoisk_id");
        String episodeKey = url.queryParameter("episode_key");
        String types = url.queryParameter("video_source_type_id");
        List<String> wanted = Arrays.asList((types == null ? "1,2" : types).split(","));
        JsonNode item = find(catalog.get("movies"), "id", id);
        if (item == null) {
            item = find(catalog.get("series"), "id", id);
        }
        ArrayNode sources = NODES.arrayNode();
        if (item == null) {
            return sources;
        }
        List<String> keys = new ArrayList<>();
        if (isSeries(item)) {
            for (JsonNode season : item.get("seasons")) {
                for (JsonNode e : season.get("episodes")) {
                    keys.add(episodeKey(season.get("season_number").asInt(), e.get("episode").asInt()));
                }
            }
        } else {
            keys.add(null);
        }
        for (String key : keys) {
            if (episodeKey != null && !episodeKey.equals(key)) {
                continue;
            }
            for (JsonNode source : item.path("sources")) {
                if (!wanted.contains(source.get("type").asText())) {
                    continue;
                }
                ObjectNode s = sources.addObject();
                String link = source.get("key").asText();
                s.put("id", key == null ? link : link + "-" + key);
                s.set("kinopoisk_id", item.get("id"));
                s.put("download_link_key", link);
                s.put("episode_key", key);
                s.put("video_content_type_id", key == null ? 1 : 2);
                s.set("video_source_type_id", source.get("type"));
            }
        }
        return sources;
    }

    /** The channels of tv.json (links as {"url": ...}). */
    private static ArrayNode channels() throws Exception {
        ArrayNode channels = NODES.arrayNode();
        for (JsonNode c : StandIn.data("tv.json").path("channels")) {
            ObjectNode channel = channels.addObject();
            channel.put("id", c.get("id").asText());
            channel.set("title", c.get("title"));
            channel.set("cover", c.get("cover"));
            channel.put("adult", c.path("adult").asBoolean(false));
            ArrayNode links = channel.putArray("links");
            for (JsonNode link : c.path("links")) {
                links.addObject().put("url", link.path("url").asText());
            }
        }
        return channels;
    }
}
