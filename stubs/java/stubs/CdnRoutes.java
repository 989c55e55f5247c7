// Stand-in, not the real CDN: the stream files that stubs/data names.
package stubs;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Routes of the stand-in (see StandIn): the stream files on cdn.stream.example, each URL stubs/data/streams.json or
 * tv.json holds and its twin with the other extension (StreamRoutes offers the .m3u8 beside each .mp4), answered
 * with the stream's media type: an .m3u8 is a playlist of its .mp4 twin. What the player sent (its user agent, a
 * Referer) is in StandIn.calls().
 */
final class CdnRoutes {
    private CdnRoutes() {
    }

    static void register(StandIn standIn) {
        standIn.route("cdn.stream.example", CdnRoutes::file);
    }

    private static MockResponse file(StandIn.Call call) throws IOException {
        String path = call.url.encodedPath();
        boolean playlist = path.endsWith(".m3u8");
        HttpUrl twin = call.url.newBuilder()
                .encodedPath(path.substring(0, path.lastIndexOf('.')) + (playlist ? ".mp4" : ".m3u8")).build();
        if (!held(call.url) && !held(twin)) {
            return StandIn.notFound();
        }
        if (playlist) {
            return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
                    .setBody("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + twin + "\n#EXT-X-ENDLIST\n");
        }
        // The start of an MP4 file: its ftyp box (isom, minor version 0x200, compatible isom and mp42).
        Buffer body = new Buffer().writeInt(24).writeUtf8("ftypisom").writeInt(0x200).writeUtf8("isommp42");
        // Nothing follows the ftyp box, so unlike a playable MP4 this body holds no moov or mdat
        // box.
        return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(body);
    }

    private static boolean held(HttpUrl url) throws IOException {
        return StandIn.holds(StandIn.data("streams.json"), text -> url.equals(HttpUrl.parse(text)))
                || StandIn.holds(StandIn.data("tv.json"), text -> url.equals(HttpUrl.parse(text)));
    }
}
