/*
 * Runs a deposit summary request: the request JSON is stored, then ProcessFDSumExt.ProcessCustom
 * calls the core and reports whether it succeeded. Only on success does buildResponse run,
 * wrapping txnRefNo, status, codes and the core reply into a "depositSummary" object that becomes
 * the message's response. The Message carries both the request and the core reply between the two
 * classes, so the response JSON must still hold the core reply when buildResponse reads it.
 */
package com.obrorex.db.fdsumm.fdsummary;

import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessFDSum extends ExternalServicesRouter {
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest",
					ProcessFDSum.class.toString());
	private JSONObject gFDSummaryInitialReq = new JSONObject();
	private String gRefNo = null;

	public void serviceRequestDispatcher(Message pMessage,
			SpringCamelContext pContext) throws ExternalServicesRouterException,
			InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException {
		gFDSummaryInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>FDSumm Request json is -:"+pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;
		LOG.debug("[FrameworkServices] =>FDSumm Request json is -:"+pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>FDSumm Request json is -:"+pMessage);
		LOG.debug("[FrameworkServices] =>FDSumm Request json is -:"+pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>FDSumm Request json is -:"+gFDSummaryInitialReq);
		try {
		ProcessFDSumExt lProcessFDSumExt = new ProcessFDSumExt();		
		/* YOUR BACKEND BASED JOB should be included in processCustom() method*/
		lStatus = lProcessFDSumExt.ProcessCustom(gRefNo,pMessage,pContext);
		LOG.debug("[FrameworkServices] =>Status before buildresp-->"+lStatus);
    	    // A false status, or any exception from the extension caught below, skips
    	    // buildResponse, so this method sets no depositSummary response.
    	    if(lStatus.equals(true)) {
    	    	buildResponse(pMessage,"success", "", "", "SUC-001", ""); 
    	    }
		}
		catch(Exception e) {}
	}

	public JSONObject buildResponse(Message pMessage, String pStatus,
			String pAction, String pExtMsg, String pIntMsgCd, Object pData) {
		/**
		 * Builds the deposit summary response and sets it on the message
		 */
		JSONObject lResponse = new JSONObject();
		JSONObject lDepositSummary = new JSONObject();
		lDepositSummary.put("txnRefNo", gRefNo);
		lDepositSummary.put("status", pStatus);
		// respCd takes pAction, so the success path sends an empty string here.
		lDepositSummary.put("respCd", pAction);
		lDepositSummary.put("extMsg", pExtMsg);
		lDepositSummary.put("intMsgCd", pIntMsgCd);		
		ProcessFDSumExt lProcessFDSumExt = new ProcessFDSumExt();
		lResponse.put("depositSummary", lProcessFDSumExt.buildResponseCustom(
				pMessage, lDepositSummary));
		// Replaces the core reply only after buildResponseCustom has stored it under depositDtls;
		// doing this first would drop that reply from the response.
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}

}
