/*
 * Post-processing that ProcessRDInstallment runs when its status is true, keyed on the request's
 * action. For Confirm with authenticationType OTP, it rewrites the message request into an OTP
 * Generate call, runs ProcessOTP, moves the row to OTP_S and replies with the OTP reference. A
 * Confirm with no authenticationType gets a failure response and returns false. For Query it
 * replies with an empty depRDInstDtls data object.
 */
package com.obrorex.db.insprd.depositRDInst;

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

public class ProcessRDInstallmentExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest",
					ProcessRDInstallment.class.toString());

	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage,
			SpringCamelContext pContext) throws JSONException, org.json.JSONException,
			URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {
		/*
		 * Custom handling run after the main dispatcher: generates an OTP for
		 * confirmed requests and builds the response for queries. Returns false
		 * when no authentication type was given.
		 */
		LOG.info("[FrameworkServices] =>Entering RDInstallmentExt.processCustom -->1");
		Boolean lProceed = true;
		
				JSONObject lRequestJSON = new JSONObject();
				// In the dispatcher's no-action path the request was already replaced by the
				// nested req object, so the action checks below apply to that object.
				gInitialReq = pMessage.getRequestObject().getRequestJson();
				// A separate instance used only for UpdateInternalTxn and buildResponse; in the
				// Query and missing-type paths no update runs first, so its gRefNo is still null
				// when buildResponse reads it.
				ProcessRDInstallment lProcessRDInstallment = new ProcessRDInstallment();
				
				gRefNo = pTrnRefNo;
		
		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering RDInstallmentExt.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			
			// Unlike the dispatcher's check, this comparison is case-sensitive, so an action of
			// confirm creates the row there but skips this branch.
			if (lAction.equals("Confirm")) {	
				LOG.info("[FrameworkServices] =>Entering RDInstallmentExt.processCustom -->3");
				JSONObject lJsonData = (JSONObject)gInitialReq.get("depRDInstDtls");
				//check if authenticationType is OTP and generate the OTP
				if(lJsonData.has("authenticationType")){
					// Any other authenticationType value produces no response here and leaves
					// lProceed true.
					if (lJsonData.getString("authenticationType").equals("OTP")){
						lRequestJSON.put("action", "Generate");
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("actualReq", gInitialReq);
						lPayloadJson.put("interfaceId", "insprd__PayRDInstallment");
						lRequestJSON.put("payload", lPayloadJson);
						// Replaces the message request so ProcessOTP receives the Generate action
						// with the payload, which carries the original request as actualReq.
						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						ProcessOTP lOtpProcess =new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						
						LOG.info("[FrameworkServices] =>Entering RDInstallmentExt.test OTP-->"
								+ lOTPResponse);
						JSONObject lData = new JSONObject();						
						
						// Expects the OTP response to hold a generateOTPResponse object with a
						// RefNo.
						lData.put("OTPRefNo",lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						
						
						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo",gRefNo);
						lUpdateJson.put("txnStage","OTP_S");
						// The stage result is not checked; a success response is built either way.
						lProcessRDInstallment.UpdateInternalTxn(lUpdateJson);
						lProcessRDInstallment.buildResponse(pMessage,"success", "app","","",lData);
				}}else{
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo",gRefNo);
					lUpdateJson.put("txnStage","LimitCheck");
					lProcessRDInstallment.buildResponse(pMessage,"failure","msg", "","", null);
					lProceed = false;
				}
				
			}else if(lAction.equals("Query")){
				JSONObject lData = new JSONObject();
				JSONObject jsonObj= new JSONObject();
				jsonObj.put("depRDInstDtls", new JSONObject());
				lData.put("data", jsonObj);
				lProcessRDInstallment.buildResponse(pMessage, "success", "app","", "", lData);
			}	
		}
		LOG.info("[FrameworkServices] =>Exiting RDInstallmentExt.processCustom -->");
		// False only when authenticationType was missing on Confirm.
		return lProceed;
	}

	
	}
