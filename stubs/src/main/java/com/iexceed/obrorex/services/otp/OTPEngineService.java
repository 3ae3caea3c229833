// Stand-in for the framework's OTP engine (the framework is not to be had): keeps {otp, payload}
// per reference in memory; the SMS gateway is the log.
package com.iexceed.obrorex.services.otp;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OTPEngineService {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getLogger("com.iexceed.obrorex.otp");
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final Map<String, String> gOtps = new ConcurrentHashMap<String, String>();
	private static final Map<String, Object> gPayloads = new ConcurrentHashMap<String, Object>();

	private static String sendOtp(String pRefNo) {
		String lOtp = String.format("%06d", RANDOM.nextInt(1000000));
		gOtps.put(pRefNo, lOtp);
		LOG.info("OTP " + lOtp + " for " + pRefNo);
		return lOtp;
	}

	public void generateOtp(Message pMessage) {
		JSONObject lRequest = pMessage.getRequestObject().getRequestJson().getJSONObject("generateOTPRequest");
		String lRefNo = UUID.randomUUID().toString();
		gPayloads.put(lRefNo, lRequest.has("payload") ? lRequest.get("payload") : new JSONObject());
		String lOtp = sendOtp(lRefNo);
		pMessage.getResponseObject().setResponseJson(
				new JSONObject().put("generateOTPResponse", new JSONObject().put("RefNo", lRefNo).put("otp", lOtp)));
	}

	public void resendOtp(Message pMessage) {
		String lRefNo = pMessage.getRequestObject().getRequestJson().getJSONObject("resendOTPRequest").getString("RefNo");
		JSONObject lResponse = new JSONObject();
		if (gPayloads.containsKey(lRefNo)) {
			sendOtp(lRefNo);
			lResponse.put("RefNo", lRefNo);
		} else {
			lResponse.put("status", "failure");
		}
		pMessage.getResponseObject().setResponseJson(new JSONObject().put("resendOTPResponse", lResponse));
	}

	public void validateOtp(Message pMessage) {
		JSONObject lRequest = pMessage.getRequestObject().getRequestJson().getJSONObject("validateOTPRequest");
		String lRefNo = lRequest.getString("RefNo");
		JSONObject lResponse = new JSONObject().put("status", "failure");
		if (lRequest.has("otp") && gOtps.remove(lRefNo, lRequest.get("otp").toString())) {
			lResponse.put("status", "success").put("payload", gPayloads.remove(lRefNo));
		}
		pMessage.getResponseObject().setResponseJson(new JSONObject().put("validateOTPResponse", lResponse));
	}
}
