package ru.quasatec.tv.api.extractors;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;
import ru.quasatec.tv.api.FetchResult;
import ru.quasatec.tv.api.ZonaHttpClient;

public class EvalSource extends BaseExtractor {

    private ProtectedPlayerDecoder decoder;

    public EvalSource(ZonaHttpClient client) {
        super(client);
        decoder = new ProtectedPlayerDecoder(client, this);
    }

    @Override
    protected String normalizeLink(String link) {
        return link;
    }

    @Override
    protected FetchResult fetchPage(final String url, final int timeout) throws IOException {
        return fetchDecoded(url, timeout, decoder);
    }

    @Override
    protected List<Pattern> getPatterns() {
        return null;
    }
}
