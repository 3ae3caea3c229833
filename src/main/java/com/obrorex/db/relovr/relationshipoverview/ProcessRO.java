package com.obrorex.db.relovr.relationshipoverview;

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
 * Routes a relationship overview request. The reply carries the account sections of the core's
 * answer.
 */
public class ProcessRO extends ExternalServicesRouter {

	/** Log. */
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessRO.class.toString());

	/**
	 * global initial request.
	 */
	private JSONObject gRelationOverviewInitialReq = new JSONObject();

	/**
	 * Txnrefno.
	 */
	private String gRefNo = null;

	@Override
	public void serviceRequestDispatcher(final Message pMessage, final SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException {

		// The request JSON is kept in an instance field, so one instance should not serve
		// concurrent requests.
		gRelationOverviewInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>RO Request json is -:" + pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;
		LOG.debug("[FrameworkServices] =>RO Request json is -:" + pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>RO Request json is -:" + pMessage);
		LOG.debug("[FrameworkServices] =>RO Request json is -:" + pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>RO Request json is -:" + gRelationOverviewInitialReq);
		try {
			ProcessROExt lProcessROExt = new ProcessROExt();

			// gRefNo is never assigned in this class, so ProcessCustom always receives null here.
			lStatus = lProcessROExt.ProcessCustom(gRefNo, pMessage, pContext);
			LOG.debug("[FrameworkServices] =>Status before buildresp-->" + lStatus);

			// the response is built only when the core answered with code "000"
			if (lStatus) {

				buildResponse(pMessage, "success", "", "", "SUC-001", "");
			}

		} catch (Exception e) {

		}

	}

	/**
	 * buildResponse.
	 * 
	 * @param pMessage
	 *            is Message
	 * @param pStatus
	 *            is the status
	 * @param pAction
	 *            is the action
	 * @param pExtMsg
	 *            is the external message
	 * @param pIntMsgCd
	 *            is the internal message
	 * @param pData
	 *            is the data object
	 * @return the response
	 */
	public JSONObject buildResponse(final Message pMessage, final String pStatus, final String pAction, final String pExtMsg,
			final String pIntMsgCd, final Object pData) {
		// The relationshipOverview object carries the txnRefNo, status, respCd, extMsg and
		// intMsgCd keys before the account sections are added.
		JSONObject lResponse = new JSONObject();
		JSONObject lRelationshipOverview = new JSONObject();
		// gRefNo is null here, so txnRefNo carries the JSON null of the library rather than a
		// reference.
		lRelationshipOverview.put("txnRefNo", gRefNo);
		lRelationshipOverview.put("status", pStatus);
		lRelationshipOverview.put("respCd", pAction);
		lRelationshipOverview.put("extMsg", pExtMsg);
		lRelationshipOverview.put("intMsgCd", pIntMsgCd);
		ProcessROExt lProcessROExt = new ProcessROExt();
		// pData is unused; the account sections come only from buildResponseCustom.
		lResponse.put("relationshipOverview", lProcessROExt.buildResponseCustom(pMessage, lRelationshipOverview));
		// Writes the reply onto the message as well as returning it, so the framework sees it
		// without the return value.
		pMessage.getResponseObject().setResponseJson(lResponse);

		return lResponse;

	}

}
