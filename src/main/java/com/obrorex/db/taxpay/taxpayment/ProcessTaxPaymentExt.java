/*
 * Carries on after a Confirm request: when TaxPaymentDtls asks for OTP authentication, it has
 * ProcessOTP generate an OTP, moves the row to OTP_S and replies with the OTP reference. A Query
 * action gets a success reply with an empty TaxPaymentDtls; other requests change nothing and
 * return true. Updates and replies go through a new ProcessTaxPayment instance, whose gRefNo only
 * UpdateInternalTxn sets.
 */
package com.obrorex.db.taxpay.taxpayment;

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

public class ProcessTaxPaymentExt {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessTaxPayment.class.toString());
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;

	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering ProcessTaxPayment.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		// Taken from the message, so after ProcessTaxPayment's no-action branch this is the inner
		// req object.
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		ProcessTaxPayment lProcessTaxPayment = new ProcessTaxPayment();
		gRefNo = pTrnRefNo;

		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering ProcessTaxPayment.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");

			if (lAction.equals("Confirm")) {
				LOG.info("[FrameworkServices] =>Entering ProcessTaxPayment.processCustom -->3");
				if (lProceed) {
					JSONObject lTaxPaymentDtls = (JSONObject) gInitialReq.get("TaxPaymentDtls");
					// With any other authentication type no reply is built here, so the message
					// keeps whatever response it already had.
					if (lTaxPaymentDtls.has("authenticationType")
							&& lTaxPaymentDtls.getString("authenticationType").equals("OTP")) {
						// The request becomes a Generate action whose payload holds the reference,
						// an empty req, the original request and an interface id.
						lRequestJSON.put("action", "Generate");
						JSONObject lIsoRequest = new JSONObject();

						JSONObject lPayloadJson = new JSONObject();
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("actualReq", gInitialReq);
						lPayloadJson.put("interfaceId", "taxpay__TaxPayment");
						lRequestJSON.put("payload", lPayloadJson);

						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						ProcessOTP lOtpProcess = new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);
						// ProcessOTP leaves its reply in the message response; a missing
						// generateOTPResponse node makes getJSONObject throw, which the dispatcher
						// turns into a failure response.
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						LOG.info("[FrameworkServices] =>Entering ProcessTaxPayment.test OTP-->" + lOTPResponse);
						JSONObject lData = new JSONObject();
						lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));

						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo", gRefNo);
						lUpdateJson.put("txnStage", "OTP_S");
						// This call sets the helper's gRefNo, so the success reply below carries
						// the transaction reference, with OTPRefNo as data.
						lProcessTaxPayment.UpdateInternalTxn(lUpdateJson);
						/// - Update end

						lProcessTaxPayment.buildResponse(pMessage, "success", "app", "", "", lData);
					}

				} else {
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "LimitCheck");
					lProcessTaxPayment.buildResponse(pMessage, "failure", "msg", "", "", null);
					lProceed = false;
				}
			} else if (lAction.equals("Query")) {

				JSONObject lData = new JSONObject();
				JSONObject lTaxPaymentDtls = new JSONObject();
				lTaxPaymentDtls.put("TaxPaymentDtls", new JSONObject());
				lData.put("data", lTaxPaymentDtls);

				// The helper's gRefNo is never set on this path, so txnRefNo in this reply is
				// null.
				lProcessTaxPayment.buildResponse(pMessage, "success", "app", "", "", lData);

			}
		}
		LOG.info("[FrameworkServices] =>Entering LiquiRD.processCustom -->");
		return lProceed;
	}

}
