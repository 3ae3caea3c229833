/*
 * Supplies the cheque-status steps for ChequeStatusEnquiry: it sets the interface id and an empty
 * request before the shared Utils handler runs, then grafts that handler's response onto the
 * caller's envelope.
 */
package com.obrorex.db.chqsts.ChequeStatusEnquiry;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

public class ChequeStatusEnquiryExt {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", ChequeStatusEnquiryExt.class.toString());

	public Boolean ProcessCustom(Message pMessage, JSONObject pReqObject) {
		JSONObject lISORequest = new JSONObject();

		pMessage.getHeader().setInterfaceId("cbcqst__ChequeStatusEnquiry");

		// The client's request JSON is replaced by this empty object, so nothing from it is
		// forwarded by this method.
		pMessage.getRequestObject().setRequestJson(lISORequest);

		// Instantiate ISO
		Utils lISOObj = new Utils();

		// ISO Status
		Boolean lStatusISO = lISOObj.handleRequest(pMessage);
		return lStatusISO;

	}

	public JSONObject buildResponseCustom(Message pMessage, JSONObject pData) {
		// pData itself is returned, so the caller's object is modified in place.
		pData.put("chequeStatusDetails", pMessage.getResponseObject().getResponseJson());

		return pData;

	}
}
