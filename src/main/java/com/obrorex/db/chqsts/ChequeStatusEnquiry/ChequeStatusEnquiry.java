/*
 * Handles a cheque status enquiry by passing the message to ChequeStatusEnquiryExt, which routes
 * it to the cheque status interface through Utils.handleRequest, and then wrapping the outcome in
 * a status envelope. buildResponse fills a chequeStatusEnq object with the reference, status and
 * message codes, lets the Ext class attach the interface's response JSON as chequeStatusDetails,
 * and stores the result as the message's response. A success envelope is built only when the
 * interface call returns true, and any exception produces a failure envelope instead.
 */
package com.obrorex.db.chqsts.ChequeStatusEnquiry;

import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import javax.persistence.EntityManager;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ChequeStatusEnquiry extends ExternalServicesRouter {

	JSONObject gFinalResp = new JSONObject();
	private JSONObject gChequeStatusInitialReq = new JSONObject();
	private EntityManager gEntityManager = null;
	private String gRefNo = null;
	String gStartChequeNumber = null;

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", ChequeStatusEnquiry.class.toString());

	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException {
		// Captured before ProcessCustom runs, because that call replaces the message's request
		// JSON with an empty object.
		gChequeStatusInitialReq = pMessage.getRequestObject().getRequestJson();

		Boolean lStatus = true;

		ChequeStatusEnquiryExt lProcessChequeStatusExt = new ChequeStatusEnquiryExt();

		JSONObject lReqObject = new JSONObject();

		try {
			// Prepare the interface request
			lStatus = lProcessChequeStatusExt.ProcessCustom(pMessage, lReqObject);

			// When handleRequest returns false, no envelope is built here, so the message keeps
			// whatever response it already holds.
			if (lStatus) {
				buildResponse(pMessage, "success", "", "", "SUC-001", "");
			}
		} catch (Exception e) {
			// For Logging
			LOG.error("Error in processing:" + e);
			// Failure envelope with respCd "msg" and no message code.
			buildResponse(pMessage, "failure", "msg", "", "", "");
		}
	}

	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd,
			Object pData) {
		// Response Object to be sent back to app
		JSONObject lResponse = new JSONObject();

		// Creating a JSON object for returning in response
		JSONObject lChequeStatusEnq = new JSONObject();
		lChequeStatusEnq.put("txnRefNo", gRefNo);
		lChequeStatusEnq.put("status", pStatus);
		lChequeStatusEnq.put("respCd", pAction);
		lChequeStatusEnq.put("extMsg", pExtMsg);
		lChequeStatusEnq.put("intMsgCd", pIntMsgCd);

		ChequeStatusEnquiryExt lProcessChequeStatusExt = new ChequeStatusEnquiryExt();

		// buildResponseCustom reads the message's current response JSON, which still holds the
		// interface reply, so this must run before the setResponseJson call below overwrites it.
		lResponse.put("chequeStatusEnq", lProcessChequeStatusExt.buildResponseCustom(pMessage, lChequeStatusEnq));

		pMessage.getResponseObject().setResponseJson(lResponse);

		return lResponse;
	}

}
