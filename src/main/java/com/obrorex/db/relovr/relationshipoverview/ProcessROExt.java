package com.obrorex.db.relovr.relationshipoverview;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessROExt {
	/** Log. */
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest",
			ProcessRO.class.toString());

	/**
	 * global initial request.
	 */
	private JSONObject gInitialReq = new JSONObject();

	/**
	 * Txnrefno.
	 */
	private String gRefNo = null;

	/**
	 * Reads the optional action from the request, then asks the core for the overview.
	 */
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering CashTransaction.processCustom -->1");
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		gRefNo = pTrnRefNo;
		String lAction = "";
		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering processCustom -->2");
			// The cast needs action to be a JSON string; a number or object there throws
			// ClassCastException.
			lAction = (String) gInitialReq.get("action");
		}
		LOG.info("[FrameworkServices] =>Entering RelationshipOverview.processCustom -->");

		Boolean lProceed = callExternalService(pMessage);
		return lProceed;
	}

	/**
	 * @param pMessage
	 *           : message object
	 * @return : returns boolean
	 */
	public Boolean callExternalService(final Message pMessage) {

		//C. calling the rest service
		LOG.debug("Into callExternalService method");
		Utils lUtils = new Utils();
		Boolean lStatus = lUtils.handleRequest(pMessage);

		// Field 39 is read without a check, so a reply lacking it throws before the status test.
		String lRespCode = pMessage.getResponseObject().getResponseJson().getString("39");

		// Succeeds only when handleRequest returned true and field 39 is exactly 000; 0 or 00
		// fail.
		if (lStatus && lRespCode.equals("000")) {
			lStatus = true;
		} else {
			lStatus = false;
		}
		return lStatus;
	}

	/**
	 * @param pMessage
	 *           message object
	 * @param pData
	 *           data object
	 * @return response json object
	 */
	public JSONObject buildResponseCustom(final Message pMessage, final JSONObject pData) {

		// This changes pData itself, so the caller's object gains the five account keys.
		// Each account section is the core reply's object of the same name.
		JSONObject lReply = pMessage.getResponseObject().getResponseJson();
		pData.put("savingAccDtls", lReply.getJSONObject("savingAccDtls"));
		pData.put("currentAccDtls", lReply.getJSONObject("currentAccDtls"));
		pData.put("loanAccDtls", lReply.getJSONObject("loanAccDtls"));
		pData.put("fixedDepAccDtls", lReply.getJSONObject("fixedDepAccDtls"));
		pData.put("recurringDepAccDtls", lReply.getJSONObject("recurringDepAccDtls"));

		return pData;
	}

}
