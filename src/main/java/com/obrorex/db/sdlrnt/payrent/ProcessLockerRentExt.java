/*
 * Runs the follow-up step after ProcessLockerRent on the message's current request. For action
 * Confirm with authenticationType OTP, it asks ProcessOTP to generate a code, moves the record to
 * OTP_S and replies with the OTP reference. Confirm without authenticationType replies with
 * failure, and action Query replies with an empty detail node. Stage updates and responses go
 * through a new ProcessLockerRent instance, whose gRefNo is set only when UpdateInternalTxn runs.
 */
package com.obrorex.db.sdlrnt.payrent;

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

public class ProcessLockerRentExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessLockerRent.class.toString());

	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo=null;

	/**
	 * Returns false only when Confirm has no authenticationType, otherwise true. Actions match
	 * exactly, so a lowercase confirm does nothing here. An authenticationType other than OTP
	 * leaves the message response as it was.
	 */
	public Boolean ProcessCustom(String pTrnRefNo,Message pMessage, SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering LockerRentExt.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		// In the no-action flow the dispatcher has already replaced this with the nested req
		// object, so only that object's own action field matters.
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		ProcessLockerRent lProcessLockerRent = new ProcessLockerRent(); 
		gRefNo=pTrnRefNo;
		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering LockerRentExt.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			if (lAction.equals("Confirm")) {
				LOG.info("[FrameworkServices] =>Entering LockerRentExt.processCustom -->3");
				JSONObject lJsonData = (JSONObject) gInitialReq.get("RentForSDLDtls");
				if (lJsonData.has("authenticationType")) {
					if (lJsonData.getString("authenticationType").equals("OTP")) {
						// Generate an OTP; the original request travels along in the payload
						lRequestJSON.put("action", "Generate");
					
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("actualReq", gInitialReq);
						// trnRefNo, req and interfaceId are the keys ProcessLockerRent reads when
						// a request arrives without an action.
						lPayloadJson.put("interfaceId", "sdlrnt__PayRentIFace");					
						lRequestJSON.put("payload", lPayloadJson);
						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						ProcessOTP lOtpProcess = new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						LOG.info("[FrameworkServices] =>Entering LockerRentExt.test OTP-->"+ lOTPResponse);
						JSONObject lData = new JSONObject();
						// Reads generateOTPResponse.RefNo from ProcessOTP's response and returns
						// it to the client as data.OTPRefNo.
						lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo", gRefNo);
						lUpdateJson.put("txnStage", "OTP_S");
						// UpdateInternalTxn also sets the helper's gRefNo, which buildResponse
						// then reports as txnRefNo.
						lProcessLockerRent.UpdateInternalTxn(lUpdateJson);
						lProcessLockerRent.buildResponse(pMessage, "success","app","","",lData);
					}
				} else {
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "LimitCheck");
					// This helper never ran UpdateInternalTxn, so the response's txnRefNo is null.
					lProcessLockerRent.buildResponse(pMessage, "failure", "msg", "","",null );
					lProceed = false;
				}

			} else if (lAction.equals("Query")) {
				JSONObject lData = new JSONObject();
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("RentForSDLDtls", new JSONObject());
				lData.put("data", jsonObj);
				// buildResponse nests lData under data, so the reply holds
				// RentForSDLDtls.data.data.RentForSDLDtls as an empty object; txnRefNo is null
				// here as well.
				lProcessLockerRent.buildResponse(pMessage, "success", "app", "","" ,lData);
			}
		}
		LOG.info("[FrameworkServices] =>Exiting LockerRentExt.processCustom -->");
		return lProceed;
	}
	
}
