/*
 * Runs the follow-up step after ProcessPANForm60, using a fresh ProcessPANForm60 instance for
 * stage updates and responses. For a "Confirm" request whose details ask for OTP authentication,
 * it has ProcessOTP generate an OTP, moves the stored transaction to OTP_S and answers with the
 * OTP reference. A "Query" request gets an empty PANForm60Dtls object, and a request without an
 * action passes through with no change.
 */
package com.obrorex.db.pannad.panform;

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

public class ProcessPANForm60Ext {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessPANForm60.class.toString());
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;
	public Boolean ProcessCustom(String pTrnRefNo,Message pMessage,SpringCamelContext pContext) throws JSONException,
	org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException
	{
		LOG.info("[FrameworkServices] =>Entering PANForm60.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		// This instance starts with no reference number, so a response built before
		// UpdateInternalTxn runs has no txnRefNo value.
		ProcessPANForm60 lProcessPANForm60 = new ProcessPANForm60();
		gRefNo=pTrnRefNo;
		if (gInitialReq.has("action"))
		{
			LOG.info("[FrameworkServices] =>Entering PANForm60.processCustom -->2");
			String lAction = (String)gInitialReq.get("action");
			if(lAction.equals("Confirm"))
			{
				LOG.info("[FrameworkServices] =>Entering PANForm60.processCustom -->3");
				if (lProceed)
				{
					JSONObject lPANForm60Dtls = (JSONObject)gInitialReq.get("PANForm60Dtls");
					// OTP authentication: generate an OTP and keep the original request for the verification step
					if(lPANForm60Dtls.has("authenticationType")&&lPANForm60Dtls.getString("authenticationType").equals("OTP"))
					{
							// The payload holds trnRefNo, req and interfaceId, the keys the
							// no-action branch of ProcessPANForm60 reads, and actualReq keeps the
							// original Confirm request.
							lRequestJSON.put("action", "Generate");
							JSONObject lIsoRequest = new JSONObject();
							JSONObject lPayloadJson = new JSONObject();

							lPayloadJson.put("trnRefNo", gRefNo);
							lPayloadJson.put("req",lIsoRequest);
							lPayloadJson.put("actualReq", gInitialReq);
							lPayloadJson.put("interfaceId", "pannad__PANForm60");
							lRequestJSON.put("payload",lPayloadJson);

							// The message request is overwritten for ProcessOTP, while gInitialReq
							// still holds the original.
							pMessage.getRequestObject().setRequestJson(lRequestJSON);
							ProcessOTP lOtpProcess = new ProcessOTP();
							lOtpProcess.process(pMessage, pContext);
							JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
							LOG.info("[FrameworkServices] =>Entering PANForm60.test OTP-->" + lOTPResponse);

							JSONObject lData = new JSONObject();
							lData.put("OTPRefNo",lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
							JSONObject lUpdateJson = new JSONObject();
							lUpdateJson.put("trnRefNo",gRefNo );
							lUpdateJson.put("txnStage", "OTP_S");
							// UpdateInternalTxn also stores the reference number on
							// lProcessPANForm60, so the response below carries it.
							lProcessPANForm60.UpdateInternalTxn(lUpdateJson);
							// This replaces the OTP service response on the message with a
							// PANForm60Dtls response: respCd "app" and data holding OTPRefNo.
							lProcessPANForm60.buildResponse(pMessage,"success","app","","",lData);
						}
					}
					else
					{
						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo",gRefNo );
						lUpdateJson.put("txnStage", "LimitCheck");
						lProcessPANForm60.buildResponse(pMessage,"failure","msg","","",null);
						lProceed = false;
					}
			}
			else if(lAction.equals("Query"))
			{
				// The reply nests an empty PANForm60Dtls object under "data", which buildResponse
				// places inside its own data field.
				JSONObject lData = new JSONObject();
				JSONObject lPANForm60Dtls = new JSONObject();
				lPANForm60Dtls.put("PANForm60Dtls",new JSONObject() );
				lData.put("data",lPANForm60Dtls );
				lProcessPANForm60.buildResponse(pMessage,"success","app","","",lData);
			}
		}
		LOG.info("[FrameworkServices] =>Exiting PANForm60.processCustom -->");
		return lProceed;
	}
}
