package com.obrorex.db.rdsumm.rdsummary;

import com.obrorex.db.common.Utils;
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
 * c-**************************************************************-
 * 
 * @class Name      :   ProcessRDSummaryExt 
 * @Description :   This class contains the custom code required for the RD summary service.
 * h**************************************************************r
 */

public class ProcessRDSummaryExt {

    private static final  Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessRDSummary.class.toString());

    private JSONObject gInitialReq = new JSONObject();

    private String gRefNo = null;



    /**
     * c-**************************************************************-
     *
     * @Method Name : ProcessCustom 
     * @param pTrnRefNo String
     * @param pMessage Message
     * @param pContext SpringCamelContext
     * @throws JSONException
     * @throws org.json.JSONException
     * @throws URIException
     * @throws ClassNotFoundException
     * @throws ExternalServicesRouterException
     * @throws InvalidPayloadException
     * @return Boolean
     * @Description For writing the Custom business logic for the RD summary service request
     * h**************************************************************r
     */

    public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {

        LOG.info("[FrameworkServices] =>Entering RD Sum.processCustom -->1");
        // The request is read again from the message rather than from the caller's copy; both
        // refer to what getRequestJson returns.
        gInitialReq = pMessage.getRequestObject().getRequestJson();
        gRefNo = pTrnRefNo;

        if(gInitialReq.has("action")){
    		LOG.info("[FrameworkServices] =>Entering processCustom -->2");
            // The cast fails with ClassCastException if action is present but not a string; the
            // value is not used afterwards.
            String lAction = (String) gInitialReq.get("action");
        }
    		
        LOG.info("[FrameworkServices] =>Entering RD Sum.processCustom -->");
        Boolean lProceed = callExternalService(pMessage);
        return lProceed;
    }


    /**
     * c-**************************************************************-
    *
    * @Method Name : callExternalService
    * @param pMessage Message
    * @return Boolean
    * @Description : For calling the external system. 
    * h**************************************************************r
    */

    public Boolean callExternalService(Message pMessage) {

        LOG.debug("Into callExternalService method");
        Utils lUtils = new Utils();
        // Utils.handleRequest runs first and must leave a response JSON on the message, because
        // field "39" is read from it next.
        Boolean lStatus = lUtils.handleRequest(pMessage);          
        // getString fails if the response has no field "39", so a missing code throws instead of
        // returning false.
        String lRespCode = pMessage.getResponseObject().getResponseJson().getString("39");
        // Success needs both a true status from handleRequest and a response code of exactly
        // "000"; any other code, such as "001", gives false.
        if(lStatus && lRespCode.equals("000")) {
            lStatus = true;
        } else {
            lStatus = false;
        }
            
        return lStatus;

    }


    /**
     * c-**************************************************************-
     *
     * @Method Name : buildResponseCustom
     * @param pMessage Message
     * @param pData JSONObject
     * @return JSONObject
     * @Description  : For writing the Custom business logic for the RD summary service response
     * h**************************************************************r
     */

    public JSONObject buildResponseCustom(Message pMessage, JSONObject pData) {

        // No copy is made: pData itself gets depositDtls and is returned, so the caller's object
        // changes too.
        // depositDtls is the core's reply and replaces any depositDtls key already in pData.
        pData.put("depositDtls",pMessage.getResponseObject().getResponseJson());
        
        return pData;
    }



}
