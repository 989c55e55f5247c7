package mobi.renneria;

/**
 * Attribute set holding the checked state.
 */
public final class CheckedAttrs {

  /**
   * Single-entry attribute array holding only the platform checked attribute.
   */
  public static final int[] CHECKED_ATTRS = {
      android.R.attr.checked };
}
