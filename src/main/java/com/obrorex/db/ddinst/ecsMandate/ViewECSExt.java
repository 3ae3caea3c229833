/*
 * Checks that the EcsMandateReq object in a message's request carries FROM_ACCOUNT_NO before the
 * message is passed on. If the field is present, the request JSON is replaced with a new empty
 * object and the message goes to Utils.handleRequest, whose boolean becomes the result. If it is
 * absent, an error object is written as the response and false is returned.
 */
package com.obrorex.db.ddinst.ecsMandate;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;
import com.solab.iso8583.IsoMessage;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ViewECSExt {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", ViewECSExt.class.toString());
	IsoMessage m = new IsoMessage();

	/**
	 * It returns true only when EcsMandateReq has FROM_ACCOUNT_NO and the core answers. It throws
	 * JSONException if EcsMandateReq itself is absent.
	 */
	public boolean ProcessCustom(Message pMessage, SpringCamelContext pContext)
			throws JSONException, org.json.JSONException, URIException, ClassNotFoundException,
			ExternalServicesRouterException, InvalidPayloadException {

		LOG.debug(" inside process custom function");
		JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject("EcsMandateReq");
		LOG.debug("req : " + req.toString());

		String err = "";

		boolean lStatus = true;

		if (req.has("FROM_ACCOUNT_NO")) {
			LOG.debug("got account number.");
			JSONObject lIsoRequest = new JSONObject();
			LOG.debug("made iso req : " + lIsoRequest.toString());
			// From here on, the message's request is the empty object, so EcsMandateReq must be
			// read before this call, as ViewECS does.
			pMessage.getRequestObject().setRequestJson(lIsoRequest);
			Utils lUtils = new Utils();
			LOG.debug("sending to handle req function");
			lStatus = lUtils.handleRequest(pMessage);
			LOG.debug("lstatus : " + lStatus);
		} else {
			JSONObject resp = new JSONObject();
			err = "Please provide the mandatory fields data.";
			resp.put("error", err);
			// The caller sees false and returns this error response unchanged.
			pMessage.getResponseObject().setResponseJson(resp);
			return false;
		}

		return lStatus;

	}

}
