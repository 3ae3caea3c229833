// Stand-in for the framework's JSON object (the framework is not to be had): wraps org.json.
// Nested values come back as wrappers around the same underlying object.
package com.iexceed.obrorex.json;

import java.util.function.Supplier;

public class JSONObject {

	final org.json.JSONObject gJson;

	public JSONObject() {
		this(new org.json.JSONObject());
	}

	public JSONObject(String pSource) {
		this(rethrow(() -> new org.json.JSONObject(pSource)));
	}

	JSONObject(org.json.JSONObject pJson) {
		gJson = pJson;
	}

	/** Runs one org.json call, rethrowing its exception as this package's unchecked one. */
	static <T> T rethrow(Supplier<T> pCall) {
		try {
			return pCall.get();
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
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
		return rethrow(() -> wrap(gJson.get(pKey)));
	}

	public String getString(String pKey) {
		return rethrow(() -> gJson.getString(pKey));
	}

	public int getInt(String pKey) {
		return rethrow(() -> gJson.getInt(pKey));
	}

	public boolean getBoolean(String pKey) {
		return rethrow(() -> gJson.getBoolean(pKey));
	}

	public JSONObject getJSONObject(String pKey) {
		return rethrow(() -> new JSONObject(gJson.getJSONObject(pKey)));
	}

	public JSONArray getJSONArray(String pKey) {
		return rethrow(() -> new JSONArray(gJson.getJSONArray(pKey)));
	}

	public JSONObject put(String pKey, Object pValue) {
		rethrow(() -> gJson.put(pKey, unwrap(pValue)));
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
