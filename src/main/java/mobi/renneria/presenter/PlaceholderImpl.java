/*
 * Holds a ZonaApi handed in at construction and exposes no behavior.
 */
package mobi.renneria.presenter;

import mobi.renneria.net.api.ZonaApi;

public class PlaceholderImpl implements Placeholder {

  private final ZonaApi repository;

  public PlaceholderImpl(ZonaApi repository) {
    this.repository = repository;
  }
}
