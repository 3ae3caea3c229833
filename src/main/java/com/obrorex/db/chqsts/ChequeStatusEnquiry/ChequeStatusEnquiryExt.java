package com.obrorex.db.chqsts.ChequeStatusEnquiry;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

public class ChequeStatusEnquiryExt {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", ChequeStatusEnquiryExt.class.toString());

	public Boolean ProcessCustom(Message pMessage, JSONObject lReqObject) {
		JSONObject lISOResponse = new JSONObject();

		JSONObject lISORequest = new JSONObject();

		// ISO Status
		Boolean lStatusISO = true;

		// JSON hold ISO object
		JSONObject lTempChqReqObj = new JSONObject();

		// The interface id is set before the request body is swapped, so the message is routed
		// under this id.
		pMessage.getHeader().setInterfaceId("cbcqst__ChequeStatusEnquiry");

		pMessage.getRequestObject().setRequestJson(lISORequest);

		// Instantiate ISO
		Utils lISOObj = new Utils();

		lStatusISO = lISOObj.handleRequest(pMessage);
		return lStatusISO;

	}

	public JSONObject buildResponseCustom(Message pMessage, JSONObject pData) {
		// Same instance as pData, so the caller's object is modified in place.
		JSONObject ltbChequeEnquiry = pData;
		ltbChequeEnquiry.put("chequeStatusDetails", pMessage.getResponseObject().getResponseJson());

		return ltbChequeEnquiry;

	}
}
