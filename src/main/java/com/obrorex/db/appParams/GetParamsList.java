/*
 * Serves application parameters from a process-wide map keyed by application id and parameter code
 * joined with a pipe. The first lookup against an empty map runs a named query for every parameter
 * row and copies each row into the map; later lookups read only the map. Lookups are serialized by
 * the class lock, and the map is never cleared, so rows changed in the database after the first
 * load are not seen.
 */
package com.obrorex.db.appParams;

import com.obrorex.db.common.Utils;
import com.obrorex.db.common.tbAgmiAppParams;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;

import java.util.HashMap;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class GetParamsList {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", GetParamsList.class.toString());
	private static EntityManager gEntityManager = null;

	private static GetParamsList gGetParamsList = null;
	/**
	 * Holds one entry per appId|paramCode pair, for example app "A1" with code "TIMEOUT" gives key
	 * "A1|TIMEOUT"; a later row with the same pair overwrites the earlier value.
	 */
	private static HashMap<String, String> gParamsMap = new HashMap<String, String>();

	private GetParamsList() {

	}

	public static GetParamsList getInstance() {

		if (gGetParamsList == null) {
			gGetParamsList = new GetParamsList();

		}
		return gGetParamsList;
	}

	public static synchronized String getParams(String appId, String paramCode) {
		String lparamsVal = "";
		String lKey = appId + "|" + paramCode;
		// The cache is filled from the database on first use
		if (gParamsMap.isEmpty()) {
			if (GetParamsList.populateParamsHashMap()) {
				lparamsVal = gParamsMap.get(lKey);
			}
		} else {
			lparamsVal = gParamsMap.get(lKey);
		}
		return lparamsVal;
	}

	private static boolean populateParamsHashMap() {
		List<tbAgmiAppParams> lgetDataFromDB = getDataFromDB();
		if (lgetDataFromDB != null && !lgetDataFromDB.isEmpty()) {
			String lKey = "";
			for (int i = 0; i < lgetDataFromDB.size(); i++) {
				lKey = lgetDataFromDB.get(i).getAppId() + "|" + lgetDataFromDB.get(i).getAppParamCode();
				gParamsMap.put(lKey, lgetDataFromDB.get(i).getAppParamValue());
			}
			return true;
		}
		return false;
	}

	public static List<tbAgmiAppParams> getDataFromDB() {
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		List<tbAgmiAppParams> ltbAgmiAppParamsNQResult;
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->2");
		Query ltbAgmiAppParamsNQ = gEntityManager.createNamedQuery("Custom.com.tbAgmiAppParams.Select.ALL");
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->3");
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->4");
		ltbAgmiAppParamsNQResult = ltbAgmiAppParamsNQ.getResultList();
		return ltbAgmiAppParamsNQResult;
	}

}
