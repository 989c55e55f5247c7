/*
 * Resolves TV channel links into playable stream URLs and builds poster image URLs, all through
 * one StreamResolver backed by ZonaTvClient. resolveLinks tries a channel's links in order in the
 * background and yields the first stream it finds. filterChannels trims a channel list down to the
 * links whose base URL passes a single availability check. Poster URLs come from an MD5-based
 * cache path of the poster id, spread over four numbered hosts, and the file-name, extension and
 * hashing helpers serve only that path.
 */
package mobi.renneria.tv;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import mobi.renneria.model.TvChannel;
import mobi.renneria.model.TvLink;

import ru.quasatec.tv.api.ResolvedLink;
import ru.quasatec.tv.api.StreamResolver;
import ru.quasatec.tv.api.StreamTarget;

public class TvLinkResolver {

    /**
     * Created once per resolver and shared by every method, so link resolution and domain
     * filtering go through the same client.
     */
    private StreamResolver resolver;

    public TvLinkResolver() {
        resolver = new StreamResolver(new ZonaTvClient());
    }

    private String getExtension(String fileName) {
        String extension = "";
        fileName = getFileName(fileName);
        int i = fileName.lastIndexOf('.');
        if (i >= 0 && i < fileName.length() - 1) {
            extension = fileName.substring(i + 1).toLowerCase();
        }
        return extension;
    }

    /**
     * Parses the input as a URL and takes the last path segment, which drops any query. Input that
     * is not a URL is treated as a plain path and cut at the first "?", so "dir/a.jpg?v=2" gives
     * "a.jpg".
     */
    private String getFileName(String fileName) {
        String baseName;
        try {
            URL url = new URL(fileName);
            String path = url.getPath();
            File file = new File(path);
            baseName = file.getName();
        } catch (MalformedURLException e) {
            File file = new File(fileName);
            baseName = file.getName().split("\\?")[0];
        }
        return baseName;
    }

    /**
     * The first two hex digits of the id's MD5 form a sub-directory, so a hash beginning "3f"
     * gives "3f/<full hash>.<extension>", with the extension taken from the id itself.
     */
    private String buildCachePath(String id) throws IOException {
        String idMd5 = md5(id);
        return idMd5.substring(0, 2) + "/" + idMd5 + "." + getExtension(id);
    }

    private String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(text.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            // 0xFF & b turns the signed byte into 0..255, and the padding loop keeps each byte at
            // two digits, so a successful digest yields 32 lowercase hex characters.
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public rx.Observable<String> resolveLinks(final List<TvLink> links) {
        // fromCallable defers the work until subscription, and the whole list is tried within that
        // one call, so the subscriber sees a single URL or a single error.
        return rx.Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                for (TvLink link: links) {
                    try {
                        // Links are tried in list order, and the first one whose target has a
                        // non-null URL ends the loop.
                        StreamTarget target = resolver.resolveTarget(link.getUrl(), 15000);
                        if (target.getUrl() != null) {
                            ResolvedLink data = resolver.resolveLink(link.getUrl());
                            String referrer = null;
                            if (data != null) {
                                referrer = data.getUrl();
                            }
                            // A referrer, when one resolves, is added as a query parameter: target
                            // "…/live.m3u8?t=1" with referrer R becomes
                            // "…/live.m3u8?t=1&referer=R".
                            return target.getUrl() + ((referrer != null) ? "&referer=" + referrer : "");
                        }
                    } catch (ThreadDeath tde) {
                        throw tde;
                    } catch (Throwable ignored) {
                    }
                }

                // Reached when the list is empty, or when every link failed or had no target URL;
                // the Observable then ends with this error.
                throw new RuntimeException("link extraction error");
            }
        });
    }

    public String getPosterUrl(String id) {
        try {
            String cachePath = buildCachePath(id);
            // The path's hash picks one of four hosts: a hash of 10 gives 10 % 4 + 1 = 3, so
            // "bimg3". The same id always lands on the same host.
            int i = cachePath.hashCode();
            return "http://bimg" + (Math.abs(i) % 4 + 1) + ".posterhost.example/broadcast/tv/img/" + cachePath;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Works in two passes. The first collects every link's base URL across all channels, so
     * availability is checked once for the whole set; the second keeps each channel's links whose
     * base is available.
     */
    public List<TvChannel> filterChannels(List<TvChannel> channels) {
        List<TvChannel> filtered = new ArrayList<>();
        Set<String> domainsToCheck = new HashSet<>();
        for (TvChannel ch : channels) {
            for (TvLink tvLink : ch.getLinks()) {
                domainsToCheck.add(resolver.extractBaseUrl(tvLink.getUrl()));
            }
        }

        Set<String> availableDomains = resolver.filterByDomain(domainsToCheck);
        for (TvChannel ch : channels) {
            List<TvLink> filteredLinks = new ArrayList<>();
            for (TvLink tvLink : ch.getLinks()) {
                if (availableDomains.contains(resolver.extractBaseUrl(tvLink.getUrl()))) {
                    filteredLinks.add(tvLink);
                }
            }
            // Channels left with no links are dropped. Kept channels are changed in place through
            // setLinks, so the caller's channel objects change too.
            if (!filteredLinks.isEmpty()) {
                ch.setLinks(filteredLinks);
                filtered.add(ch);
            }
        }
        return filtered;
    }
}
