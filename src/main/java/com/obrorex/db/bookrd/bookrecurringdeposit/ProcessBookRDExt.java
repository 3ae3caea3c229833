/*
 * Runs follow-on work after a recurring-deposit request. For a Confirm request whose
 * depositDtls.authenticationType is OTP, it builds a Generate request, runs ProcessOTP on the same
 * message, records stage OTP_S and answers with the OTP reference. A fresh ProcessBookRD instance
 * does the stage update and the response, and buildResponse is a hook that returns its input
 * unchanged.
 */
package com.obrorex.db.bookrd.bookrecurringdeposit;

import com.obrorex.db.otp.ProcessOTP;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessBookRDExt {

    private static final Logger LOG = LoggerFactory
            .getLoggerFactory()
            .getFrameWorksLogger("com.iexceed.obrorex.rest",
                    ProcessBookRD.class.toString());
    /**
     * The message's request as it stands when ProcessCustom starts, before the OTP request
     * replaces it.
     */
    private JSONObject gInitialReq = new JSONObject();
    private String gRefNo = null;

    /**
     * Returns true whenever it completes; a request without action Confirm leaves the message
     * untouched.
     */
    public Boolean ProcessCustom(String pTrnRefNo, Message pMessage, SpringCamelContext pContext) throws JSONException, org.json.JSONException, URIException, ClassNotFoundException, ExternalServicesRouterException, InvalidPayloadException {

        LOG.info("[FrameworkServices] =>Entering BookRD.processCustom -->1");
        Boolean lProceed = true;
        JSONObject lRequestJSON = new JSONObject();

        gInitialReq = pMessage.getRequestObject().getRequestJson();

        // Its gRefNo stays null until UpdateInternalTxn below sets it from trnRefNo, which must
        // come before buildResponse so that txnRefNo is filled.
        ProcessBookRD lProcessBookRD = new ProcessBookRD();
        gRefNo = pTrnRefNo;
        if (gInitialReq.has("action")) {
            LOG.info("[FrameworkServices] =>Entering BookRD.processCustom -->2");
            String lAction = (String) gInitialReq.get("action");
            if (lAction.equals("Confirm")) {
                LOG.info("[FrameworkServices] =>Entering BookRD.processCustom -->3");
                if (lProceed) {
                    JSONObject lDepositDtls = (JSONObject) gInitialReq.get("depositDtls");
                    if (lDepositDtls.has("authenticationType") && lDepositDtls.getString("authenticationType").equals("OTP")) {
                        //Call generate OTP service
                        //Build Generate OTP Rrquest

                        lRequestJSON.put("action", "Generate");

                        //Build OTP request
                        JSONObject lIsoRequest = new JSONObject();
                        JSONObject lPayloadJson = new JSONObject();
                        // The payload uses the same keys, trnRefNo, req and interfaceId, that
                        // ProcessBookRD's follow-up path reads, with an empty req and the original
                        // request kept as actualReq.
                        lPayloadJson.put("trnRefNo", gRefNo);
                        lPayloadJson.put("req", lIsoRequest);
                        lPayloadJson.put("actualReq", gInitialReq);
                        lPayloadJson.put("interfaceId", "bookrd__BookRecurringDeposit");
                        lRequestJSON.put("payload", lPayloadJson);
                        // Overwrites the message request, leaving gInitialReq as the only copy of
                        // the original.
                        pMessage.getRequestObject().setRequestJson(lRequestJSON);

                        //Call internal service to generate OTP
                        ProcessOTP lOtpProcess = new ProcessOTP();
                        lOtpProcess.process(pMessage, pContext);

                        //parse result for OTP Ref No.
                        JSONObject lOTPResponse = pMessage.getResponseObject().getResponseJson();
                        LOG.info("[FrameworkServices] =>Entering BookRD.test OTP-->" + lOTPResponse);
                        JSONObject lData = new JSONObject();
                        // ProcessOTP's response must hold generateOTPResponse.RefNo; that value is
                        // returned to the caller as OTPRefNo.
                        lData.put("OTPRefNo", lOTPResponse.getJSONObject("generateOTPResponse").get("RefNo"));
                        JSONObject lUpdateJson = new JSONObject();
                        lUpdateJson.put("trnRefNo", gRefNo);
                        lUpdateJson.put("txnStage", "OTP_S");
                        lProcessBookRD.UpdateInternalTxn(lUpdateJson);

                        //Call response building 
                        lProcessBookRD.buildResponse(pMessage, "success", "app", "", "", lData);
                    }
                } else {
                    //Update Status and Response into response object
                    JSONObject lUpdateJson = new JSONObject();
                    lUpdateJson.put("trnRefNo", gRefNo);
                    lUpdateJson.put("txnStage", "LimitCheck");
                    lProcessBookRD.buildResponse(pMessage, "failure", "msg", "", "", null);
                    lProceed = false;
                }

            }
        }
        LOG.info("[FrameworkServices] =>Entering BookRD.processCustom -->");
        return lProceed;
    }

    public JSONObject buildResponse(JSONObject pDepositDtls) {
        //Hook for custom processing of the response; returns it unchanged
        return pDepositDtls;
    }

}
