/*
 * Runs after the main top-up step to start OTP authentication for a confirmed request. When the
 * message's request has action Confirm and fdTopupDtls.authenticationType is OTP, it replaces the
 * request with a Generate payload, runs ProcessOTP on the message, moves the topup row to OTP_S
 * through a new ProcessFDTopup, and answers with the OTP reference. Other requests leave the
 * message as it is and return true.
 */
package com.obrorex.db.fdsumm.fdtopup;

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

public class ProcessFDTopupExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessFDTopup.class.toString());
        private JSONObject gInitialReq = new JSONObject();
        private String gRefNo = null;
	public Boolean ProcessCustom(final String pTrnRefNo, final Message pMessage,
			final SpringCamelContext pContext) throws JSONException,
			org.json.JSONException, URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {

		LOG.info("[FrameworkServices] =>Entering FDTopup.processCustom -->1");
		Boolean lProceed = true;
                JSONObject lRequestJSON = new JSONObject();
					 gInitialReq = pMessage.getRequestObject().getRequestJson();
					 // A fresh instance: its gRefNo is only filled when UpdateInternalTxn reads
					 // trnRefNo, which happens before its buildResponse uses it.
					 ProcessFDTopup lProcessFDTopup = new ProcessFDTopup();
            gRefNo = pTrnRefNo;
            if (gInitialReq.has("action")) {
                    LOG.info("[FrameworkServices] =>Entering FDTopup.processCustom -->2");
                    String lAction = (String)gInitialReq.get("action");
                    if (lAction.equals("Confirm")) {
                            LOG.info("[FrameworkServices] =>Entering FDTopup.processCustom -->3");

                            if (lProceed) {
                            	JSONObject lfdTopupDtls = (JSONObject)gInitialReq.get("fdTopupDtls");
                            	if(lfdTopupDtls.has("authenticationType") && lfdTopupDtls.getString("authenticationType").equals("OTP")){
                                lRequestJSON.put("action", "Generate");
                                JSONObject lIsoRequest = new JSONObject();
                                JSONObject lPayloadJson = new JSONObject();
                    				// The payload keeps the original confirm request under
                    				// actualReq, an empty req, and this service's interface id for
                    				// the later follow-up call.
                    				lPayloadJson.put("trnRefNo", gRefNo);
                    				lPayloadJson.put("req", lIsoRequest);
                    				lPayloadJson.put("actualReq", gInitialReq);
                    				lPayloadJson.put("interfaceId", "fdsumm__FDTopup");
                                lRequestJSON.put("payload", lPayloadJson);
                                // Overwrites the message's request, so ProcessOTP sees the
                                // Generate payload rather than the confirm request.
                                pMessage.getRequestObject().setRequestJson(lRequestJSON);
                                ProcessOTP lOtpProcess = new ProcessOTP();
                                lOtpProcess.process(pMessage, pContext);
                                // Reads whatever response ProcessOTP left on the message; it must
                                // contain generateOTPResponse.RefNo, or getJSONObject throws
                                // JSONException.
                                JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
                                LOG.info("[FrameworkServices] =>Entering FDTopup.test OTP-->" + lOTPResponse);
                                JSONObject lData = new JSONObject();
                                lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
                                JSONObject lUpdateJson = new JSONObject();
                				lUpdateJson.put("trnRefNo", gRefNo);
                				lUpdateJson.put("txnStage", "OTP_S");
                				lProcessFDTopup.UpdateInternalTxn(pMessage, lUpdateJson);
                                // Answers with respCd app and data {"OTPRefNo": RefNo}, replacing
                                // ProcessOTP's response on the message.
                                lProcessFDTopup.buildResponse(pMessage, "success", "app","", "",lData);
                                
                              }
                            } else {
                                JSONObject lUpdateJson = new JSONObject();
                                lUpdateJson.put("trnRefNo", gRefNo);
                                lUpdateJson.put("txnStage", "LimitCheck");
                                lProcessFDTopup.buildResponse(pMessage, "failure", "msg","", "",null);
                                lProceed = false;
                            }
                    }
            }
            LOG.info("[FrameworkServices] =>Entering FDTopup.processCustom -->");

            // ProcessFDTopup stores this result in its lStatus.
            return lProceed;
}
	/**
	 * Hook on the response details; it returns the same object it receives.
	 */
	public JSONObject buildResponse(final JSONObject pResponseJson) {
		return pResponseJson;
	}

}
