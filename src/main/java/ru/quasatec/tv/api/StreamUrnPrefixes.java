/*
 * Holds the "zona:?xt=urn:<name>:" prefixes that StreamResolver detects and uses as extractor
 * keys. The static block formats each name, and a prefix becomes a field only when its result is
 * assigned.
 */
package ru.quasatec.tv.api;

public class StreamUrnPrefixes {
    public static final String tivixUrn;
    public static final String rus24Urn;
    public static final String webPageUrn;
    public static final String viksTvUrn;
    public static final String adultUrn;
    public static final String chasTvUrn;
    public static final String glazTvUrn;
    public static final String otvOneUrn;
    public static final String okTvUrn;
    public static final String pokazTvUrn;
    public static final String worldHdUrn;
    public static final String proTvUrn;
    public static final String onlineTvUrn;
    public static final String onlyTvUrn;
    public static final String fanTvUrn;

    private static String buildUrnPrefix(String value) {
        // "tivix" gives "zona:?xt=urn:tivix:". Because the name holds no colon, URN_PATTERN in
        // StreamResolver matches it.
        return String.format("zona:?xt=urn:%s:", value);
    }

    static {
        buildUrnPrefix("channel");
        buildUrnPrefix("online");
        buildUrnPrefix("m3u8");
        glazTvUrn = buildUrnPrefix("glaztv");
        viksTvUrn = buildUrnPrefix("vikstv");
        tivixUrn = buildUrnPrefix("tivix");
        adultUrn = buildUrnPrefix("adultc");
        chasTvUrn = buildUrnPrefix("chastv");
        buildUrnPrefix("peerstv");
        buildUrnPrefix("cines");
        worldHdUrn = buildUrnPrefix("worldhd");
        onlyTvUrn = buildUrnPrefix("onlytv");
        fanTvUrn = buildUrnPrefix("fantv");
        okTvUrn = buildUrnPrefix("oktv");
        onlineTvUrn = buildUrnPrefix("onlinetv");
        pokazTvUrn = buildUrnPrefix("pokaztv");
        otvOneUrn = buildUrnPrefix("otvone");
        proTvUrn = buildUrnPrefix("protv");
        rus24Urn = buildUrnPrefix("rus24");
        webPageUrn = buildUrnPrefix("webpage");
        buildUrnPrefix("btih");
    }
}
