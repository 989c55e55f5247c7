package ru.quasatec.tv.api.extractors;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class MainStreamParser extends BaseExtractor {

    private static final Pattern mainStreamPattern = Pattern.compile("\"mainStream\":\"(.*?)\"");

    private static final List<Pattern> patternList = Arrays.asList(mainStreamPattern);

    public MainStreamParser(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        return link.replaceAll("\\\\", "");
    }

    @Override
    protected List<Pattern> getPatterns() {
        return patternList;
    }
}
