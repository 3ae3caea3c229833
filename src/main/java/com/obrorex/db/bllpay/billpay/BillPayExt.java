/*
 * Adds the OTP step to a bill payment that is being confirmed. When the message request has action
 * Confirm and BillPayDtls.authenticationType is OTP, it replaces the request with a Generate call
 * and runs ProcessOTP. It then moves the row to OTP_S and replies with the OTP reference.
 * buildResponse returns its argument unchanged and is the hook BillPay passes its reply through.
 */
package com.obrorex.db.bllpay.billpay;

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

public class BillPayExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
		 	.getFrameWorksLogger(
		 			"com.iexceed.obrorex.rest", BillPay.class.toString());

	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;
	
	/**
	 * Acts only on a Confirm request with authenticationType OTP. For any other request it changes
	 * nothing, leaves the reply BillPay already built in place, and returns true.
	 */
	public Boolean ProcessCustom(String pTrnRefNo,Message pMessage,SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException{
		LOG.info("[FrameworkServices] =>Entering BookFD.processCustom -->1");
		Boolean lProceed = true;
		
		JSONObject lRequestJSON = new JSONObject();
				
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		// A fresh BillPay performs the stage update and builds the reply, so it shares no fields
		// with the caller's instance.
		BillPay lBillPay = new BillPay();
		
		gRefNo = pTrnRefNo;

		if(gInitialReq.has("action")){
			LOG.info("[FrameworkServices] =>Entering BillPay.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			if(lAction.equals("Confirm")){
				LOG.info("[FrameworkServices] =>Entering BillPay.processCustom -->3");
				if(lProceed){
					JSONObject lPayDtls = (JSONObject)gInitialReq.get("BillPayDtls");
					if(lPayDtls.has("authenticationType") && lPayDtls.getString("authenticationType").equals("OTP") ){
						lRequestJSON.put("action","Generate");
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						// The payload holds the keys BillPay's no-action path reads: trnRefNo,
						// customerid, BillPayDtls, req and interfaceId. The original request is
						// kept under actualReq.
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("customerid", lPayDtls.getString("customerid"));
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("actualReq", gInitialReq);
						lPayloadJson.put("BillPayDtls", lPayDtls);
						lPayloadJson.put("interfaceId", "bllpay__BillPay");
						lRequestJSON.put("payload", lPayloadJson);
						// ProcessOTP gets the message with this Generate request in place of the
						// original one.
						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						LOG.info("lRequestJSON-->" + lRequestJSON);
						
						ProcessOTP lOtpProcess = new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);

						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						LOG.info("[FrameworkServices] =>Entering BillPay.test OTP-->" + lOTPResponse);
						
						JSONObject lData = new JSONObject();
						
						// The OTP response must hold a generateOTPResponse object. Its RefNo goes
						// back to the client as data.OTPRefNo.
						LOG.info("Test-->" + lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						lData.put("OTPRefNo",lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						
						//Update Internal Transaction Status to OTP_S
						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo", gRefNo);
						lUpdateJson.put("customerid", lPayDtls.getString("customerid"));
						lUpdateJson.put("txnStage","OTP_S");
						LOG.info("lUpdateJson-->" + lUpdateJson);
						// This call sets lBillPay's gRefNo, so it must come before buildResponse
						// for the reply to carry the transaction reference.
						lBillPay.UpdateInternalTxn(pMessage, lUpdateJson);
						lBillPay.buildResponse(pMessage,"success","app","","",lData);
					}
				}else{
					//Update Internal Transaction Status to limit check failed
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage",  "LimitCheck");
					lBillPay.buildResponse(pMessage,"failure","msg","","",null);
					lProceed = false;
				}
			}
		}

		LOG.info("[FrameworkServices] =>Entering BillPay.processCustom -->");
		return lProceed;
		
	}
	public JSONObject buildResponse(JSONObject pBillPayDtls) {
		
		return pBillPayDtls;
	}
}
