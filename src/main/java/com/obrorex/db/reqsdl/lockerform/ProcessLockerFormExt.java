/*
 * Runs after the main dispatcher to handle the OTP side of a locker request. For a "Confirm"
 * request whose authenticationType is "OTP", it replaces the message request with an OTP
 * "Generate" payload and runs ProcessOTP. It then moves the detail row to OTP_S and answers with
 * the OTP reference. A "Query" action answers with an empty SDLDtls object. Stage updates and
 * responses go through a new ProcessLockerForm instance.
 */
package com.obrorex.db.reqsdl.lockerform;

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

public class ProcessLockerFormExt
{
    private static final Logger LOG = LoggerFactory.getLoggerFactory()
                                                   .getFrameWorksLogger(
            "com.iexceed.obrorex.rest", ProcessLockerForm.class.toString());


    private JSONObject gInitialReq = new JSONObject();
    private String gRefNo = null;

    public ProcessLockerFormExt() {
    }

    public Boolean ProcessCustom(String pTrnRefNo,Message pMessage,
        SpringCamelContext pContext)
        throws JSONException, org.json.JSONException, URIException,
            ClassNotFoundException, ExternalServicesRouterException,
            InvalidPayloadException {
        LOG.info("[FrameworkServices] =>Entering LockerFormExt.processCustom -->1");
        Boolean lProceed = true;
        JSONObject lRequestJSON = new JSONObject();
        gInitialReq = pMessage.getRequestObject().getRequestJson();
        // Fresh instance: its reference number is set only by UpdateInternalTxn. The responses
        // built without an update first therefore carry an unset txnRefNo.
        ProcessLockerForm lProcessLockerForm = new ProcessLockerForm();

		gRefNo = pTrnRefNo;
        if (gInitialReq.has("action")) {
    		LOG.info("[FrameworkServices] =>Entering LockerFormExt.processCustom -->2");
			String lAction = (String) gInitialReq.get("action");
			// Case-sensitive, unlike the dispatcher's check, so "confirm" creates the transaction
			// there but triggers no OTP here.
			if (lAction.equals("Confirm")) {
				LOG.info("[FrameworkServices] =>Entering LockerFormExt.processCustom -->3");
                JSONObject lSDLDtls = (JSONObject) gInitialReq.get("SDLDtls");
                if (lSDLDtls.has("authenticationType")) {
					// In case OTP is TO Be undergone
					if (lSDLDtls.getString("authenticationType")
									   .equals("OTP")) {
						//generateOTP
						lRequestJSON.put("action", "Generate");
						JSONObject lIsoRequest = new JSONObject();
						JSONObject lPayloadJson = new JSONObject();
						// The reference number from the dispatcher is carried in the payload, with
						// the original request kept under actualReq.
						lPayloadJson.put("trnRefNo", gRefNo);	//getting from calling class
						lPayloadJson.put("req", lIsoRequest); 
						lPayloadJson.put("actualReq", gInitialReq);
						lPayloadJson.put("interfaceId", "reqsdl__LockerFormIFace");
						lRequestJSON.put("payload", lPayloadJson);
						// The message's request is overwritten here, so code after this sees the
						// Generate request rather than the locker request.
						pMessage.getRequestObject().setRequestJson(lRequestJSON);	
						ProcessOTP lOtpProcess = new ProcessOTP();
						lOtpProcess.process(pMessage, pContext);
						JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
						LOG.info("[FrameworkServices] =>Entering LockerFormExt.test OTP-->" + lOTPResponse);
						
						JSONObject lData = new JSONObject();
						// Reads the reference that ProcessOTP leaves in the message response under
						// generateOTPResponse.RefNo. It is passed back to the client as OTPRefNo.
						lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						
						JSONObject lUpdateJson = new JSONObject();
						lUpdateJson.put("trnRefNo", gRefNo);
						lUpdateJson.put("txnStage", "OTP_S");
						// This call also sets the helper's reference number, which the following
						// buildResponse writes as txnRefNo.
						lProcessLockerForm.UpdateInternalTxn(lUpdateJson);
                        lProcessLockerForm.buildResponse(pMessage, "success", "app", "", "", lData);
					}
				}
				else {
					JSONObject lUpdateJson = new JSONObject();
		    	    lUpdateJson.put("trnRefNo",gRefNo);
                    lUpdateJson.put("txnStage","LimitCheck");
					lProcessLockerForm.buildResponse(pMessage, "failure", "msg", "", "", null);
					lProceed = false;
                }
    	    }
            else if(lAction.equals("Query")) {
                JSONObject lData = new JSONObject();
                JSONObject jsonObj = new JSONObject();
		        jsonObj.put("SDLDtls", new JSONObject());
                lData.put("data",jsonObj);
    	        lProcessLockerForm.buildResponse(pMessage, "success", "app", "", "", lData);
    	    }
        }

		LOG.info("[FrameworkServices] =>Exiting LockerFormExt.processCustom -->");
        return lProceed;
	}

}
