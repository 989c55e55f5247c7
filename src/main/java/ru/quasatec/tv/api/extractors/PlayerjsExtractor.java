/*
 * Extracts the file value from the options of a new Playerjs({...}) call and returns it unchanged.
 */
package ru.quasatec.tv.api.extractors;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class PlayerjsExtractor extends BaseExtractor {

    /**
     * Only the text before the first } is searched. The quoted value may be any run without
     * quotes, relative or absolute.
     */
    private static final Pattern playerjsPattern = Pattern.compile("new Playerjs\\(\\{[^}]*?\\bfile\\s*:\\s*[\"']([^\"']+)[\"']");

    public PlayerjsExtractor(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        return link;
    }

    @Override
    protected List<Pattern> getPatterns() {
        return Collections.singletonList(playerjsPattern);
    }
}
