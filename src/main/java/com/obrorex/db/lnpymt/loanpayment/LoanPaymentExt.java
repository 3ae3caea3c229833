/*
 * Runs the follow-up step after LoanPayment has handled a request, reading whatever request JSON
 * the message holds at that point. A Confirm whose LoanPaymentDtls asks for OTP authentication
 * gets a Generate request run through ProcessOTP on the same message. The payment row then moves
 * to OTP_S, and the answer carries the OTP reference. A Query gets an answer with an empty
 * DepositDtls. All database and response work goes through a new LoanPayment instance.
 */
package com.obrorex.db.lnpymt.loanpayment;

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

public class LoanPaymentExt {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", LoanPayment.class.toString());
	
	private JSONObject gInitialReq;	
	private String gRefNo;
	
	public LoanPaymentExt() {
		gInitialReq = new JSONObject();
		gRefNo = null;
	}

	/**
	 * pTrnRefNo is the reference set by LoanPayment before this call; it goes into the OTP payload
	 * and is used for the OTP_S update. Returns lProceed.
	 */
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage,SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException 
	{
		LOG.info("[FrameworkServices] =>Entering LP.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		LoanPayment lLoanPayment = new LoanPayment();
		gRefNo = pTrnRefNo;
		if(gInitialReq.has("action"))
		{
			LOG.info("[FrameworkServices] =>Entering LP.processCustom -->2");
			String lAction = (String)gInitialReq.get("action");
			if (lAction.equals("Confirm"))
			{
				LOG.info("[FrameworkServices] =>Entering LP.processCustom -->3");
				if(lProceed)
				{
					//Check if OTP authentication is required and generate the OTP
					JSONObject lLoanPaymentDtls = (JSONObject)gInitialReq.get("LoanPaymentDtls");
					// A Confirm with any other authentication type, or none, builds no response
					// here.
					if(lLoanPaymentDtls.has("authenticationType") && lLoanPaymentDtls.getString("authenticationType").equals("OTP"))
					{
						//Create the OTP Request Json.
						lRequestJSON.put("action","Generate");
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("req",lIsoRequest);
						// The payload keys trnRefNo, req and interfaceId are the ones
						// LoanPayment.serviceRequestDispatcher reads from a request that has no
						// action, and actualReq keeps the original Confirm request.
						lPayloadJson.put("actualReq",gInitialReq);
						lPayloadJson.put("interfaceId","lnpymt__LoanPayment");
						lRequestJSON.put("payload",lPayloadJson);
						// The OTP request replaces the message's request before ProcessOTP runs,
						// and ProcessOTP's result is then read from the message's response.
						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						//Invoke the OTP process method of the ProcessOTP class to generate the OTP.
						ProcessOTP lOtpProcess = new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						LOG.info("[FrameworkServices] =>Entering LP.test OTP-->" +lOTPResponse);
						JSONObject lData = new JSONObject();
						// Expects ProcessOTP's response to hold generateOTPResponse with a RefNo
						// inside it.
						lData.put("OTPRefNo",lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						JSONObject lUpdateJson= new JSONObject();
						lUpdateJson.put("trnRefNo",gRefNo);
						lUpdateJson.put("txnStage","OTP_S");
					    // UpdateInternalTxn also sets gRefNo on lLoanPayment, so the response
					    // built next carries the transaction reference. Its result is not checked.
					    lLoanPayment.UpdateInternalTxn(lUpdateJson);
					    lLoanPayment.buildResponse(pMessage,"success","app","","",lData);

					}
				}
				else
				{
					JSONObject lUpdateJson= new JSONObject();
					lUpdateJson.put("trnRefNo",gRefNo );
					lUpdateJson.put("txnStage","LimitCheck" );
					lLoanPayment.buildResponse(pMessage,"failure","msg","","",null);
					//Payement failed
					lProceed = false;
				}
			}
			else if(lAction.equals("Query"))
			{
				//On Query action
				JSONObject lData = new JSONObject();
				JSONObject lDepositDtls = new JSONObject();
				lDepositDtls.put("DepositDtls",new JSONObject());
				lData.put("data",lDepositDtls);
				// The fresh LoanPayment's gRefNo is still null here, so txnRefNo carries no
				// reference. The empty DepositDtls sits under a data key nested inside the
				// response's data field.
				lLoanPayment.buildResponse(pMessage,"success","app","","",lData);

			}
		}
		LOG.info("[FrameworkServices] =>Entering LP.processCustom -->");
		return lProceed;
	}
}
