/*
 * Starts OTP generation for a confirmed cheque book request whose chequeBookReq.authenticationType
 * is OTP. It swaps the message's request for a Generate request, runs ProcessOTP and takes the OTP
 * reference from the response. It then moves the row to OTP_S through a new ChequeBookRequest and
 * builds a success response that carries that reference. The payload keys trnRefNo, req and
 * interfaceId are the ones ChequeBookRequest's no-action branch reads.
 */
package com.obrorex.db.chqsts.nchqbk.checkbookrequest;

import com.obrorex.db.otp.ProcessOTP;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ChequeBookRequestExt  {

		private JSONObject gInitialReq = new JSONObject();
		private String gRefNo = null;
		private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ChequeBookRequestExt.class.toString());

		/*
		 * Service Logic
		 */
	public void ProcessCustom(Message pMessage,JSONObject pReqObject, String pTrnRefNo,SpringCamelContext pContext) {

		LOG.info("[FrameworkServices] =>Entering chequeBookReq.processCustom -->1");
		Boolean lProceed = true;
		JSONObject lRequestJSON = new JSONObject(); 
		// Read before the request is replaced below, so the chequeBookReq lookup sees the original
		// JSON.
		gInitialReq = pMessage.getRequestObject().getRequestJson();

		// A fresh instance whose gRefNo starts null; UpdateInternalTxn sets it from trnRefNo,
		// which is why buildResponse is called only after that update.
		ChequeBookRequest lChequeBookRequest = new ChequeBookRequest();
		gRefNo = pTrnRefNo;


		if (gInitialReq.has("action")) {
			LOG.info("[FrameworkServices] =>Entering chequeBookReq.processCustom -->2");

			String lAction = (String) gInitialReq.get("action");
			if (lAction.equals("Confirm")) {
		
				LOG.info("[FrameworkServices] =>Entering chequeBookReq.processCustom -->3");
				if (lProceed) {

					JSONObject lchequeBookReq = (JSONObject) gInitialReq.get("chequeBookReq");
					
					if(lchequeBookReq.has("authenticationType")){
						if (lchequeBookReq.getString("authenticationType").equals("OTP")) { // OTP
						
							lRequestJSON.put("action", "Generate");
							JSONObject lIsoRequest = new JSONObject();
							JSONObject lPayloadJson = new JSONObject();
							lPayloadJson.put("req", lIsoRequest);
							lPayloadJson.put("trnRefNo", gRefNo);
							lPayloadJson.put("interfaceId", "nchqbk__ChequeBookRequest");
							lRequestJSON.put("payload", lPayloadJson);
						
							pMessage.getRequestObject().setRequestJson(lRequestJSON);
						
							ProcessOTP lOtpProcess = new ProcessOTP();
							// URIException, ClassNotFoundException and JSONException are only
							// printed, so processing continues and reads whatever response
							// ProcessOTP left in the message.
							try {
								lOtpProcess.process(pMessage, pContext);
							} catch (URIException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						
							JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
							LOG.info("[FrameworkServices] =>Entering chequeBookReq.test OTP-->"+lOTPResponse);
						
							// Get response from OTP process
							JSONObject lData = new JSONObject();
							// The RefNo inside generateOTPResponse is passed back to the caller as
							// OTPRefNo in the response data.
							lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
						
							//update TBCHEQREQ with OTPSent status
							JSONObject lUpdateJson = new JSONObject();
							lUpdateJson.put("trnRefNo", gRefNo);
							lUpdateJson.put("txnStage", "OTP_S");
							// The result is not checked; a refused or failed OTP_S update still
							// leads to the success response below.
							lChequeBookRequest.UpdateInternalTxn(pMessage, lUpdateJson);

							//prepare response
							lChequeBookRequest.buildResponse(pMessage, "success", "app", "", "", lData);

						}
					}

				} else {
					
					JSONObject lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "LimitCheck");
					
					lChequeBookRequest.UpdateInternalTxn(pMessage, lUpdateJson);
					lChequeBookRequest.buildResponse(pMessage, "failure", "msg", "", "", null);
			
					lProceed = false;

				}

			}
		}
		LOG.info("[FrameworkServices] =>Entering chequeBookReq.processCustom -->");

	}			
}
