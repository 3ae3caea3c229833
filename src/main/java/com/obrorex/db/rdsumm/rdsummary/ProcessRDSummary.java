/*
 * Handles an RD summary request. serviceRequestDispatcher keeps the request JSON and hands the
 * message to ProcessRDSummaryExt, which forwards it through Utils.handleRequest and reports
 * success only when the reply's field "39" equals "000". On success, buildResponse wraps a status
 * block and the core reply under "depositSummary" and makes that the message's response. Any
 * exception on this path replaces the response through ErrorHandler with a failure.
 */
package com.obrorex.db.rdsumm.rdsummary;

import com.obrorex.db.common.Constants;
import com.obrorex.db.common.ErrorHandler;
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

/**
 * c-**************************************************************-
 * 
 * @class Name	:	ProcessRDSummary 
 * @Description	:	This class processes the RD summary service.
 * h**************************************************************r
 */

public class ProcessRDSummary extends ExternalServicesRouter{

	private static final  Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessRDSummary.class.toString());
	
	private JSONObject gRDSummaryInitialReq = new JSONObject();

    private String gRefNo = null;
	
    /**
     * c-**************************************************************-
    *
    * @Method Name : serviceRequestDispatcher 
    * @param pMessage Message
    * @param pContext SpringCamelContext
    * @throws ExternalServicesRouterException    
    * @throws InvalidPayloadException
    * @throws ClassNotFoundException
    * @throws URIException
    * @throws JSONException
    * @return void
    * @Description Service Request Dispatcher
    * h**************************************************************r
    */
	
    public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {
    	gRDSummaryInitialReq = pMessage.getRequestObject().getRequestJson();
    	LOG.debug("[FrameworkServices] =>RDSumm Request json is -:"+pMessage.getResponseObject().getResponseJson());

    	Boolean lStatus = true;
    	LOG.debug("[FrameworkServices] =>RDSumm Request json is -:"+pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>RDSumm Request json is -:"+pMessage);
    	LOG.debug("[FrameworkServices] =>RDSumm Request json is -:"+pMessage.getRequestObject().getRequestJson());
    	LOG.debug("[FrameworkServices] =>RDSumm Request json is -:"+gRDSummaryInitialReq);

    	try{
			ProcessRDSummaryExt lProcessRDSummaryExt = new ProcessRDSummaryExt();

			//Call the custom method for processing the Process Summary service.
			lStatus = lProcessRDSummaryExt.ProcessCustom(gRefNo, pMessage, pContext );
			// A false status skips buildResponse, so the response stays whatever the core call
			// left in the message.
			LOG.debug("[FrameworkServices] =>Status before buildresp-->"+lStatus);
			// The response is built only when the core answered with code "000"
			if (lStatus){
				// The response gets status "success", empty respCd and extMsg, and intMsgCd
				// "SUC-001".
				buildResponse(pMessage,"success","","","SUC-001","");
			}				
				
    	}catch(Exception e) {
    		// This also catches errors raised while reading field "39" from the core reply, so
    		// they end as a failed response rather than propagating.
    		LOG.error("[FrameworkServices] =>RDSumm failed", e);
    		ErrorHandler.setErrorResponse(pMessage, "RD summary failed", Constants.FAILED);
    	}
	
    }

    /**
     * The result has the shape {"depositSummary":{"txnRefNo", "status", "respCd", "extMsg",
     * "intMsgCd", "depositDtls":<core reply>}}, with each status key taken from the matching
     * parameter.
     */
    public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd, Object pData ) {
	    
	    JSONObject lResponse = new JSONObject();
	    JSONObject lRDSummary = new JSONObject();
  

		lRDSummary.put("txnRefNo", gRefNo);
		lRDSummary.put("status", pStatus);
		lRDSummary.put("respCd", pAction);
		lRDSummary.put("extMsg", pExtMsg);
		lRDSummary.put("intMsgCd", pIntMsgCd);
		
		ProcessRDSummaryExt lProcessRDSummaryExt = new ProcessRDSummaryExt();
		lResponse.put("depositSummary",lProcessRDSummaryExt.buildResponseCustom(pMessage, lRDSummary));
		// This must follow buildResponseCustom, which reads the core reply from the response; if
		// the order were swapped, depositDtls would point to this wrapper itself.
		pMessage.getResponseObject().setResponseJson(lResponse);
		
    	return lResponse;

    }

}
