// Stand-in for the framework's JSON object (the framework is not to be had): wraps org.json.
// Nested values come back as wrappers around the same underlying object.
package com.iexceed.obrorex.json;

public class JSONObject {

	final org.json.JSONObject gJson;

	public JSONObject() {
		this(new org.json.JSONObject());
	}

	public JSONObject(String pSource) {
		try {
			gJson = new org.json.JSONObject(pSource);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONObject(org.json.JSONObject pJson) {
		gJson = pJson;
	}

	static Object wrap(Object pValue) {
		if (pValue instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) pValue);
		}
		if (pValue instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) pValue);
		}
		return pValue;
	}

	static Object unwrap(Object pValue) {
		if (pValue instanceof JSONObject) {
			return ((JSONObject) pValue).gJson;
		}
		if (pValue instanceof JSONArray) {
			return ((JSONArray) pValue).gJson;
		}
		return pValue;
	}

	public boolean has(String pKey) {
		return gJson.has(pKey);
	}

	public boolean isNull(String pKey) {
		return gJson.isNull(pKey);
	}

	public int length() {
		return gJson.length();
	}

	public Object get(String pKey) {
		try {
			return wrap(gJson.get(pKey));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String getString(String pKey) {
		try {
			return gJson.getString(pKey);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int getInt(String pKey) {
		try {
			return gJson.getInt(pKey);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public boolean getBoolean(String pKey) {
		try {
			return gJson.getBoolean(pKey);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(String pKey) {
		try {
			return new JSONObject(gJson.getJSONObject(pKey));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String pKey) {
		try {
			return new JSONArray(gJson.getJSONArray(pKey));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject put(String pKey, Object pValue) {
		try {
			gJson.put(pKey, unwrap(pValue));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public Object remove(String pKey) {
		return wrap(gJson.remove(pKey));
	}

	@Override
	public String toString() {
		return gJson.toString();
	}
}
