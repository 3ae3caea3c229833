/*
 * Follows a book FD dispatch: for a Confirm request whose deposit uses OTP authentication, it asks
 * ProcessOTP to generate an OTP, moves the booking to stage OTP_S and answers with the OTP
 * reference number. It rewrites the message's request for ProcessOTP, reads ProcessOTP's response,
 * then replaces that response with its own through a separate ProcessBookFD instance.
 */
package com.obrorex.db.bookfd.bookfixeddeposit;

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

public class ProcessBookFDExt {

    private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
            "com.iexceed.obrorex.rest", ProcessBookFD.class.toString());

    /**
     * Request read from the message at entry to ProcessCustom.
     */
    private JSONObject gInitialReq = new JSONObject();
    /**
     * Reference number passed in by the caller; written into the OTP payload and into the stage
     * update.
     */
    private String gRefNo = null;

 public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {
        LOG.info("[FrameworkServices] =>Entering BookFD.processCustom -->1");
		Boolean lProceed = true;
        JSONObject lRequestJSON = new JSONObject();
		gInitialReq = pMessage.getRequestObject().getRequestJson();

	// A separate instance with its own gRefNo; it learns the reference only through the trnRefNo
	// key in the update below, and reads that key only when transaction logging is Y, so otherwise
	// the response's txnRefNo is null.
	ProcessBookFD   lProcessBookFD  = new ProcessBookFD();
        
        this.gRefNo     = pTrnRefNo;
        
        if(gInitialReq.has("action")){
	    LOG.info("[FrameworkServices] =>Entering BookFD.processCustom -->2");
	    String lAction = (String) gInitialReq.get("action");
            if(lAction.equals("Confirm"))
            {  
              LOG.info("[FrameworkServices] =>Entering BookFD.processCustom -->3");
              if(lProceed==true)
              {
                // Assumes depositDtls is present and is a JSON object.
                JSONObject lDepositDtls     = (JSONObject) gInitialReq.get("depositDtls");

                if ( (lDepositDtls.has("authenticationType")) &&  
                     ( lDepositDtls.getString("authenticationType").equals("OTP")))
                {
                    lRequestJSON.put("action", "Generate");
        
                    JSONObject lIsoRequest     = new JSONObject();
        
                    JSONObject lPayloadJson = new JSONObject();

                    lPayloadJson.put( "trnRefNo", this.gRefNo);
                    lPayloadJson.put( "req", lIsoRequest);
                    lPayloadJson.put( "actualReq", this.gInitialReq);
                    // The payload holds trnRefNo, an empty req, the original request as actualReq
                    // and this interface id, and the whole request replaces the message's request
                    // before ProcessOTP runs.
                    lPayloadJson.put( "interfaceId", "bookfd__BookFixedDeposit");

                    lRequestJSON.put("payload", lPayloadJson);

                    pMessage.getRequestObject().setRequestJson(lRequestJSON);
                
                    ProcessOTP  lOtpProcess = new ProcessOTP();
                    lOtpProcess.process(pMessage, pContext);
                    
                    JSONObject lOTPResponse  = pMessage.getResponseObject().getResponseJson(); 
	            LOG.info("[FrameworkServices] =>Entering BookFD.test OTP-->" + lOTPResponse);
					

					JSONObject lData= new JSONObject();

					// Expects ProcessOTP's response to contain generateOTPResponse.RefNo; a
					// missing key throws JSONException out of this method.
					lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
					//Mark the transaction as OTP sent
					JSONObject lUpdateJson = new JSONObject();
            		lUpdateJson.put("trnRefNo", this.gRefNo);
            		lUpdateJson.put("txnStage", "OTP_S");
            		lProcessBookFD.UpdateInternalTxn(pMessage, lUpdateJson);
					// The response written here replaces ProcessOTP's response on the message.
					lProcessBookFD.buildResponse( pMessage, "success", "app", "", "", lData);	
                }
              }
              else
              {
				JSONObject lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", this.gRefNo);
				lUpdateJson.put("txnStage", "LimitCheck");
                lProcessBookFD.buildResponse( pMessage, "failure", "msg", "", "", null);	            
            	lProceed= false;
              }               
            } 
        }
        
        
		
		LOG.info("[FrameworkServices] =>Entering BookFD.processCustom -->");

		return lProceed;
	}
	
	
	public JSONObject buildResponse( JSONObject pDepositDtls) 
	{
		// Returns the object unchanged, so the fields ProcessBookFD builds pass through as they
		// are.
		return pDepositDtls;
	}    
    
}
