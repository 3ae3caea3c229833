/*
 * Runs the action-specific step for biller requests. A Query answers at once with empty data; an
 * ADD or DELETE with authenticationType OTP generates an OTP, moves the record to OTP_S and
 * returns the OTP reference. Responses and stage updates go through a new ManageBiller instance,
 * whose gRefNo is filled by UpdateInternalTxn. ManageBiller.buildResponse calls
 * buildResponseCustom to blank the data of responses to requests without an action.
 */
package com.obrorex.db.bilpay.managebiller;

import com.obrorex.db.otp.ProcessOTP;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ManageBillerExt {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", ManageBillerExt.class.toString());
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;

	public Boolean ProcessCustom(String ptxnRefNo, Message pMessage,
			SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException,
					ExternalServicesRouterException, InvalidPayloadException {

		LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.processCustom -->1");

		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		// This instance's gRefNo starts null; in the Query path nothing sets it, so that
		// response's txnRefNo is null.
		ManageBiller lManageBiller = new ManageBiller();
		gRefNo = ptxnRefNo;

		if (gInitialReq.has("action")) {

			LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.processCustom -->2");

			String lAction = (String) gInitialReq.get("action");

			if (lAction.equals("Query")) {
				JSONObject lData = new JSONObject();
				lManageBiller.buildResponse(pMessage, "success", "", "", "", lData);

			} else if (lAction.equals("ADD") || lAction.equals("DELETE")) {
				LOG.info("[FrameworkServices] =>Entering ManageBillerInstructions.processCustom -->3");
				if (lProceed) {
					// An ADD or DELETE whose authenticationType is missing or not OTP does nothing
					// here: no stage change and no response are made, and true is returned.
					JSONObject lManageBillerDtls = (JSONObject) gInitialReq.get("billerDtls");
					if (lManageBillerDtls.has("authenticationType"))
						if (lManageBillerDtls.getString("authenticationType").equals("OTP")) {

							// The message's request is replaced for the moment with the Generate
							// request that ProcessOTP reads; the payload holds txnRefNo, an empty
							// req and interfaceId.
							lRequestJSON.put("action", "Generate");

							JSONObject lIsoRequest = new JSONObject();
							JSONObject lPayloadJson = new JSONObject();
							lPayloadJson.put("req", lIsoRequest);
							lPayloadJson.put("txnRefNo", gRefNo);
							if (lAction.equals("ADD"))
								lPayloadJson.put("interfaceId", "bilpay__AddBiller");
							else if (lAction.equals("DELETE"))
								lPayloadJson.put("interfaceId", "bilpay__DeleteBiller");

							lRequestJSON.put("payload", lPayloadJson);

							pMessage.getRequestObject().setRequestJson(lRequestJSON);

							ProcessOTP lOtpProcess = new ProcessOTP();
							lOtpProcess.process(pMessage, pContext);

							JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
							LOG.info("[FrameworkServices] =>Entering ManageBiller.test OTP-->"
									+ lOTPResponse);
							JSONObject lData = new JSONObject();
							// Expects the OTP response to hold generateOTPResponse.RefNo, which
							// the client receives as OTPRefNo.
							lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse")
									.get("RefNo"));
							JSONObject lUpdateJson = new JSONObject();
							lUpdateJson.put("txnRefNo", gRefNo);
							lUpdateJson.put("txnStage", "OTP_S");
							lManageBiller.UpdateInternalTxn(lUpdateJson);
							// Restoring the original request, which has an action key, must come
							// before buildResponse so buildResponseCustom keeps OTPRefNo instead
							// of emptying data.
							pMessage.getRequestObject().setRequestJson(gInitialReq);
							lManageBiller.buildResponse(pMessage, "success", "app", "", "", lData);
						}
				} else {
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("txnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "limitCheck");
					lManageBiller.UpdateInternalTxn(lUpdateJson);
					lManageBiller.buildResponse(pMessage, "failure", "msg", "", "", null);
					lProceed = false;
				}

			}
		}
		LOG.info("[FrameworkServices] =>Entering ManageBiller.processCustom -->");

		return lProceed;
	}

	/**
	 * Changes and returns pResponse itself: when the current request has no action key, extMsg
	 * becomes "" and data becomes an empty object; otherwise nothing changes.
	 */
	public JSONObject buildResponseCustom(Message pMessage, JSONObject pResponse) {
		LOG.info("[FrameworkServices] =>Entering ManageBiller.buildResponseCustom" + pResponse);
		if (!pMessage.getRequestObject().getRequestJson().has("action")) {
			LOG.info("[FrameworkServices] =>Entering ManageBiller.buildResponseCustom");
			JSONObject lJson = pResponse.getJSONObject("billerDtls");
			JSONObject lDataJson = new JSONObject();
			lJson.put("extMsg", "");
			lJson.remove("data");
			lJson.put("data", lDataJson);
			pResponse.remove("billerDtls");
			pResponse.put("billerDtls", lJson);
		}
		return pResponse;
	}

}
