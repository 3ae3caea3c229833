// Stand-in for the framework's session storage (the framework is not to be had): [{key,value}] per user id, in memory.
package com.iexceed.obrorex.services;

import com.iexceed.obrorex.json.JSONArray;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionStorageService {

	private static final Map<String, Map<String, Object>> gSessions = new ConcurrentHashMap<String, Map<String, Object>>();

	public void saveOrUpdateSessionStorage(Message pMessage, JSONArray pEntries) {
		Map<String, Object> lSession = gSessions.computeIfAbsent(String.valueOf(pMessage.getHeader().getUserId()),
				k -> new ConcurrentHashMap<String, Object>());
		for (int i = 0; i < pEntries.length(); i++) {
			JSONObject lEntry = pEntries.getJSONObject(i);
			lSession.put(lEntry.getString("key"), lEntry.get("value"));
		}
	}

	public JSONArray getSessionStorage(Message pMessage, JSONArray pKeys) {
		Map<String, Object> lSession = gSessions.getOrDefault(String.valueOf(pMessage.getHeader().getUserId()),
				new ConcurrentHashMap<String, Object>());
		JSONArray lResult = new JSONArray();
		for (int i = 0; i < pKeys.length(); i++) {
			String lKey = pKeys.getJSONObject(i).getString("key");
			if (lSession.containsKey(lKey)) {
				lResult.put(new JSONObject().put("key", lKey).put("value", lSession.get(lKey)));
			}
		}
		return lResult;
	}
}
