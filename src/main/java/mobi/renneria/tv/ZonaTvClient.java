/*
 * Supplies the platform pieces that a script-driven stream API needs: HTTP fetching, redirect host
 * lookup, HTML-to-text conversion and a JavaScript engine. The superclass receives a factory that
 * builds a new Rhino-backed JsEngine each time one is asked for. Each HTTP method creates its own
 * OkHttp client with the given timeout and a forced browser User-Agent. requestFull prefers a
 * supplied fetcher and otherwise performs a GET, copying response headers out when asked. Each
 * engine keeps one Rhino context and scope across its evaluate calls, and its printer must be
 * bound before any script runs.
 */
package mobi.renneria.tv;

import android.os.Build;
import android.text.Html;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import ru.quasatec.tv.api.FetchResult;
import ru.quasatec.tv.api.HttpFetcher;
import ru.quasatec.tv.api.IZonaJsPrint;
import ru.quasatec.tv.api.ScriptEngine;
import ru.quasatec.tv.api.ScriptEngineFactory;
import ru.quasatec.tv.api.ZonaScriptApi;
import ru.quasatec.tv.api.extractors.BaseExtractor;

public class ZonaTvClient extends ZonaScriptApi {

    /**
     * Package-private, so it is created from within this package, as TvLinkResolver does.
     */
    ZonaTvClient() {
        super(new ScriptEngineFactory() {
            @Override
            public ScriptEngine createEngine() {
                return new JsEngine();
            }
        });
    }

    /**
     * Unlike OkHttpRequester, this interceptor always overwrites the User-Agent, so headers passed
     * to requestFull cannot set their own.
     */
    private OkHttpClient createClient(int timeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        Request withUserAgent = original.newBuilder()
                                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36")
                                .build();
                        return chain.proceed(withUserAgent);
                    }
                })
                .build();
    }

    @Override
    public String htmlToText(String html) {
        // Android N and later take an explicit mode, and compact mode separates block elements
        // with single line breaks; older releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString();
        } else {
            html = Html.fromHtml(html).toString();
        }
        return html;
    }

    @Override
    public String resolveHost(String url) throws IOException {
        // The host lookup uses a fixed timeout of 15000 ms, whatever the callers of requestFull
        // pass.
        OkHttpClient client = createClient(15000);

        // Execute the request and retrieve the response.
        okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        // Only the final request's URL is needed, so the body is closed unread; because redirects
        // are followed, a URL that redirects from host A to host B returns B.
        response.close();
        return response.request().url().host();
    }

    @Override
    public FetchResult requestFull(String url, Charset charset, int timeout, Map<String, String> headers, Map<String, List<String>> responseHeaders, HttpFetcher fetcher, BaseExtractor extractor) throws IOException {
        String responseString;

        // A supplied fetcher takes over completely and receives only the URL, so timeout, headers
        // and responseHeaders then have no effect.
        if (fetcher != null) {
            responseString = fetcher.fetch(url, null);
        } else {
            OkHttpClient client = createClient(timeout);

            Request.Builder builder = new Request.Builder();
            if (headers != null) {
                for (Map.Entry<String, String> entry: headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url);

            // Execute the request and retrieve the response.
            okhttp3.Response response = client.newCall(builder.build()).execute();
            if (responseHeaders != null) {
                // Retrieve the response headers.
                for (String name : response.headers().names()) {
                    responseHeaders.put(name, response.headers(name));
                }
            }

            // Reads the whole body as a string and blocks until it arrives; the FetchResult's
            // second field is always null here.
            responseString = response.body().string();
        }

        return new FetchResult(responseString, null);
    }

    /**
     * Используется Rhino
     */
    private static class JsEngine implements ScriptEngine {

        /**
         * Each engine has one factory and one context; the context is tied to the thread that
         * entered it and is exited after every evaluate.
         */
        private org.mozilla.javascript.ContextFactory contextFactory;
        private Context context;
        /**
         * The scope persists across evaluate calls, so globals that one script defines stay
         * visible to later scripts.
         */
        private Scriptable scope;
        /**
         * Set by bindPrinter; evaluate reads it on every call, so bindPrinter must run first.
         */
        private IZonaJsPrint printer;

        JsEngine() {
            contextFactory = new org.mozilla.javascript.ContextFactory();
            context = contextFactory.enterContext();
            // Level -1 runs scripts in Rhino's interpreter instead of compiling them to JVM
            // bytecode, which Android cannot load.
            context.setOptimizationLevel(-1);
            // These standard objects leave out access to Java packages, so scripts see only the
            // JavaScript built-ins plus whatever bindPrinter adds to this scope.
            scope = context.initSafeStandardObjects();
        }

        @Override
        public String evaluate(String script) {
            // The context was exited by an earlier call: it is entered again for this one.
            if (Context.getCurrentContext() != context) {
                contextFactory.enterContext(context);
            }
            try {
                Object result = context.evaluateString(scope, script, null, 1, null);

                // Printed output wins: if the script printed anything, that text is returned and
                // the script's value is ignored. Otherwise the value is converted with JavaScript
                // string rules, so undefined becomes "undefined".
                String printed = printer.getOut();
                if (printed != null && !printed.isEmpty()) {
                    return printed;
                } else {
                    return Context.toString(result);
                }
            } finally {
                // Context.exit releases the context entered in the constructor, or at the start
                // of a later evaluate.
                Context.exit();
            }
        }

        @Override
        public void bindPrinter(String name, IZonaJsPrint printer) {
            // Wrapping exposes the Java printer's methods to scripts under the given name in the
            // shared scope.
            Object wrappedOut = Context.javaToJS(printer, scope);
            ScriptableObject.putProperty(scope, name, wrappedOut);
            this.printer = printer;
        }
    }
}
