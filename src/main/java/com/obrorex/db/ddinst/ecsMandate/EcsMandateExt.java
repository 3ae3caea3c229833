/*
 * Runs the authentication step after an ECS mandate record is created. For OTP it replaces the
 * message request with a generate request and calls ProcessOTP. It then moves the record to OTP_S
 * through a separate EcsMandate instance and leaves a response holding the OTP reference.
 * callExternalService is the hook that EcsMandate's follow-up branch calls.
 */
package com.obrorex.db.ddinst.ecsMandate;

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

public class EcsMandateExt  {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", EcsMandateExt.class.toString());
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo =null;

	/**
	 * Process the Transaction posted
	 *
	 * @param pTrnRefNo, pMessage
	 * @throws URIException 
	 * @throws ClassNotFoundException 
	 * @throws ExternalServicesRouterException 
	 */
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, JSONObject cust360Res, SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {

		LOG.info("[FrameworkServices] =>Entering EcsMandateExt.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON =new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		EcsMandate lProcessECS = new EcsMandate();
		gRefNo = pTrnRefNo;
		LOG.info("[FrameworkServices] =>Entering EcsMandateExt.processCustom -->2");

		LOG.info("[FrameworkServices] =>Entering EcsMandateExt.processCustom -->3");
		JSONObject lUpdateJson = new JSONObject();

		// Reads from the original request, which was saved before the message request is replaced
		// below; any other AUTHENTICATION_TYPE, BIOMETRIC included, changes nothing and the method
		// returns true.
		JSONObject lECSDtls = (JSONObject) gInitialReq.get("EcsMandateReq");
		
		if (lECSDtls.has("AUTHENTICATION_TYPE")) {

			if (lECSDtls.getString("AUTHENTICATION_TYPE").equals("OTP")) {


				lRequestJSON.put("action", "Generate");
				JSONObject lIsoRequest = new JSONObject();

				JSONObject lPayloadJson = new JSONObject();
				// The payload carries trnRefNo, req and interfaceId, the same keys that
				// EcsMandate's follow-up branch reads.
				lPayloadJson.put("req", lIsoRequest);
				lPayloadJson.put("trnRefNo", gRefNo);
				lPayloadJson.put("actualReq", gInitialReq);
				lPayloadJson.put("interfaceId", "ddinst__ecsMandate");

				lRequestJSON.put("payload", lPayloadJson);

				pMessage.getRequestObject().setRequestJson(lRequestJSON);
				LOG.info("[FrameworkServices] =>Entering EcsMandateExt.test lPayloadJson-->" + lPayloadJson);
				ProcessOTP lOtpProcess = new ProcessOTP();
				lOtpProcess.process(pMessage, pContext);

				JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();

				LOG.info("[FrameworkServices] =>Entering EcsMandateExt.test OTP-->");
				JSONObject lData = new JSONObject();
				// Reads RefNo from the generateOTPResponse that ProcessOTP left as the message
				// response.
				lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));

				lUpdateJson.put("trnRefNo", gRefNo );
				lUpdateJson.put("txnStage", "OTP_S");
				LOG.debug("Before Update txn" + lUpdateJson);
				// UpdateInternalTxn sets this instance's txnRefNo from gRefNo, so the response
				// built next carries the reference.
				lProcessECS.UpdateInternalTxn(lUpdateJson);
				LOG.debug("after Update txn");


				lProcessECS.buildResponse(pMessage, true, "app", "", "", lData);
			} else if (lECSDtls.getString("AUTHENTICATION_TYPE").equals("BIOMETRIC")) {
			}
		}

		LOG.info("[FrameworkServices] =>Entering EcsMandateExt.processCustom -->");

		return lProceed;

	}

	/**
	 * Returns true without using the message.
	 */
	public Boolean callExternalService(Message pMessage) {
		return true;
	}

}
