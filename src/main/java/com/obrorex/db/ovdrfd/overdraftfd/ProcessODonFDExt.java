/*
 * Bank-specific continuation that ProcessODonFD runs after every request. For a Confirm request
 * whose ODonFDDtls asks for OTP authentication, it wraps the original request in an OTP Generate
 * call, moves the detail row to OTP_S and answers with the OTP reference. Other action values get
 * a failure response, and requests without action pass through untouched. buildResponse is the
 * hook ProcessODonFD calls on each response node, and it returns that node unchanged.
 */
package com.obrorex.db.ovdrfd.overdraftfd;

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

/**
 * This class is for use for extending Process OD on FD, specific to Bank.
 *
 */
public class ProcessODonFDExt {


	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessODonFD.class.toString());
	
	/**
	 * Per-call copy of the message's request; ProcessODonFD creates a new instance for each call,
	 * so nothing carries over between requests.
	 */
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null; 

	@SuppressWarnings("unused")
	public Boolean ProcessCustom( String pTrnRefNo, Message pMessage, SpringCamelContext pContext) 
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {

		LOG.info("[FrameworkServices] =>Entering ODonFD.processCustom -->1");

		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();
		// A separate ProcessODonFD instance; its UpdateInternalTxn sets that instance's gRefNo,
		// which its buildResponse then writes into the response.
		ProcessODonFD lProcessODonFD = new ProcessODonFD();
		gRefNo = pTrnRefNo;
		
		if(gInitialReq.has("action")){ 
			
		LOG.info("[FrameworkServices] =>Entering ODonFD.processCustom -->2");
		String lAction = (String) gInitialReq.get("action");
		
		if(lAction.equals("Confirm")) {
			LOG.info("[FrameworkServices] =>Entering ODonFD.processCustom -->3");
		if(lProceed) {	
		
		JSONObject lODonFDDtls = (JSONObject) gInitialReq.get("ODonFDDtls");
		// Confirm without OTP authentication does nothing here and returns true, leaving the
		// message's response as it was.
		if (lODonFDDtls.has("authenticationType") && lODonFDDtls.getString("authenticationType").equals("OTP") ) {
			// build an OTP generate request wrapping the original request
			lRequestJSON.put("action", "Generate"); 

			JSONObject lIsoRequest = new JSONObject();

			// The OTP payload carries the reference number, an empty req, the whole original
			// request and the interface id; ProcessODonFD's no-action path reads trnRefNo, req and
			// interfaceId back from such an envelope.
			JSONObject lPayloadJson = new JSONObject();
			lPayloadJson.put("trnRefNo",gRefNo);
			lPayloadJson.put("req",lIsoRequest);
			lPayloadJson.put("actualReq",gInitialReq);
			
			lPayloadJson.put("interfaceId","ovdrfd__OverdraftFD");
			
			lRequestJSON.put("payload",lPayloadJson);
            // Replacing the request lets ProcessOTP see the Generate action; the original request
            // stays in gInitialReq and inside actualReq.
            pMessage.getRequestObject().setRequestJson(lRequestJSON); 
			ProcessOTP lOtpProcess = new ProcessOTP();  
			lOtpProcess.process(pMessage,pContext);

			JSONObject lOTPResponse  = pMessage.getResponseObject().getResponseJson();
			LOG.info("[FrameworkServices] =>Entering ODonFD.test OTP-->"+lOTPResponse);
			JSONObject lData = new JSONObject();
			// The OTP reference is read from the generateOTPResponse node that ProcessOTP left as
			// the message's response; the success response built next replaces that node.
			lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
			
			JSONObject lUpdateJson = new JSONObject();
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_S");
			lProcessODonFD.UpdateInternalTxn(pMessage, lUpdateJson);
			
			
			lProcessODonFD.buildResponse(pMessage, "success", "app", "", "", lData);
			} 


		} else {
			// Reached for any action other than Confirm. The response is a failure whose txnRefNo
			// is null, since this ProcessODonFD instance has no reference set, and the method
			// returns false.
			JSONObject lUpdateJson = new JSONObject();
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "LimitCheck");
			lProcessODonFD.buildResponse(pMessage, "failure", "msg", "", "", null);
			lProceed = false;
		}

		}
		}
		LOG.info("[FrameworkServices] =>Entering ODonFD.processCustom -->");
	return lProceed;
	}

	/**
	 * ProcessODonFD.buildResponse stores whatever this returns under ODonFDDtls, so bank-specific
	 * fields added here reach the caller.
	 */
	public JSONObject buildResponse( JSONObject pODonFDDtls)
	{
		return pODonFDDtls;
	}
	
}
