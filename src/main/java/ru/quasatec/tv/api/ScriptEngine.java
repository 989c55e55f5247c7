/*
 * Runs script source after a named print sink is bound, and returns the result as text.
 */
package ru.quasatec.tv.api;

public interface ScriptEngine {
    void bindPrinter(String name, IZonaJsPrint print);

    String evaluate(String source) throws Exception;
}
