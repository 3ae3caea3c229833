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
		return JSONObject.rethrow(() -> JSONObject.wrap(gJson.get(pIndex)));
	}

	public JSONObject getJSONObject(int pIndex) {
		return JSONObject.rethrow(() -> new JSONObject(gJson.getJSONObject(pIndex)));
	}

	public JSONArray put(Object pValue) {
		gJson.put(JSONObject.unwrap(pValue));
		return this;
	}

	public JSONArray put(int pIndex, Object pValue) {
		JSONObject.rethrow(() -> gJson.put(pIndex, JSONObject.unwrap(pValue)));
		return this;
	}

	@Override
	public String toString() {
		return gJson.toString();
	}
}
