/*
 * Supplies the custom steps around StopCheque: after a confirmed stop-cheque row exists it
 * requests an OTP when the authentication type is OTP, records stage OTP_S and answers with the
 * OTP reference, and it reshapes replies to requests that carry no action. Stage updates and
 * responses go through a fresh StopCheque, whose fields start empty apart from what
 * UpdateInternalTxn sets on it.
 */
package com.obrorex.db.stpchq.stopcheque;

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

public class StopChequeExt {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", StopChequeExt.class.toString());

	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;

	/**
	 * Builds the OTP reply only when chequeDtls.authenticationType equals OTP; for any other type
	 * the message is left as it was.
	 */
	public Boolean ProcessCustom(String ptxnRefNo, Message pMessage, SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering StopCheckInstructions.processCustom -->1");

		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		StopCheque lStopCheck=new StopCheque();
		gRefNo = ptxnRefNo;
		
		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering StopChequeInstructions.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			if (lAction.equals("Confirm")) {
				LOG.info("[FrameworkServices] =>Entering StopChequeInstructions.processCustom -->3");
				if (lProceed) {
					JSONObject lStopChequeDtls=(JSONObject) gInitialReq.get("chequeDtls");
					if (lStopChequeDtls.has("authenticationType")&& lStopChequeDtls.getString("authenticationType").equals("OTP")) {
						// The request is temporarily replaced by a Generate command whose payload
						// carries txnRefNo, req and interfaceId, the same keys StopCheque reads
						// when a request arrives without an action.
						lRequestJSON.put("action", "Generate");
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("txnRefNo", gRefNo);
						lPayloadJson.put("interfaceId", "cbstcq__StopCheque");
						lRequestJSON.put("payload", lPayloadJson);

						 pMessage.getRequestObject().setRequestJson(lRequestJSON);
						 ProcessOTP lOtpProcess=new ProcessOTP();
						 lOtpProcess.process(pMessage, pContext);
		  					
						 // The OTP reference is read from generateOTPResponse.RefNo in the reply
						 // that ProcessOTP leaves on the message.
						 JSONObject lOTPResponse= pMessage.getResponseObject().getResponseJson();
		  					
						 LOG.info("[FrameworkServices] =>Entering StopCheque.test OTP-->"+lOTPResponse);
		  				
		  				JSONObject lData=new JSONObject();
		  				lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
		  				
						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("txnRefNo", gRefNo);
						lUpdateJson.put("txnStage", "OTP_S");
						// Runs on the separate StopCheque instance and sets its gRefNo, so the
						// response built below carries this reference.
						lStopCheck.UpdateInternalTxn(lUpdateJson);
						// Restoring the original request, which has an action, keeps
						// buildResponseCustom from replacing the data that holds OTPRefNo.
						pMessage.getRequestObject().setRequestJson(gInitialReq);
						lStopCheck.buildResponse(pMessage, "success", "app", "", "", lData);
						
					}
				} else {
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("txnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "limitCheck");

					lStopCheck.UpdateInternalTxn(lUpdateJson);
					lStopCheck.buildResponse(pMessage, "failure", "msg", "", "", null);
					lProceed = false;
				}
			}
		}
		LOG.info("[FrameworkServices] =>Entering StopCheque.processCustom -->");

		return lProceed;
	}

	private String getString62(String strtCheqNum, int cheqCount, String samplecode) {
		String lField = String.format("%16s", strtCheqNum).concat(String.format("%3d", cheqCount))
				.concat(String.format("%5s", samplecode));
		return lField;
	}

	/**
	 * Changes the reply only when the current request JSON has no action: extMsg becomes empty and
	 * data becomes an empty object. Replies to requests with an action pass through unchanged.
	 */
	public JSONObject buildResponseCustom(Message pMessage, JSONObject pResponse) {
		LOG.info("[FrameworkServices] =>Entering stopCheck.buildResponseCustom" + pResponse);
		if (!pMessage.getRequestObject().getRequestJson().has("action")) {
			LOG.info("[FrameworkServices] =>Entering stopCheck.buildResponseCustom");

			JSONObject lJson = pResponse.getJSONObject("chequeDtls");
			JSONObject lDataJson = new JSONObject();

			lJson.put("extMsg", "");
			lJson.remove("data");
			lJson.put("data", lDataJson);

			pResponse.remove("chequeDtls");
			pResponse.put("chequeDtls", lJson);

		}

		return pResponse;
	}

}
