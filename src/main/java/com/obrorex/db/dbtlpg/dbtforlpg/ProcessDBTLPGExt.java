/*
 * Runs after ProcessDBTLPG's own work and acts on the message's current request JSON. For Confirm
 * with authenticationType OTP it generates an OTP through ProcessOTP, moves the detail row to
 * OTP_S and returns the OTP reference; for Query it answers with an empty DBTDtls object. Stage
 * updates and responses go through a fresh ProcessDBTLPG instance, so that instance's reference
 * comes only from the update JSON.
 */
package com.obrorex.db.dbtlpg.dbtforlpg;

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

public class ProcessDBTLPGExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessDBTLPG.class.toString());

	private JSONObject gInitialReq = new JSONObject();
	
	private String gRefNo = null;

	/**
	 * Returns lProceed, which stays true on every path taken; the message's request and response
	 * are rewritten as side effects.
	 */
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering DBTLPG.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		ProcessDBTLPG lProcessDBTLPG = new ProcessDBTLPG();
		gRefNo = pTrnRefNo;

		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering DBTLPG.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");

			if (lAction.equals("Confirm")) {
				LOG.info("[FrameworkServices] =>Entering DBTLPG.processCustom -->3");

				if (lProceed) {
					// DBTDtls is required for Confirm; any authenticationType other than OTP
					// leaves the response untouched.
					JSONObject lDBTDtls = (JSONObject) gInitialReq.get("DBTDtls");
					
					if(lDBTDtls.has("authenticationType") && lDBTDtls.getString("authenticationType").equals("OTP")) {
						//call OTP Generate
						lRequestJSON.put("action", "Generate");
						// The Generate payload carries trnRefNo, req and interfaceId, the same
						// keys the no-action branch of ProcessDBTLPG reads; req is sent empty and
						// actualReq keeps the full original request.
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("actualReq", gInitialReq);
						lPayloadJson.put("interfaceId", "dbtlpg__DBTLPG");
						lRequestJSON.put("payload", lPayloadJson);
						// ProcessOTP.process takes its input from the message, hence the swap; the
						// response it writes is read back just below.
						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						ProcessOTP lOtpProcess = new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						LOG.info("[FrameworkServices] =>Entering DBTLPG.test OTP-->" + lOTPResponse);
						JSONObject lData = new JSONObject();
						// The OTP response must hold generateOTPResponse with RefNo, which is
						// returned to the client as OTPRefNo.
						lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));

						// Mark transaction as OTP sent
						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo", gRefNo);
						lUpdateJson.put("txnStage", "OTP_S");
						// UpdateInternalTxn sets the helper's gRefNo from this JSON, so the
						// following buildResponse reports the right txnRefNo; the update result is
						// not checked.
						lProcessDBTLPG.UpdateInternalTxn(lUpdateJson);
						lProcessDBTLPG.buildResponse(pMessage, "success", "app", "", "", lData);
					}

				} else {
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "LimitCheck");
					lProcessDBTLPG.buildResponse(pMessage, "failure", "msg", "", "", null);
					lProceed = false;
				}
			}else if(lAction.equals("Query")) {
				JSONObject lData = new JSONObject();
				JSONObject lDBTDtls = new JSONObject();
				lDBTDtls.put("DBTDtls",  new JSONObject());
				lData.put("data", lDBTDtls);
				// No reference is ever set on the helper instance on this path, so txnRefNo in the
				// response is built from a null gRefNo.
				lProcessDBTLPG.buildResponse(pMessage, "success", "app", "", "", lData);
			}
		}
		LOG.info("[FrameworkServices] =>Entering LiquiRD.processCustom -->");
		return lProceed;
	}

}
