/*
 * Validates a request to view standing instructions and forwards it downstream through
 * Utils.handleRequest, returning the downstream status. A missing FROM_ACCOUNT_NO ends early with
 * an error response and false.
 */
package com.obrorex.db.stnint.standingInstruction;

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

public class ViewSIExt
{
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ViewSIExt.class.toString());

	@SuppressWarnings("deprecation")
	IsoMessage m = new IsoMessage();

	/**
	 * Requires a StandingInstructionReq object in the request JSON. On false, the response holds
	 * either the validation error or whatever handleRequest left there.
	 */
	public boolean ProcessCustom(Message pMessage, SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException
	{
		LOG.debug(" inside process custom function");
		JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject("StandingInstructionReq");

		LOG.debug("req : " + req.toString());

		String err = "";

		if (req.has("FROM_ACCOUNT_NO"))
		{
			LOG.debug("got account number.");
		} else
		{
			JSONObject resp = new JSONObject();

			err = "Please provide the mandatory fields data.";
			resp.put("error", err);
			pMessage.getResponseObject().setResponseJson(resp);
			return false;
		}

		JSONObject lIsoRequest = new JSONObject();
		LOG.debug("made iso req : " + lIsoRequest.toString());
		// The message's request becomes an empty JSON object before handleRequest, so a caller
		// that needs the original request must save it before calling this method.
		pMessage.getRequestObject().setRequestJson(lIsoRequest);
		Utils lUtils = new Utils();
		LOG.debug("sending to handle req function");
		boolean lStatus = lUtils.handleRequest(pMessage);
		LOG.debug("lstatus : " + lStatus);
		return lStatus;
	}
}
