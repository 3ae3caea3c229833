/*
 * Carries out the follow-up step after ProcessTDS, based on the action in the message's current
 * request. For Confirm with OTP authentication, it builds a Generate request, runs ProcessOTP,
 * sets the record to stage OTP_S and replies with the OTP reference. For Query, it replies with an
 * empty details object. Updates and responses go through a new ProcessTDS instance.
 */
package com.obrorex.db.tdsfrm.tdsform;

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

public class ProcessTDSExt {

	private static final Logger LOG = LoggerFactory
			.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessTDS.class.toString());

	private JSONObject gInitialReq = new JSONObject();

	private String gRefNo = null;

	/**
	 * pTrnRefNo is the reference number from ProcessTDS, and is null when no Confirm ran in the
	 * same call. The returned lProceed is stored back into the caller's status.
	 */
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering TDS.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		// The request is read again from the message, so on the no-action path of ProcessTDS this
		// is the inner req object set there.
		gInitialReq = pMessage.getRequestObject().getRequestJson();
	
		// This fresh ProcessTDS starts with a null gRefNo, which only UpdateInternalTxn sets, so
		// the Query response below carries no reference number.
		ProcessTDS lProcessTDS = new ProcessTDS();
	
		gRefNo = pTrnRefNo;

		if (gInitialReq.has("action")) {
			
			LOG.info("[FrameworkServices] =>Entering TDS.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");

			if (lAction.equals("Confirm")) {
				
				LOG.info("[FrameworkServices] =>Entering TDS.processCustom -->3");
				
				if (lProceed) {

					JSONObject lTDSForm15GHDtls = (JSONObject) gInitialReq.get("TDSForm15GHDtls");

					// An OTP is generated only for authenticationType OTP; for any other type, no
					// response is built here.
					if (lTDSForm15GHDtls.has("authenticationType")
							&& lTDSForm15GHDtls.getString("authenticationType").equals("OTP")) {
						

						lRequestJSON.put("action", "Generate");

						// Request Payload

						JSONObject lIsoRequest = new JSONObject();

						JSONObject lPayloadJson = new JSONObject();

						// The keys trnRefNo, req and interfaceId are the same ones the no-action
						// branch of ProcessTDS.serviceRequestDispatcher reads.
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("actualReq", gInitialReq);
						lPayloadJson.put("interfaceId", "tfdfrm__TDSForm15GH");

						lRequestJSON.put("payload", lPayloadJson);

						// Invoke OTP generation

						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						ProcessOTP lOtpProcess = new ProcessOTP();
						
						lOtpProcess.process(pMessage, pContext);
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();

						LOG.info("[FrameworkServices] =>Entering TDS.test OTP-->" + lOTPResponse);

						JSONObject lData = new JSONObject();

						// RefNo is taken from generateOTPResponse in the response ProcessOTP
						// leaves on the message; an exception here reaches ProcessTDS's catch,
						// which answers with a failure.
						lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));

						JSONObject lUpdateJson = new JSONObject();

						lUpdateJson.put("trnRefNo", gRefNo);

						lUpdateJson.put("txnStage", "OTP_S");


						// The stage moves to OTP_S before the reply is built, and buildResponse
						// then replaces the OTP response on the message.
						lProcessTDS.UpdateInternalTxn(lUpdateJson);
						lProcessTDS.buildResponse(pMessage, "success", "app", "", "", lData);

					}

				} else {
					
	
					JSONObject lUpdateJson = new JSONObject();

					lUpdateJson.put("trnRefNo", gRefNo);

					lUpdateJson.put("txnStage", "LimitCheck");


					lProcessTDS.buildResponse(pMessage, "failure", "msg", "", "", null);

					lProceed = false;

				}

			}
			
			else if (lAction.equals("Query")) {
								
				JSONObject lData = new JSONObject();
				
				JSONObject lform15ghdet = new JSONObject();
				
				
				// The reply nests an empty TDSForm15GHDtls under data, and buildResponse places
				// that object under its own data key again.
				lform15ghdet.put("TDSForm15GHDtls", new JSONObject());
				lData.put("data", lform15ghdet);
	
				lProcessTDS.buildResponse(pMessage, "success", "app", "", "", lData);

			}

		}
		LOG.info("[FrameworkServices] =>Exiting TDS.processCustom -->");

		return lProceed;

	}
	

}
