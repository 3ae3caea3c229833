/*
 * Carries out the confirm pass of a card operation. processCustom reads "CardDtls" from the
 * current request, works out the channel and the current date and time, and builds one request
 * body chosen by the action. A card inquiry is sent at once through Utils.handleRequest, and the
 * reply is reshaped by createExternalResponse. Every other action with authenticationType "OTP"
 * instead asks ProcessOTP to generate an OTP, moves the detail record to OTP_S and returns the OTP
 * reference. Records and responses go through a fresh CardOperations, whose gRefNo is set only
 * once its UpdateInternalTxn runs.
 */
package com.obrorex.db.crddtl.cardoperation;

import com.obrorex.db.common.Utils;
import com.obrorex.db.otp.ProcessOTP;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.camel.spring.SpringCamelContext;

public class CardOperationsExt {
	
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", CardOperationsExt.class.toString());

	/**
	 * Keeps the full original request, because the message's request is replaced before the OTP
	 * call and this copy travels on as "actualReq".
	 */
	private JSONObject gInitialReq = new JSONObject();
	public void processCustom(Message pMessage,SpringCamelContext pContext,String pRefNo) {
		
		// New instance with its own null gRefNo; the failure response on an OTP exception
		// therefore carries no reference, while responses after UpdateInternalTxn carry pRefNo.
		CardOperations lDebitCardOperations = new CardOperations();
		
		JSONObject lDebitReq = pMessage.getRequestObject().getRequestJson().getJSONObject("CardDtls");		
		
		LOG.debug("TEST l");
		
		JSONObject finalReq = new JSONObject();
			
		JSONObject lRequestBody = new JSONObject();

		String lCardNo = null;
		
		gInitialReq = pMessage.getRequestObject().getRequestJson();

		if (lDebitReq.has("cardNumber"))
		{
			lCardNo =  lDebitReq.getString("cardNumber");
		}
		
		String lRequestType= null;
		if (lDebitReq.has("requestType"))
		{
			lRequestType =  lDebitReq.getString("requestType");
		}
		
		String lAccountNumber= null;
		if (lDebitReq.has("accountNumber"))
		{
			lAccountNumber =  lDebitReq.getString("accountNumber");
		}
		String lCustId= null;
		if (lDebitReq.has("customerId"))
		{
			lCustId =  lDebitReq.getString("customerId");
		}
		
		// An explicit "Channel" wins; otherwise the device id decides. For example, "webcontainer"
		// gives IB (case is ignored) and any other device id gives MB.
		String lChannel= null;
		if (lDebitReq.has("Channel"))
		{
			lChannel =  lDebitReq.getString("Channel");
		}
		else {
			
			lChannel = pMessage.getHeader().getDeviceId();
			if(lChannel.equalsIgnoreCase("WEBCONTAINER")) {
				lChannel = "IB";
			}else {
				lChannel = "MB";
			}
		}
		
		String lReason= null;
		if (lDebitReq.has("reason"))
		{
			lReason =  lDebitReq.getString("reason");
		}
		
	// One Date feeds both formats, so the date ("yyyy-MM-dd") and time ("HH:mm:ss") come from the
	// same instant.
	Date lDate = new Date();  
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String date = df.format(lDate);
	SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss");
	String time = tf.format(lDate);


	// Actions are matched ignoring case, so "block" selects this branch; an unmatched action
	// leaves the Body empty and falls into the OTP path below.
	if(lDebitReq.getString("action").equalsIgnoreCase("Block")) {
		
		JSONObject lCardBlockRequest = new JSONObject();
		
		lCardBlockRequest.put("CardNumber", lCardNo);
		lCardBlockRequest.put("RequestType", "CB");
		lCardBlockRequest.put("Channel", lChannel);
		lCardBlockRequest.put("Date", date);
		lCardBlockRequest.put("Time", time);
		
		lRequestBody.put("CardBlockRequest", lCardBlockRequest);
		
		
	}else if(lDebitReq.getString("action").equalsIgnoreCase("UnBlock")) {
		
		JSONObject lCardDeBlockRequest = new JSONObject();
		
		lCardDeBlockRequest.put("CardNumber", lCardNo);
		lCardDeBlockRequest.put("RequestType", "CD");
		lCardDeBlockRequest.put("Channel", lChannel);
		lCardDeBlockRequest.put("Date", date);
		lCardDeBlockRequest.put("Time", time);
		
		lRequestBody.put("CardDeBlockRequest", lCardDeBlockRequest);
		
	}
	else if(lDebitReq.getString("action").equalsIgnoreCase("Hotlist")) {
		
	JSONObject lCardHotListRequest = new JSONObject();
	
	lCardHotListRequest.put("FiidCode", "");
	lCardHotListRequest.put("CardNumber", lCardNo);
	lCardHotListRequest.put("RequestType", "CH");
	lCardHotListRequest.put("Channel", lChannel);
	lCardHotListRequest.put("ReasonCode", lReason);
	lCardHotListRequest.put("Date", date);
	lCardHotListRequest.put("Time", time);
	
	lRequestBody.put("CardHotListRequest", lCardHotListRequest);
	
	}else if(lDebitReq.getString("action").equalsIgnoreCase("CardInquiry")) {
		
		JSONObject lcardInquiryRequest = new JSONObject();
		
		lcardInquiryRequest.put("FiidCode", "");
		lcardInquiryRequest.put("AccountNumber", lAccountNumber);
		lcardInquiryRequest.put("CustomerID", lCustId);
		lcardInquiryRequest.put("RequestType", "CI");
		lcardInquiryRequest.put("Channel", lChannel);
		lcardInquiryRequest.put("Date", date);
		lcardInquiryRequest.put("Time", time);
		
		
		
		lRequestBody.put("cardInquiryRequest", lcardInquiryRequest);
		
				
	}else if(lDebitReq.getString("action").equalsIgnoreCase("Renew")) {
		
		JSONObject lCardReIssuanceRequest = new JSONObject();
		
		lCardReIssuanceRequest.put("FiidCode", "");
		lCardReIssuanceRequest.put("CardNumber", lCardNo);
		lCardReIssuanceRequest.put("RequestType", "CH");
		lCardReIssuanceRequest.put("Channel", lChannel);
		lCardReIssuanceRequest.put("Date", date);
		lCardReIssuanceRequest.put("Time", time);
		
		
		lRequestBody.put("CardReIssuanceRequest", lCardReIssuanceRequest);
				
	}else if(lDebitReq.getString("action").equalsIgnoreCase("Replace")) {
		
		JSONObject lCardReIssuanceRequest = new JSONObject();
		
		lCardReIssuanceRequest.put("FiidCode", "");
		lCardReIssuanceRequest.put("CardNumber", lCardNo);
		lCardReIssuanceRequest.put("RequestType", "CH");
		lCardReIssuanceRequest.put("Channel", lChannel);
		lCardReIssuanceRequest.put("Date", date);
		lCardReIssuanceRequest.put("Time", time);
		
		
		lRequestBody.put("CardReIssuanceRequest", lCardReIssuanceRequest);
				
	}
		
		finalReq.put("Header", "");
		finalReq.put("Body", lRequestBody);
		
		
		LOG.debug("TEST =");
		
		// Only a card inquiry is sent downstream here; every other action goes through OTP
		// generation instead of sending finalReq.
		if(!lRequestBody.has("cardInquiryRequest")) {
			
		JSONObject lRequest = pMessage.getRequestObject().getRequestJson();
		JSONObject lDebitDetails = lRequest.getJSONObject("CardDtls");		
		LOG.info("Test A");
		// The check is case-sensitive, and if it fails the method returns without touching the
		// response.
		if (lDebitDetails.has("authenticationType") && lDebitDetails.getString("authenticationType").equals("OTP")) {
			
			JSONObject lRequestJSON = new JSONObject();
			lRequestJSON.put("action", "Generate");
			JSONObject lIsoRequest = new JSONObject();
			LOG.info("[FrameworkServices] =>Tst 2");
			
			JSONObject lPayloadJson = new JSONObject();
			lPayloadJson.put("trnRefNo", pRefNo);
			lPayloadJson.put("customerId", lDebitDetails.getString("customerId"));
			// This empty "req" becomes the request JSON, and interfaceId the interface, when the
			// payload comes back to the second pass of CardOperations.
			lPayloadJson.put("req", lIsoRequest);
			lPayloadJson.put("actualReq", gInitialReq);
			lPayloadJson.put("interfaceId", "crddtl__CardOperation");		
			lRequestJSON.put("payload", lPayloadJson);
			
			pMessage.getRequestObject().setRequestJson(lRequestJSON);
			
			
			ProcessOTP lOtpProcess = new ProcessOTP();
			pMessage.getRequestObject().setRequestJson(lRequestJSON);
			LOG.info("[FrameworkServices] =>OTP requested for : " + pRefNo);
			try {
				// On failure the stage stays as it was, and the method returns at once with a
				// failure response.
				lOtpProcess.process(pMessage, pContext);

			} catch (Exception e) {
				LOG.error("[FrameworkServices] =>OTP generation failed", e);
				lDebitCardOperations.buildResponse(pMessage, "failure", "disp", "","", "");
				return;
			}
			// Read the output from process method.
			JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
			LOG.info("[FrameworkServices] =>Entering Card operation.test OTP-->"+lOTPResponse.toString());
			JSONObject lData = new JSONObject();
			// Relies on ProcessOTP leaving "generateOTPResponse" with a "RefNo" in the message
			// response.
			lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));		
			LOG.info("[FrameworkServices] =>lData : " + lData);
			JSONObject lUpdateJson = new JSONObject();
			lUpdateJson.put("trnRefNo", pRefNo);
			lUpdateJson.put("txnStage", "OTP_S");
			lUpdateJson.put("customerId", lDebitDetails.getString("customerId"));						
			LOG.info("[FrameworkServices] =>lUpdateJson : " + lUpdateJson);
			// Success answers with respCd "app" and data {"OTPRefNo": ...}; a refused or failed
			// OTP_S write answers failure.
			if (lDebitCardOperations.UpdateInternalTxn(pMessage, lUpdateJson))
				lDebitCardOperations.buildResponse(pMessage, "success", "app", "","", lData); 							
			else
				lDebitCardOperations.buildResponse(pMessage, "failure", "disp", "","", "");
		}
	}else {
			pMessage.getRequestObject().setRequestJson(finalReq);			
			// The interface id is cleared before the call, which uses the "Header"/"Body" request
			// set just above.
			pMessage.getHeader().setInterfaceId("");
			Boolean lStatus = callExternalService(pMessage);
			if(lStatus) {
			// buildResponse overwrites the message response, so the downstream reply is saved
			// first and put back so createExternalResponse can read its Body; the built response
			// is then set as the final one.
			JSONObject lReply = pMessage.getResponseObject().getResponseJson();
			JSONObject lResponse = lDebitCardOperations.buildResponse(pMessage, "success", "app", "","", "");
			pMessage.getResponseObject().setResponseJson(lReply);
			createExternalResponse(pMessage, lResponse.getJSONObject("CardDtls"));
			pMessage.getResponseObject().setResponseJson(lResponse);
		}
	}

	}

	
	/**
	 * Returns Utils.handleRequest's status for the request currently on the message.
	 */
	public Boolean callExternalService(Message pMessage) {

		Utils lUtils = new Utils();
		Boolean lStatus = lUtils.handleRequest(pMessage);
		LOG.info("External Service Call Status:-" + lStatus);
		return lStatus;
	}
	
	/**
	 * Reads the downstream reply on the message and, for the first recognised response key in its
	 * Body, adds a matching entry to lResponse, which it edits and returns. With no Body,
	 * lResponse comes back unchanged.
	 */
	public JSONObject createExternalResponse(Message pMessage, JSONObject lResponse) {

		JSONObject lRespObjInt = pMessage.getResponseObject().getResponseJson();		
		if (lRespObjInt.has("Body")) {
			
			JSONObject lRespObj = lRespObjInt.getJSONObject("Body");
			if(lRespObj.has("CardReIssuanceResponse"))
			{
				// Block, unblock, hotlist and reissue replies keep only CardNumber and Status, and
				// the empty "data" entry is dropped.
				lResponse.remove("data");
				JSONObject lCardReIssuanceResponse = new JSONObject();
				lCardReIssuanceResponse.put("CardNumber", lRespObj.getJSONObject("CardReIssuanceResponse").getString("CardNumber"));
				lCardReIssuanceResponse.put("Status", lRespObj.getJSONObject("CardReIssuanceResponse").getString("Status"));
				lResponse.put("CardReIssuanceResponse", lCardReIssuanceResponse);
				
			}else if(lRespObj.has("CardBlockResponse"))
			{
			lResponse.remove("data");	
			JSONObject lCardBlockResponse = new JSONObject();
			lCardBlockResponse.put("CardNumber", lRespObj.getJSONObject("CardBlockResponse").getString("CardNumber"));
			lCardBlockResponse.put("Status", lRespObj.getJSONObject("CardBlockResponse").getString("Status"));
			lResponse.put("CardBlockResponse", lCardBlockResponse);

			}else if(lRespObj.has("CardDeBlockResponse"))
			{	
			lResponse.remove("data");
			JSONObject lCardDeBlockResponse = new JSONObject();
			lCardDeBlockResponse.put("CardNumber", lRespObj.getJSONObject("CardDeBlockResponse").getString("CardNumber"));
			lCardDeBlockResponse.put("Status", lRespObj.getJSONObject("CardDeBlockResponse").getString("Status"));
			lResponse.put("CardDeBlockResponse", lCardDeBlockResponse);
			
			}else if(lRespObj.has("CardHotListResponse"))
			{			
			lResponse.remove("data");
			JSONObject lCardHotListResponse = new JSONObject();
			lCardHotListResponse.put("CardNumber", lRespObj.getJSONObject("CardHotListResponse").getString("CardNumber"));
			lCardHotListResponse.put("Status", lRespObj.getJSONObject("CardHotListResponse").getString("Status"));
			lResponse.put("CardHotListResponse", lCardHotListResponse);
						
			}else if(lRespObj.has("cardInquiryReturn"))
			{
			JSONObject initialResp = lRespObj.getJSONObject("cardInquiryReturn");
			// An inquiry reply is copied whole, and only when it has CardDetails; "data" is kept
			// in that case.
			if(initialResp.has("CardDetails")) {
			
			lResponse.put("cardInquiryReturn", initialResp);
			}
			}
		}

		return lResponse;
	}
	



	
}
