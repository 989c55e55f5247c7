/*
 * The result of resolving a stream URN to a backend address; it exposes only the URL.
 */
package ru.quasatec.tv.api;

public interface ResolvedLink {
    String getUrl();
}
