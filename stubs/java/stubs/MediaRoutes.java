// Stand-in, not the real hosts: the images and the update APK that stubs/data names.
package stubs;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The image and APK hosts. img.media.example serves the covers (/cover/<id>.png) and backdrops
 * (/backdrop/<id>.png) whose URL a data file holds, and the update's APK (/apk/<name>.apk) whose
 * name it holds; bimg1..4.posterhost.example serve /broadcast/tv/img/<md5[0..2]>/<md5>.<ext> for
 * the md5 of a channel cover in tv.json. Images are one-colour PNGs whose colour comes from the path; the APK's
 * bytes come from its name, with a Content-Length.
 */
final class MediaRoutes {
    private MediaRoutes() {
    }

    static void register(StandIn standIn) {
        standIn.route("img.media.example", MediaRoutes::media);
        for (int i = 1; i <= 4; i++) {
            standIn.route("bimg" + i + ".posterhost.example", MediaRoutes::poster);
        }
    }

    private static MockResponse media(StandIn.Call call) throws Exception {
        String path = call.url.encodedPath();
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            if (!named(path.substring(5, path.length() - 4))) {
                return StandIn.notFound();
            }
            byte[] name = path.getBytes(StandardCharsets.UTF_8);
            Buffer apk = new Buffer();
            // The path's bytes repeated to 256 KiB: unlike a real APK, which is a ZIP archive,
            // this body has no ZIP structure and cannot be installed.
            for (int i = 0; i < 256 * 1024; i++) {
                apk.writeByte(name[i % name.length]);
            }
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(apk);
        }
        // Picasso's requests carry the app's client_time: the data names the URL without it
        if (!named(call.url.newBuilder().query(null).build().toString())) {
            return StandIn.notFound();
        }
        return path.startsWith("/backdrop/") ? png(path, 320, 180) : png(path, 100, 150);
    }

    private static MockResponse poster(StandIn.Call call) throws Exception {
        String path = call.url.encodedPath();
        for (JsonNode channel : StandIn.data("tv.json").path("channels")) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(channel.path("cover").asText().getBytes(StandardCharsets.UTF_8));
            String md5 = String.format("%032x", new BigInteger(1, digest));
            if (path.startsWith("/broadcast/tv/img/" + md5.substring(0, 2) + "/" + md5 + ".")) {
                return png(path, 120, 80);
            }
        }
        return StandIn.notFound();
    }

    /** Whether a data file holds this text as a value. */
    private static boolean named(String url) throws IOException {
        File[] files = new File("stubs/data").listFiles((dir, name) -> name.endsWith(".json"));
        for (File file : files == null ? new File[0] : files) {
            if (StandIn.holds(StandIn.data(file.getName()), url::equals)) {
                return true;
            }
        }
        return false;
    }


    private static MockResponse png(String path, int width, int height) throws IOException {
        int rgb = path.hashCode() & 0x7F7F7F | 0x404040;
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        Buffer png = new Buffer().write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private static void chunk(Buffer png, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeInt(data.length).writeUtf8(type).write(data).writeInt((int) crc.getValue());
    }
}
