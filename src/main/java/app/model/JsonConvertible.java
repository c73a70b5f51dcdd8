/*
 * Base type for objects that render themselves as an org.json JSONObject through toJson.
 */
package app.model;

import org.json.JSONObject;

public abstract class JsonConvertible {
  public abstract JSONObject toJson();
}
