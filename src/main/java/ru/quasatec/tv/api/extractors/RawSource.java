package ru.quasatec.tv.api.extractors;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.FetchResult;
import ru.quasatec.tv.api.ZonaHttpClient;

public class RawSource extends BaseExtractor {

    private ProtectedPlayerDecoder decoder;

    public RawSource(ZonaHttpClient client) {
        super(client);
        decoder = new ProtectedPlayerDecoder(client, this);
    }

    @Override
    protected String normalizeLink(String link) {
        return link;
    }

    @Override
    protected FetchResult fetchPage(String url, int timeout) throws IOException {
        return fetchDecoded(url, timeout, decoder);
    }

    @Override
    protected List<Pattern> getPatterns() {
        return null;
    }
}
