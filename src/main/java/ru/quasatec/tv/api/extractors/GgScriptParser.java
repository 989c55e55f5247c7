package ru.quasatec.tv.api.extractors;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.ZonaHttpClient;

public class GgScriptParser extends BaseExtractor {

    private static final Pattern ggScriptPattern = Pattern.compile("<script>\\s+(gg='.*?;)\\s");
    private static final Pattern packedParamsPattern = Pattern.compile("gg='(.*?)';ff='(.*?)';dd='(.*?)';fff=ff\\+':'\\+gg\\+'(.*?)'\\+dd\\+'(.*?)'\\+'(.*?)'\\+'(.*?)'\\+'(.*?)';");

    private static final List<Pattern> patterns = Arrays.asList(ggScriptPattern);


    public GgScriptParser(ZonaHttpClient client) {
        super(client);
    }

    @Override
    protected String normalizeLink(String link) {
        Matcher matcher = packedParamsPattern.matcher(link);
        if (matcher.matches()) {
            return matcher.group(2) + ":" + matcher.group(1) + matcher.group(4) +
                    matcher.group(3) + matcher.group(5) + matcher.group(6) +
                    matcher.group(7) + matcher.group(8);
        }
        return null;
    }

    @Override
    protected List<Pattern> getPatterns() {
        return patterns;
    }
}
