/*
 * Checks an OTP through the OTP engine and, on success, resumes the transaction whose payload the
 * engine returns.
 */
package com.obrorex.db.otp;

import com.obrorex.db.common.Constants;
import com.obrorex.db.common.ErrorHandler;
import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.services.otp.OTPEngineService;

import org.apache.camel.spring.SpringCamelContext;

/**
 * Validates an OTP and, when it matches, hands the payload kept with it to the service named in
 * the payload's interfaceId, which runs its second step.
 */
public class OTPValidate {

	/**
	 * Logs through the framework logger for the rest category.
	 */
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", OTPValidate.class.toString());

	/**
	 * The request JSON is replaced twice on this one message: first for the engine, then with the
	 * payload for the second step.
	 */
	public void ProcessOTPValidate(Message pMessage, SpringCamelContext pContext) {
		JSONObject lValidateJSON = pMessage.getRequestObject().getRequestJson();
		// Nests the original request under validateOTPRequest before the engine runs. The engine's
		// reply is then read from validateOTPResponse in the same message.
		pMessage.getRequestObject().setRequestJson(new JSONObject().put("validateOTPRequest", lValidateJSON));
		OTPEngineService otpEngine = new OTPEngineService();
		otpEngine.validateOtp(pMessage);
		JSONObject lOtpResponse = pMessage.getResponseObject().getResponseJson().getJSONObject("validateOTPResponse");
		LOG.debug("[FrameworkServices] =>Response in Validate OTP is -: " + lOtpResponse);
		// Only the exact status "success" resumes the transaction. Any other status value takes
		// the error branch.
		if ("success".equals(lOtpResponse.getString("status"))) {
			JSONObject lPayload = lOtpResponse.getJSONObject("payload");
			String lInterfaceId = lPayload.getString("interfaceId");
			// The follow-on service receives the stored payload as its request, and the header's
			// interface id is set to match it.
			pMessage.getRequestObject().setRequestJson(lPayload);
			pMessage.getHeader().setInterfaceId(lInterfaceId);
			Utils lUtils = new Utils();
			// The service prefix is the part before the first "__". For example,
			// "fdsumm__FDSummary" is passed as "fdsumm" together with the full id.
			lUtils.callService2(pMessage, pContext, lInterfaceId.split("__")[0], lInterfaceId);
		} else {
			// The reply carries the error text "Invalid OTP" with the OTP-failure code.
			ErrorHandler.setErrorResponse(pMessage, "Invalid OTP", Constants.OTPVERIFICATIONFAILED);
		}
	}
}
