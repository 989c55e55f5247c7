/*
 * Turns page content and its base URL into a resolved string; this may fail.
 */
package ru.quasatec.tv.api;

public interface ScriptResolver {
    String resolve(String content, String baseUrl) throws Exception;
}
