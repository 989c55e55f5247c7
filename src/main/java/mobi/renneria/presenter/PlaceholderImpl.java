package mobi.renneria.presenter;

import mobi.renneria.net.api.ContentApi;

/**
 * Holds the content API but exposes nothing.
 */
public class PlaceholderImpl implements Placeholder {

  private final ContentApi repository;

  public PlaceholderImpl(ContentApi repository) {
    this.repository = repository;
  }
}
