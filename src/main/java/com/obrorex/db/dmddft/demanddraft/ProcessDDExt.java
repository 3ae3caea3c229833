/*
 * Starts OTP authentication for a confirmed demand draft. ProcessCustom acts only on a request
 * with action "Confirm" whose demandDraftDtls has authenticationType "OTP". In that case it
 * replaces the message request with an OTP "Generate" request, runs ProcessOTP, moves the draft
 * row to stage OTP_S through a fresh ProcessDD, and answers with the OTP reference number. Any
 * other request leaves the message untouched, and the method returns true.
 */
package com.obrorex.db.dmddft.demanddraft;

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

public class ProcessDDExt
{
    /**
     * This is the logger for this class.
     */
    private final static Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest",  ProcessDD.class.toString());
    
    /**
     * Read from the message at the start of ProcessCustom, so it still holds the original request
     * after the message's request is replaced.
     */
    private JSONObject gInitialReq = new JSONObject ();
    /**
     * Reference number passed in by ProcessDD; it is used as trnRefNo in both the OTP payload and
     * the stage update.
     */
    private String gRefNo = null;

    /**
     * pTrnRefNo must be the number stored by CreateInternalTxn, since it keys both the OTP payload
     * and the OTP_S update.
     */
    public Boolean ProcessCustom(final String pTrnRefNo,
                                 final Message pMessage, final SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException
    {
        LOG.info("[FrameworkServices] =>Entering BookDD.processCustom -->1");
        Boolean lProceed = true;
        JSONObject lRequestJSON = new JSONObject();
        gInitialReq = pMessage.getRequestObject().getRequestJson();
        final ProcessDD lProcessDD = new ProcessDD();
        gRefNo = pTrnRefNo;

        
        if (gInitialReq.has("action"))
        {
        	LOG.info("[FrameworkServices] =>Entering BookDD.processCustom -->2");
            final String lAction = (String) gInitialReq.get("action");
            
            if (lAction.equals("Confirm"))
            {  
            	LOG.info("[FrameworkServices] =>Entering BookDD.processCustom -->3");
            	//If eligible proceed to other input processing
            	if (lProceed)
            	{
                	// When action is Confirm, the request must carry demandDraftDtls as a JSON
                	// object.
                	JSONObject lDemandDraftDtls = (JSONObject) gInitialReq.get("demandDraftDtls");
                	
                	if (lDemandDraftDtls.has("authenticationType")
                            && lDemandDraftDtls.getString("authenticationType").equals("OTP"))
            		{
                    //Prepare request body
                    lRequestJSON.put("action", "Generate");
                    final JSONObject lIsoRequest = new JSONObject();
                    
                    // The payload keeps trnRefNo, req and interfaceId, the keys ProcessDD reads
                    // from a request without "action"; actualReq carries the whole original
                    // request.
                    final JSONObject lPayloadJson = new JSONObject();
                    lPayloadJson.put("trnRefNo", gRefNo);
                    //Acutal request for interface call
                    lPayloadJson.put("req", lIsoRequest);
                    //Actual JSON request,which will be stored against the transaction
                    lPayloadJson.put("actualReq", gInitialReq);
                    lPayloadJson.put("interfaceId", "dmddft__DemandDraft");
                    lRequestJSON.put("payload",lPayloadJson);
                    // set the request into message
                    pMessage.getRequestObject().setRequestJson(lRequestJSON);
                    final ProcessOTP lOtpProcess = new ProcessOTP();
                    // ProcessOTP leaves its reply in the message's response, which is read next.
                    lOtpProcess.process(pMessage, pContext);
                    
                    final JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
                    LOG.info("[FrameworkServices] =>Entering BookDD.test OTP-->" + lOTPResponse);
                    
                    JSONObject lData = new JSONObject();
                    // Takes RefNo from generateOTPResponse in that reply and returns it to the
                    // caller as OTPRefNo in the response data.
                    lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));

                    JSONObject lUpdateJson = new JSONObject();
                    lUpdateJson.put("trnRefNo",this.gRefNo);
                    lUpdateJson.put("txnStage", "OTP_S");
                    // This update also sets gRefNo on the new ProcessDD, so the response built
                    // next carries the right txnRefNo. Its result is not checked.
                    lProcessDD.UpdateInternalTxn(lUpdateJson);
                    
                    LOG.debug("Test1"+lProcessDD);
                    
                    //Build Response App message // Canned
                    lProcessDD.buildResponse(pMessage,"success","app","","",lData);
                	}
            	}
            	else
            	{
            		JSONObject lUpdateJson = new JSONObject();
                    lUpdateJson.put("trnRefNo",this.gRefNo);
                    lUpdateJson.put("txnStage", "LimitCheck");
            		lProcessDD.buildResponse(pMessage,"failure","msg","","",null);
            		lProceed = false;
            	}
            }
        }
        LOG.info("[FrameworkServices] =>Entering DemandDraft.processCustom -->");
        return lProceed;
    }

    /**
     * Returns the given object unchanged.
     */
    public JSONObject buildResponse(final JSONObject pDemandDraftDtls)
    {
        return pDemandDraftDtls;
    }
}
