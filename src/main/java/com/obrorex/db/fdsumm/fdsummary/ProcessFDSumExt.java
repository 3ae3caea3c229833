/*
 * Performs the backend step for the deposit summary: ProcessCustom records the request and
 * reference, then callExternalService sends the message through Utils.handleRequest and turns the
 * reply into a pass/fail flag. buildResponseCustom later attaches that same reply, read from the
 * message's response JSON, to the summary built by ProcessFDSum.
 */
package com.obrorex.db.fdsumm.fdsummary;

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

public class ProcessFDSumExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest",
					ProcessFDSum.class.toString());
	/**
	 * Replaced by each ProcessCustom call with the incoming request JSON.
	 */
	private JSONObject gInitialReq = new JSONObject();
	private String gRefNo = null;

	////////// ProcessCustom() is Where YOUR BACKEND BASED JOB to be performed ////////////////
	public Boolean ProcessCustom(String pTrnRefNo, Message pMessage,SpringCamelContext pContext) throws JSONException, org.json.JSONException,
			URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {
		LOG.info("[FrameworkServices] =>Entering FD Sum.processCustom -->1");
		gInitialReq =  pMessage.getRequestObject().getRequestJson();
		gRefNo = pTrnRefNo;
		String lAction = null;			
		if(gInitialReq.has("action")){
			LOG.info("[FrameworkServices] =>Entering processCustom -->2");
			// The cast requires "action" to hold a string; any other type throws
			// ClassCastException.
			lAction = (String) gInitialReq.get("action");
		}
		LOG.info("[FrameworkServices] =>Entering FD Sum.processCustom -->");
		// The returned flag comes solely from callExternalService.
		Boolean lStatus = callExternalService(pMessage);
		return lStatus;
	}
	
	public Boolean callExternalService(Message pMessage){
		LOG.debug("Into callExternalService method");
        Utils lUtils = new Utils();
        Boolean lStatus = lUtils.handleRequest(pMessage);
		// Success needs both a true status from handleRequest and the string "000" under key "39"
		// of the reply; for example, true with "001" yields false.
		String lRespCode = pMessage.getResponseObject().getResponseJson().getString("39");
        if(lStatus && lRespCode.equals("000")){
        	lStatus = true;
		}
        else{
               lStatus = false;
        }
        return lStatus;
	}
 
	//////// buildResponseCustom() adds the deposit details to the response ////////////////
	public JSONObject buildResponseCustom(Message pMessage, JSONObject pData){
		// Adds the core's reply as "depositDtls" to pData itself, since no copy is made, replacing
		// any existing value.
		pData.put("depositDtls",pMessage.getResponseObject().getResponseJson());
		return pData;
	}

}
