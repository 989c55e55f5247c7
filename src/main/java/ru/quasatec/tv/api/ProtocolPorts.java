package ru.quasatec.tv.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolPorts {
    public static final List<String> schemePrefixes = new ArrayList<>();
    public static final Map<String, Integer> defaultPorts = new HashMap<>();

    static {
        defaultPorts.put("rtmp", 1935);
        defaultPorts.put("mms", 1755);
        defaultPorts.put("http", 80);
        defaultPorts.put("https", 443);

        // HashMap order is unspecified, so the order of schemePrefixes is not fixed.
        for (String key : defaultPorts.keySet()) {
            schemePrefixes.add(key + "://");
        }
    }

    /**
     * Returns null when the text before "#" does not split into exactly two parts on "://", or
     * when the scheme is not in the table.
     */
    public static Integer getDefaultPort(String url) {
        if (url.contains("#")) {
            url = url.substring(0, url.indexOf('#'));
        }
        // A second "://" in the URL gives three parts, so it gets no default port.
        String[] chunks = url.split("://");
        if (chunks.length == 2) {
            return defaultPorts.get(chunks[0]);
        }
        return null;
    }
}
