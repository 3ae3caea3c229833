/*
 * Starts OTP authentication for a standing-instruction transaction. It keeps the incoming request,
 * swaps the message's request for an OTP Generate request that carries the original as actualReq,
 * and runs ProcessOTP. It then records the transaction stage and builds the app response through
 * StandingInstructions. The OTP path runs only when StandingInstructionReq has AUTHENTICATION_TYPE
 * equal to OTP; any other value leaves the message untouched.
 */
package com.obrorex.db.stnint.standingInstruction;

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

public class StandingInstructionsExt 
{
    private static final Logger LOG = 
            LoggerFactory.getLoggerFactory().
                    getFrameWorksLogger("com.iexceed.obrorex.rest", StandingInstructionsExt.class.toString());

    
	/**
	 * Request JSON as received, saved before the message's request is replaced so it can still be
	 * forwarded as actualReq; each ProcessCustom call overwrites it, as it does gRefNo.
	 */
	private   JSONObject gInitialReq = new JSONObject();
	private   String gRefNo=null;
	
	/**
	 * Returns true on every path, so the OTP outcome reaches the caller only through pMessage's
	 * response. Expects the request JSON to hold a StandingInstructionReq object.
	 */
	public Boolean ProcessCustom(String pTrnRefNo,Message pMessage,JSONObject cust360Res,SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException
	{
		LOG.info("[FrameworkServices] =>Entering StandingInstructionsExt.processCustom -->1");
		Boolean lProceed=true;
		JSONObject lRequestJSON = new JSONObject();
		
		gInitialReq=pMessage.getRequestObject().getRequestJson();
		StandingInstructions lProcessSI = new StandingInstructions ();
		gRefNo=pTrnRefNo;
		LOG.info("[FrameworkServices] =>Entering StandingInstructionsExt.processCustom -->2");
		
		LOG.info("[FrameworkServices] =>Entering StandingInstructionsExt.processCustom -->3");
		JSONObject lUpdateJson= new JSONObject();
		JSONObject lSIDtls = (JSONObject)gInitialReq.get("StandingInstructionReq");
		if(lSIDtls.has("AUTHENTICATION_TYPE"))
		{
			if(lSIDtls.getString("AUTHENTICATION_TYPE").equals("OTP"))
			{
				
				lRequestJSON.put("action","Generate");
				JSONObject lIsoRequest = new JSONObject();
				JSONObject lPayloadJson = new JSONObject();
				lPayloadJson.put("req", lIsoRequest);
				lPayloadJson.put("trnRefNo", gRefNo);
				lPayloadJson.put("actualReq", gInitialReq);
				lPayloadJson.put("interfaceId", "stnint__StandingInstruction");
				lRequestJSON.put("payload", lPayloadJson);
				
				// From here the message's request is the Generate request, not the original;
				// ProcessOTP reads it from pMessage and its reply is then read from pMessage's
				// response.
				pMessage.getRequestObject().setRequestJson(lRequestJSON);
				// Generate an OTP; the response carries the OTP reference number and optionally the OTP
				LOG.info("[FrameworkServices] =>Entering StandingInstructionsExt.test lPayloadJson-->"+lPayloadJson);
				ProcessOTP lOtpProcess= new ProcessOTP();
				
				lOtpProcess.process(pMessage,pContext);
				JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
				
				LOG.info("[FrameworkServices] =>Entering StandingInstructionsExt.test OTP-->"+lOTPResponse);
				JSONObject lData = new JSONObject();
				// otp is optional in the reply and copied only when present, whereas RefNo is
				// always read and passed back as OTPRefNo.
				if(lOTPResponse.getJSONObject("generateOTPResponse").has("otp"))
				{
					LOG.debug("Standing Instructions Has OTP Response...."+lOTPResponse);
					lData.put("OTP", lOTPResponse.getJSONObject("generateOTPResponse").get("otp"));
				}
				lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
				
				
				//UPDATE Internal txn table
				
				
				lUpdateJson.put("trnRefNo", gRefNo);
				// OTP_S records that the internal transaction is at the OTP step; the update is
				// keyed by the same trnRefNo sent to the OTP generator.
				lUpdateJson.put("txnStage", "OTP_S");
				LOG.debug("Before Update txn"+lUpdateJson);
				lProcessSI.UpdateInternalTxn(lUpdateJson);
				LOG.debug("after Update txn");
				// lData, holding OTPRefNo and OTP when present, goes to buildResponse as the
				// payload of a successful app response.
				lProcessSI.buildResponse(pMessage, true, "app", "", "",lData);
				
			}
			else if(lSIDtls.getString("AUTHENTICATION_TYPE").equals("BIOMETRIC"))
			{
				// biometric authentication is not handled here
			}
		}
		LOG.info("[FrameworkServices] =>Entering StandingInstructionsExt.processCustom -->");
		return lProceed;
		
	}
	
	/**
	 * Always returns true without reading or changing the message.
	 */
	public Boolean callExternalService(Message pMessage){
		return true;
	}
	 
}
