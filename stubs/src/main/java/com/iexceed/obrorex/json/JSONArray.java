// Stand-in for the framework's JSON array (the framework is not to be had): wraps org.json.
package com.iexceed.obrorex.json;

public class JSONArray {

	final org.json.JSONArray gJson;

	public JSONArray() {
		this(new org.json.JSONArray());
	}

	JSONArray(org.json.JSONArray pJson) {
		gJson = pJson;
	}

	public int length() {
		return gJson.length();
	}

	public Object get(int pIndex) {
		try {
			return JSONObject.wrap(gJson.get(pIndex));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(int pIndex) {
		try {
			return new JSONObject(gJson.getJSONObject(pIndex));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray put(Object pValue) {
		gJson.put(JSONObject.unwrap(pValue));
		return this;
	}

	public JSONArray put(int pIndex, Object pValue) {
		try {
			gJson.put(pIndex, JSONObject.unwrap(pValue));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	@Override
	public String toString() {
		return gJson.toString();
	}
}
