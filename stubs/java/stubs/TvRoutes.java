// Stand-in, not the real sites: the TV channel sites, computed from stubs/data/tv.json.
package stubs;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Routes of the stand-in (see StandIn): the TV channel sites of stubs/data/tv.json. Each link of a channel names a
 * page (zona:?xt=urn:<kind>:<URL-encoded page URL>); its host serves that page from the kind's template in "sites",
 * filled from the link's "stream" (a link without one gets an offline page), the player page an iframe names
 * (/embed<path>), the site's packed player (/js/player.js) and a home page (/, the reachability probe). Hosts in
 * "moved" redirect elsewhere. The decoder kinds (those with a "key") hide the stream in an encoded id that only the
 * player's fd function decodes; the player is packed here the p,a,c,k,e,d way.
 */
final class TvRoutes {
    private static final Pattern URN = Pattern.compile("zona:\\?xt=urn:([^:]+):(.*)");
    private static final Pattern WORD = Pattern.compile("\\w+");
    private static final String SEPARATOR = "//_//";

    private TvRoutes() {
    }

    static void register(StandIn standIn) throws IOException {
        JsonNode tv = StandIn.data("tv.json");
        for (Link link : links(tv)) {
            if (tv.get("sites").has(link.kind)) {
                standIn.route(link.page.host(), call -> serve(tv, call));
            }
        }
        tv.get("moved").fields().forEachRemaining(moved -> {
            String target = moved.getValue().asText();
            standIn.route(moved.getKey(), call -> new MockResponse().setResponseCode(301).setHeader("Location", target));
            standIn.route(HttpUrl.get(target).host(), call -> html("<html><body>This domain is parked.</body></html>"));
        });
    }

    private static MockResponse serve(JsonNode tv, StandIn.Call call) {
        String path = call.url.encodedPath();
        if (path.equals("/")) {
            return html("<html><head><title>" + call.url.host() + "</title></head><body></body></html>");
        }
        boolean frame = path.startsWith("/embed/");
        for (Link link : links(tv)) {
            JsonNode site = tv.get("sites").path(link.kind);
            if (!link.page.host().equals(call.url.host())) {
                continue;
            }
            if (path.equals("/js/player.js") && site.has("key")) {
                String body = "/* player */\n" + pack(player(site)) + "\n";
                String etag = "\"" + Integer.toHexString(body.hashCode()) + "\"";
                return etag.equals(call.header("If-None-Match")) ? new MockResponse().setResponseCode(304)
                        : html(body).setHeader("ETag", etag);
            }
            if (link.page.encodedPath().equals(frame ? path.substring("/embed".length()) : path)) {
                return link.stream == null ? html("<html><body>Broadcast is not available.</body></html>")
                        : html(fill(site.path(frame ? "frame" : "page").asText(), site, link));
            }
        }
        return StandIn.notFound();
    }

    /** The page template with its ${...} filled from the link's stream. */
    private static String fill(String template, JsonNode site, Link link) {
        URI uri = URI.create(link.stream);
        String path = uri.getRawPath();
        int slash = path.lastIndexOf('/');
        Map<String, String> values = new LinkedHashMap<>();
        values.put("stream_json", link.stream.replace("/", "\\/"));
        values.put("stream_html", link.stream.replace("&", "&amp;"));
        values.put("stream_enc", URLEncoder.encode(link.stream, StandardCharsets.UTF_8));
        values.put("stream", link.stream);
        values.put("scheme", uri.getScheme());
        values.put("authority", uri.getRawAuthority());
        values.put("base", uri.getScheme() + "://" + uri.getRawAuthority() + path.substring(0, slash));
        values.put("dir", path.substring(0, slash));
        values.put("file", path.substring(slash + 1) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        values.put("path", link.page.encodedPath());
        if (site.has("key")) {
            values.put("id", encode(link.stream + site.path("tail").asText(), site.get("key")));
            values.put("player", pack(player(site)));
        }
        for (Map.Entry<String, String> value : values.entrySet()) {
            template = template.replace("${" + value.getKey() + "}", value.getValue());
        }
        return template;
    }

    /**
     * The id the player's fd function decodes: the reversed URL with the site's keys, each behind the separator,
     * put in as noise.
     */
    private static String encode(String url, JsonNode key) {
        String reversed = new StringBuilder(url).reverse().toString();
        return reversed.substring(0, 3) + SEPARATOR + key.get(0).asText() + reversed.substring(3, 8) + SEPARATOR
                + key.get(1).asText() + reversed.substring(8);
    }

    /** The site's player, unpacked: decode(o.u) gives the keys ("bk0", "bk1"), player.unbk removes them. */
    private static String player(JsonNode site) {
        String keys = new StringBuilder(site.get("key").get(0).asText() + "|" + site.get("key").get(1).asText())
                .reverse().toString();
        return "var abc=String.fromCharCode(34,58,34);var o={n:1,y:'bk',u:'" + keys + "'};var salt={sep:'" + SEPARATOR
                + "'};var dechar=function(x){return String.fromCharCode(x)};"
                + "var exist=function(x){return x!=null&&typeof(x)!='undefined'};"
                + "var pepper=function(x){return x.split('').reverse().join('')};"
                + "var sugar=function(x){var r='';for(var i=0;i<x.length;i++){for(var j in x[i]){"
                + "if(x[i].hasOwnProperty(j)){r+=x[i].charAt(j)}}}return r};"
                + "var decode=function(x){var a=pepper(x).split('|');var r=[];for(var i=0;i<a.length;i++){"
                + "if(exist(a[i])){r.push(dechar(34)+o.y+i+abc+a[i]+dechar(34))}}return '{'+r.join(',')+'}'};"
                + "var v={file3_separator:salt.sep};"
                + "var player={fd:[\"unbk\",\"1\"],unbk:function(x){var s=x;for(var k in v){if(k.indexOf(o.y)==0){"
                + "s=s.split(v.file3_separator+v[k]).join('')}}return sugar([pepper(s)])},id:'player'};";
    }

    /**
     * Packs a script as eval(function(p,a,c,k,e,d){...}(...)): every word becomes its index among the words in base
     * 36; a word that reads as a number below their count keeps that index, so that unpacking never meets a word
     * it has already put in.
     */
    private static String pack(String script) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(script);
        while (matcher.find()) {
            if (!words.contains(matcher.group())) {
                words.add(matcher.group());
            }
        }
        String[] keys = new String[words.size()];
        List<String> others = new ArrayList<>();
        for (String word : words) {
            int index = word.matches("[1-9a-z][0-9a-z]{0,2}|0") ? Integer.parseInt(word, 36) : keys.length;
            if (index < keys.length) {
                keys[index] = word;
            } else {
                others.add(word);
            }
        }
        Map<String, String> tokens = new HashMap<>();
        for (int i = 0, next = 0; i < keys.length; i++) {
            if (keys[i] == null) {
                keys[i] = others.get(next++);
            }
            tokens.put(keys[i], Integer.toString(i, 36));
        }
        String payload = WORD.matcher(script).replaceAll(word -> tokens.get(word.group()));
        return "eval(function(p,a,c,k,e,d){e=function(c){return c.toString(a)};while(c--){if(k[c]){"
                + "p=p.replace(new RegExp('\\\\b'+e(c)+'\\\\b','g'),k[c])}}return p}('" + payload.replace("'", "\\'")
                + "',36," + keys.length + ",'" + String.join("|", keys) + "'.split('|'),0,{}))";
    }

    private static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    /** The links of every channel, with their kind, page and stream. */
    private static List<Link> links(JsonNode tv) {
        List<Link> links = new ArrayList<>();
        for (JsonNode channel : tv.get("channels")) {
            for (JsonNode link : channel.get("links")) {
                Matcher urn = URN.matcher(link.get("url").asText());
                if (urn.matches()) {
                    links.add(new Link(urn.group(1), HttpUrl.get(URLDecoder.decode(urn.group(2), StandardCharsets.UTF_8)),
                            link.has("stream") ? link.get("stream").asText() : null));
                }
            }
        }
        return links;
    }

    private static final class Link {
        final String kind;
        final HttpUrl page;
        final String stream;

        Link(String kind, HttpUrl page, String stream) {
            this.kind = kind;
            this.page = page;
            this.stream = stream;
        }
    }
}
