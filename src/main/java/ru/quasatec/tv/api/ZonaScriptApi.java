/*
 * Implements the script and request parts of ZonaHttpClient by delegating. Each evaluate builds a
 * fresh engine from the factory, request calls the full form with defaults, and rewrite calls the
 * subclass's htmlToText.
 */
package ru.quasatec.tv.api;

import java.io.IOException;
import java.nio.charset.Charset;

public abstract class ZonaScriptApi implements ZonaHttpClient {
    private ScriptEngineFactory engineFactory;

    public ZonaScriptApi(ScriptEngineFactory engineFactory) {
        this.engineFactory = engineFactory;
    }

    @Override
    public String evaluate(String script) throws Exception {
        // Each call gets its own engine and output buffer, so no script state carries over between
        // evaluations.
        ScriptEngine engine = engineFactory.createEngine();
        ScriptOutputBuffer outputBuffer = new ScriptOutputBuffer();
        engine.bindPrinter("zona", outputBuffer);
        return engine.evaluate(script);
    }

    @Override
    public FetchResult request(String url, Charset charset, int timeout) throws IOException {
        // Passes no headers, no response-header map, no custom fetcher and no pre-processor.
        return requestFull(url, charset, timeout, null, null, null, null);
    }

    @Override
    public String rewrite(String url) {
        // Extracted URLs may still carry HTML entities, such as &amp;.
        return htmlToText(url);
    }

    public abstract String htmlToText(String html);

    private static class ScriptOutputBuffer implements IZonaJsPrint {
        private final StringBuilder buffer = new StringBuilder();

        @Override
        public String getOut() {
            return buffer.toString();
        }

        @Override
        public void print(Object o) {
            if (o != null) {
                buffer.append(o.toString());
            }
        }
    }
}
