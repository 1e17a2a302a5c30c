/* Stand-in for a missing type of the vendor pay SDK: the base of its data models, filled from the
 * server's JSON. */
package cn.com.velnotor.bsintegpay.c;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel {
	public abstract Boolean fromJson(JSONObject jsonObject);

	/**
	 * The string under key; a missing key throws, as JSONObject.getString does.
	 */
	protected String readString(JSONObject jsonObject, String key) throws JSONException {
		return jsonObject.getString(key);
	}
}
