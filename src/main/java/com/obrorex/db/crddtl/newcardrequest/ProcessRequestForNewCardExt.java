/*
 * Carries out the follow-up step of a new-card request on the same message. For action "Confirm"
 * with authenticationType "OTP", it swaps the message's request for an OTP Generate request, runs
 * ProcessOTP, moves the card record to stage OTP_S and answers with the OTP reference. For action
 * "Query" it answers with a fixed, empty DepositDtls structure. Stage updates and responses go
 * through a new ProcessRequestForNewCard instance rather than the caller's.
 */
package com.obrorex.db.crddtl.newcardrequest;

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

public class ProcessRequestForNewCardExt {
    
    private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest",ProcessRequestForNewCard.class.toString());
    private JSONObject gInitialReq = new JSONObject();
    private  String gRefNo = null;
    /**
     * The Boolean returned here is discarded by ProcessRequestForNewCard, which also drops any
     * exception thrown from this method.
     */
    public Boolean  ProcessCustom(String pTrnRefNo, 
                                Message pMessage,
				SpringCamelContext pContext)
		throws JSONException,
                       org.json.JSONException,
                       URIException,
                       ClassNotFoundException,
                       ExternalServicesRouterException,
                       InvalidPayloadException{
        
        LOG.info("[FrameworkServices] =>Entering RNC.processCustom -->1");
        Boolean lProceed = true;
        JSONObject lRequestJSON = new JSONObject();
        // After the dispatcher's verification pass this is the inner req object, not the original
        // wrapper.
        gInitialReq =  pMessage.getRequestObject().getRequestJson();
        // A fresh instance: its gRefNo starts null and is set only when UpdateInternalTxn reads
        // trnRefNo, which is why buildResponse follows that call in the OTP branch.
        ProcessRequestForNewCard lProcessRequestForNewCard = new ProcessRequestForNewCard();
        // On Confirm this is the reference that CreateInternalTxn obtained from the master entry.
        gRefNo = pTrnRefNo;
		
	if( gInitialReq.has("action")){	
            LOG.info("[FrameworkServices] =>Entering RNC.processCustom -->2");
            String lAction = (String)gInitialReq.get("action");

            if(lAction.equals("Confirm")){
			
                LOG.info("[FrameworkServices] =>Entering RNC.processCustom -->3");
		if(lProceed){    
                    
                    JSONObject lCardReqDtl = (JSONObject)gInitialReq.get("cardReqDtl");
                    
                    // Requests without authenticationType, or with a type other than OTP, leave
                    // the response unset here.
                    if(lCardReqDtl.has("authenticationType")){
                        if(lCardReqDtl.getString("authenticationType").equals("OTP")){
                            lRequestJSON.put("action","Generate");

                            JSONObject lISORequest =  new JSONObject();

                            JSONObject lPayloadJson =  new JSONObject();
                            lPayloadJson.put("trnRefNo", gRefNo);
                            lPayloadJson.put("req", lISORequest);
                            // The payload carries trnRefNo, req and interfaceId, the same keys the
                            // dispatcher's no-action branch reads, along with the full original
                            // request as actualReq.
                            lPayloadJson.put("actualReq",gInitialReq);
                            lPayloadJson.put("interfaceId", "crddtl__NewCardRequest");

                            lRequestJSON.put("payload",lPayloadJson);  
                            // The original request on the message is replaced, so anything that
                            // reads the request after this point sees the Generate request.
                            pMessage.getRequestObject().setRequestJson(lRequestJSON);

                            ProcessOTP lOtpProcess = new ProcessOTP();
                            lOtpProcess.process(pMessage, pContext);
                            
                            JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
                            
                            LOG.info("[FrameworkServices] =>Entering RNC.test OTP-->" + lOTPResponse);
                            JSONObject lData = new JSONObject();
                            // The OTP response must contain generateOTPResponse with a RefNo,
                            // which goes back to the client as data.OTPRefNo.
                            lData.put("OTPRefNo",lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
                           

                                JSONObject lUpdateJson = new JSONObject();  
                                lUpdateJson.put("trnRefNo",gRefNo);
                                lUpdateJson.put("txnStage","OTP_S");
                                // The result of the OTP_S update is not checked; the success
                                // response is built either way.
                                lProcessRequestForNewCard.UpdateInternalTxn(lUpdateJson);                                 
                                lProcessRequestForNewCard.buildResponse(pMessage, "success", "app", "", "", lData); 
                        }
                    }
                }else{
                    
                    JSONObject lUpdateJson = new JSONObject();  
					
                    lUpdateJson.put("trnRefNo",gRefNo);
                    lUpdateJson.put("txnStage","LimitCheck");
                    lProcessRequestForNewCard.buildResponse(pMessage,"failure","msg","","",null);                    

                    lProceed = false;
		}
            }else if(lAction.equals("Query")){
                JSONObject lData = new JSONObject();
                JSONObject lDepositDtls = new JSONObject();
                JSONObject lCashWdDtls = new JSONObject();
                // The response data is {data:{DepositDtls:{}}}, and its txnRefNo is null because
                // this instance never had gRefNo set.
                lDepositDtls.put("DepositDtls",lCashWdDtls);

                lData.put("data",lDepositDtls);
				
                lProcessRequestForNewCard.buildResponse(pMessage,"success","app","","",lData);                    
                    
            }
        }
	LOG.info("[FrameworkServices] =>Entering LiquiRD.processCustom -->");
	return lProceed;
    }
    
}
