/*
 * Declares final getters for a JsonConvertible converter and value, key and name strings.
 */
package app.model;

public final class PayloadHolder {
  public final JsonConvertible getConverter() {
    throw null;
  }

  public final String getValue() {
    throw null;
  }

  public final String getKey() {
    throw null;
  }

  public final String getName() {
    throw null;
  }
}
