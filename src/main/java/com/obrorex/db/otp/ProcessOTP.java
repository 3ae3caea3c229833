/*
 * Routes an OTP request by the "action" field of the message's request JSON: generation, resend,
 * validation, or a fallback to a generic service call. For generate and resend, the original
 * request JSON is wrapped under a named key and set back on the message before OTPEngineService
 * runs, and the engine writes its answer into the message's response. The message is the only
 * state passed between steps, so any code that reads the request after this step sees the wrapper,
 * not the original object.
 */
package com.obrorex.db.otp;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.services.otp.OTPEngineService;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessOTP extends ExternalServicesRouter{

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessOTP.class.toString());
	
	/**
	 * Matches "Generate", "Resend" or "Validate" exactly and case-sensitively; any other action
	 * goes to Utils.callService1. A request without "action" gets no handling here, and the
	 * response is left as it was.
	 */
	@Override
	public void serviceRequestDispatcher(Message pMessage,SpringCamelContext pContext)throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {
		JSONObject lGenerateJSON=pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>OTP Request json is -:"+lGenerateJSON);
		if (lGenerateJSON.has("action")){
			if(lGenerateJSON.get("action").equals("Generate")){
				generateOTP(pMessage,pContext);
				LOG.debug("[FrameworkServices] => Generated OTP -:"+pMessage.getResponseObject().getResponseJson());
			}else if(lGenerateJSON.get("action").equals("Resend")){
				// Replaces the request with {"resendOTPRequest": original} so that resendOtp finds
				// its input under that key.
				pMessage.getRequestObject().setRequestJson(new JSONObject().put("resendOTPRequest", lGenerateJSON));
				OTPEngineService otpEngine=new OTPEngineService();
				otpEngine.resendOtp(pMessage);
			}else if(lGenerateJSON.get("action").equals("Validate")){
				LOG.debug("[FrameworkServices] => Action is Validate -:");
				// Validation receives the request JSON unchanged and writes its own response onto
				// the message.
				OTPValidate lOTPValidate=new OTPValidate();
				lOTPValidate.ProcessOTPValidate(pMessage, pContext);
			}else{
				Utils lUtils=new Utils();
				lUtils.callService1(pMessage, pContext);
			}
		}
	}
	
	/**
	 * Unlike serviceRequestDispatcher, this handles only Generate and Resend. An unknown action is
	 * ignored, while a missing "action" goes to Utils.callService1.
	 */
	public void process(Message pMessage, SpringCamelContext pContext) throws ClassNotFoundException, URIException, JSONException {
		JSONObject lGenerateJSON=pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>OTP Request json is -:"+lGenerateJSON);
		if (lGenerateJSON.has("action")){
			LOG.debug("[FrameworkServices] =>OTP Request json is Action is-:"+lGenerateJSON.get("action"));
			if(lGenerateJSON.get("action").equals("Generate")){
				generateOTP(pMessage,pContext);
				LOG.debug("[FrameworkServices] => Generated OTP -:"+pMessage.getResponseObject().getResponseJson());
			}else if(lGenerateJSON.get("action").equals("Resend")){
				pMessage.getRequestObject().setRequestJson(new JSONObject().put("resendOTPRequest", lGenerateJSON));
				OTPEngineService otpEngine=new OTPEngineService();
				otpEngine.resendOtp(pMessage);
			}
		}else{
			Utils lUtils=new Utils();
			lUtils.callService1(pMessage, pContext);
		}

	}

	/**
	 * Sends the request to the engine wrapped as {"generateOTPRequest": original}, then reshapes
	 * the engine's response before it reaches the caller.
	 */
	private void generateOTP(Message pMessage, SpringCamelContext pContext) {
		JSONObject lGenerateJSON=pMessage.getRequestObject().getRequestJson();
		pMessage.getRequestObject().setRequestJson(new JSONObject().put("generateOTPRequest", lGenerateJSON));
		OTPEngineService otpEngine=new OTPEngineService();
		otpEngine.generateOtp(pMessage);
		JSONObject lOtpResponse=pMessage.getResponseObject().getResponseJson();
		// Removes "otp" both at the top level and inside "generateOTPResponse", so the code the
		// engine generated is not returned in the response.
		lOtpResponse.remove("otp");
		if(lOtpResponse.has("generateOTPResponse")){
			lOtpResponse.getJSONObject("generateOTPResponse").remove("otp");
		}
		// The status is success when the engine answered "generateOTPResponse", and it is written
		// into the same response object that is then set back on the message.
		Boolean lStatus=lOtpResponse.has("generateOTPResponse");
		LOG.debug("[FrameworkServices] =>Response in Generate OTP is 1-: "+lOtpResponse);
		LOG.debug("[FrameworkServices] =>Response in Generate OTP is 2-: "+lStatus);
		if(lStatus){
			lOtpResponse.put("status", "success");
			pMessage.getResponseObject().setResponseJson(lOtpResponse);
		}else{
			lOtpResponse.put("status", "failure");
			pMessage.getResponseObject().setResponseJson(lOtpResponse);
		}
	}
	
	private Boolean sendSms(Message pMessage, SpringCamelContext pContext){
		Boolean lReturn=true;
		return lReturn;
	}
	
	private Boolean sendEmail(Message pMessage, SpringCamelContext pContext){
		Boolean lReturn=true;
		return lReturn;
	}
}
