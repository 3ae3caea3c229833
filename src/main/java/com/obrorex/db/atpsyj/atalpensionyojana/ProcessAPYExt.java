/*
 * Adds the follow-up steps for a Confirm or Query request after ProcessAPY has stored the
 * transaction. For OTP authentication it rewrites the message into a Generate request for
 * ProcessOTP, reads the OTP reference from the reply, moves the detail row to OTP_S and sends that
 * reference back. Query returns an empty DepositDtls object. Updates and responses go through a
 * separate ProcessAPY instance.
 */
package com.obrorex.db.atpsyj.atalpensionyojana;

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

public class ProcessAPYExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessAPY.class.toString());
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;
	
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering APY.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		JSONObject lUpdateJson = new JSONObject();
		// Read from the message, so when called from the no-action branch this is the inner req
		// object, not the original request.
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		ProcessAPY lProcessAPY = new ProcessAPY();
		gRefNo = pTrnRefNo;
		

		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering APY.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			if (lAction.equals("Confirm")) {
				LOG.info("[FrameworkServices] =>Entering APY.processCustom -->3");
				if (lProceed) {
					JSONObject lAPYDtls = (JSONObject) gInitialReq.get("APYDtls");
						// Other authentication types leave the message's response as it already
						// stands.
						if (lAPYDtls.has("authenticationType") && lAPYDtls.getString("authenticationType").equals("OTP")) {
							// Generate an OTP for the transaction and return its reference number
							lRequestJSON.put("action", "Generate");
							JSONObject lIsoRequest = new JSONObject();
							JSONObject lPayloadJson = new JSONObject();
							lPayloadJson.put("trnRefNo", gRefNo);
							lPayloadJson.put("req", lIsoRequest);
							// The payload carries trnRefNo, req and interfaceId, the keys that the
							// no-action branch of ProcessAPY reads.
							lPayloadJson.put("actualReq", gInitialReq);
							lPayloadJson.put("interfaceId", "atpsyj__AtalPensionYojana");
							lRequestJSON.put("payload", lPayloadJson);
							pMessage.getRequestObject().setRequestJson(lRequestJSON);
							ProcessOTP lOtpProcess = new ProcessOTP();
							lOtpProcess.process(pMessage, pContext);

							JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
							LOG.info("[FrameworkServices] =>Entering APY.test OTP-->" +lOTPResponse);
							JSONObject lData = new JSONObject();
							// The response must hold generateOTPResponse with RefNo, which is
							// returned to the caller as OTPRefNo.
							lData.put("OTPRefNo",lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
							
							lUpdateJson = new JSONObject();
							lUpdateJson.put("trnRefNo",gRefNo);
							lUpdateJson.put("txnStage","OTP_S");
							// This call also gives lProcessAPY its gRefNo, which buildResponse
							// below echoes as txnRefNo.
							lProcessAPY.UpdateInternalTxn(lUpdateJson);
							lProcessAPY.buildResponse(pMessage, "success", "app", "", "", lData);
						}
				} 
				else
				{
					lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo",gRefNo);
					lUpdateJson.put("txnStage","LimitCheck");
					lProcessAPY.buildResponse(pMessage,"failure", "msg","","",null);
					lProceed = false;
				}
			} else if (lAction.equals("Query")) {
				JSONObject lData = new JSONObject();
				JSONObject lDepositDtls = new JSONObject();
				// Query answers with success and an empty DepositDtls object nested under data.
				lDepositDtls.put("DepositDtls", new JSONObject());
				lData.put("data", lDepositDtls);
				lProcessAPY.buildResponse(pMessage, "success", "app", "", "", lData);
			}
		}
		LOG.info("[FrameworkServices] =>Entering LiquiRD.processCustom -->");
		return lProceed;
	}


}
