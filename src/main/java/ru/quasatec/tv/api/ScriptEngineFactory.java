/*
 * Produces a ScriptEngine each time one is requested.
 */
package ru.quasatec.tv.api;

public interface ScriptEngineFactory {
    ScriptEngine createEngine();
}
