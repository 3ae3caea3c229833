package com.obrorex.db.bmyjna.bimayojana;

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

public class ProcessBimaYojanaExt {
    private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessBimaYojana.class.toString());
    
    private JSONObject gInitialReq = new JSONObject();
    private String gRefNo = null;
    
    
    public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering Bima Yojana.processCustom -->1");
        Boolean lProceed = true;
        JSONObject lRequestJSON = new JSONObject();
        JSONObject lOTPResponse  = new JSONObject();
        gInitialReq = pMessage.getRequestObject().getRequestJson();
        ProcessBimaYojana lProcessCash = new ProcessBimaYojana();
        gRefNo = pTrnRefNo;
        if(gInitialReq.has("action")) {
        LOG.info("[FrameworkServices] =>Entering Bima Yojana.processCustom -->2");
        String lAction = (String) gInitialReq.get("action");
        if (lAction.equals("Confirm")) {
	        LOG.info("[FrameworkServices] =>Entering Bima Yojana.processCustom -->3");
            if (lProceed) {
                JSONObject lDemandDaftDtls  = (JSONObject) gInitialReq.get("BYDtls");
				if(lDemandDaftDtls.has("authenticationType")){
					if(lDemandDaftDtls.getString("authenticationType").equals("OTP")){
						lRequestJSON = new JSONObject();
						lRequestJSON.put("action", "Generate");
						

				JSONObject lIsoRequest = new JSONObject();
				
				JSONObject lPayloadJson = new JSONObject();
				lPayloadJson.put("trnRefNo", gRefNo);
				lPayloadJson.put("req", lIsoRequest);
				lPayloadJson.put("actualReq", gInitialReq);
				lPayloadJson.put("interfaceId", "pmjjby__PMJJBY");
				lRequestJSON.put("payload", lPayloadJson);

				
				pMessage.getRequestObject().setRequestJson(lRequestJSON);
				
				com.obrorex.db.otp.ProcessOTP lOtpProcess = new ProcessOTP();
				lOtpProcess.process(pMessage, pContext);
				lOTPResponse = pMessage.getResponseObject().getResponseJson();

				LOG.info("[FrameworkServices] =>Entering Bima Yojana.test OTP-->"+ lOTPResponse );
				JSONObject lData = new JSONObject();
				lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
				JSONObject lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "OTP_S");
				lProcessCash.UpdateInternalTxn(lUpdateJson);
				
				
			LOG.debug("Test1" + lProcessCash);
			lProcessCash.buildResponse(pMessage,"success", "app" ,"","",lData);
					}
				}
	            } else {
                JSONObject lUpdateJson = new JSONObject();
                lUpdateJson.put("trnRefNo", gRefNo);
                lUpdateJson.put("txnStage", "LimitCheck");
    			lProcessCash.buildResponse(pMessage,"failure", "msg" ,"","",null);
                lProceed = false;

            }
        }
        }
        LOG.info("[FrameworkServices] =>Entering Bima Yojana.processCustom -->");
        return lProceed;
    }    
    
    public JSONObject buildResponse(JSONObject ltbBookDD) {

		return ltbBookDD;
	}
    

}
