/*
 * Finishes a nominee request after ManageNominee has recorded it. A "Query" action is answered
 * with an empty "nomineeData" object. An "Add", "Edit" or "Delete" whose "nomineeDtls" asks for
 * OTP authentication makes ProcessOTP generate an OTP, marks the transaction OTP_S and returns the
 * OTP reference. Responses and stage updates go through a new ManageNominee instance, whose own
 * gRefNo is set only once its UpdateInternalTxn runs.
 */
package com.obrorex.db.nomimt.nomineesummary;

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

public class ManageNomineeExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ManageNominee.class.toString());
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;

	/**
	 * A request without "action", or with an authenticationType other than "OTP", sets no response
	 * here.
	 */
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage,
			SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering Nominee.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		JSONObject lUpdateJson = new JSONObject();
		gInitialReq =  pMessage.getRequestObject().getRequestJson();
		ManageNominee lManageNominee = new ManageNominee();
		gRefNo = pTrnRefNo;
		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering Nominee.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			
			if (lAction.equals("Query")){
				JSONObject lData = new JSONObject();
				lData.put("nomineeData", new JSONObject());
				// Built through a fresh ManageNominee whose gRefNo is still null, so the reply
				// carries no transaction reference.
				lManageNominee.buildResponse(pMessage,"success","app","","",lData);				
			}
				
			
			if (lAction.equals("Add")||lAction.equals("Edit")||lAction.equals("Delete")) {
				
			LOG.info("[FrameworkServices] =>Entering Nominee.processCustom -->3");

				if (lProceed) {	  	        
					JSONObject lNomineeDtls = (JSONObject) gInitialReq.get("nomineeDtls");
					if (lNomineeDtls.has("authenticationType") && lNomineeDtls.getString("authenticationType").equals("OTP")){
						//build json for OTP generation
						lRequestJSON.put("action", "Generate");
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						lPayloadJson.put("trnRefNo", gRefNo);
						lPayloadJson.put("req", lIsoRequest);
						lPayloadJson.put("actualReq", gInitialReq);
						lPayloadJson.put("interfaceId", "nomimt__NomineeSummary");
						lRequestJSON.put("payload", lPayloadJson);
						// The message request is replaced before ProcessOTP runs, so it receives
						// the Generate request, and the response it leaves on the message is read
						// back below.
						pMessage.getRequestObject().setRequestJson(lRequestJSON);
						ProcessOTP lOtpProcess = new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						LOG.info("[FrameworkServices] =>Entering Nominee.test OTP-->"+lOTPResponse);
						JSONObject lData = new JSONObject();
						// The OTP reference comes from generateOTPResponse.RefNo and is returned
						// to the caller as "OTPRefNo".
						lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo", gRefNo);
						lUpdateJson.put("txnStage", "OTP_S");
						//Marking the OTP as sent
						lManageNominee.UpdateInternalTxn(pMessage, lUpdateJson);
						lManageNominee.buildResponse(pMessage,"success","app","","",lData);
					}
					
				}else{
						lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo", gRefNo);
						lUpdateJson.put("txnStage", "LimitCheck");
						lManageNominee.buildResponse(pMessage,"failure","msg","","",null);
						lProceed = false;
					}
				}
		}
		LOG.info("[FrameworkServices] =>Entering Nominee.processCustom -->");
		return lProceed;

	}

	/**
	 * Returns the object unchanged; ManageNominee.buildResponse passes every response it builds
	 * through it.
	 */
	public JSONObject buildResponse(JSONObject pNomineeDtls){
		return pNomineeDtls;
	}
}
