/*
 * Handles a recurring-deposit booking in two passes, chosen by the request JSON. A request whose
 * action is Confirm creates a transaction master entry and a tbDbtpBookRd row at stage INIT. A
 * request without an action is the follow-up carrying trnRefNo, an inner req and an interfaceId;
 * it moves the row through OTP_V to COMPLETED or FAILED and marks the master S or F. Every stage
 * change runs UpdateInternalTxnStep1 then UpdateInternalTxnStep2, which share the entity manager
 * held in a field, and gRefNo ends up in the response that buildResponse writes onto the message.
 */
package com.obrorex.db.bookrd.bookrecurringdeposit;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessBookRD extends ExternalServicesRouter {

    private static final Logger LOG = LoggerFactory
            .getLoggerFactory()
            .getFrameWorksLogger("com.iexceed.obrorex.rest",
                    ProcessBookRD.class.toString());
    /**
     * Captured at the start of serviceRequestDispatcher; CreateInternalTxn reads depositDtls from
     * it, so it must be set before that call.
     */
    private JSONObject gBookRDInitialReq = new JSONObject();
    /**
     * Set by UpdateInternalTxnStep1 and then committed and closed by UpdateInternalTxnStep2, so
     * Step1 must run first on the same instance.
     */
    private EntityManager gEntityManager = null;
    /**
     * Reference number of the booking: assigned from the new master entry on Confirm, or read from
     * trnRefNo in the follow-up or in UpdateInternalTxn's input; buildResponse reports it as
     * txnRefNo.
     */
    private String gRefNo = null;

    /**
     * A Confirm action creates the records, any other action value does nothing in this method,
     * and a missing action runs the completion path. ProcessCustom runs after either path, and if
     * it throws, the response is replaced by a failure.
     */
    @Override
    public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {

        gBookRDInitialReq = pMessage.getRequestObject().getRequestJson();

        LOG.debug("[FrameworkServices] =>BookRD Request json is -:" + pMessage.getResponseObject().getResponseJson());

        Boolean lStatus = true;
        JSONObject lUpdateJson = new JSONObject();
        LOG.debug("[FrameworkServices] =>BookRD Request json is -:"+ pMessage);
        LOG.debug("[FrameworkServices] =>BookRD Request json is -:"+ pMessage.getRequestObject().getRequestJson());
        LOG.debug("[FrameworkServices] =>BookRD gBookRDInitialReq json is -:"+ gBookRDInitialReq);
        
        //If action = Confirm, process
        if (gBookRDInitialReq.has("action")) {
            String lAction = (String) gBookRDInitialReq.get("action");
            if (lAction.equals("Confirm")) {
                LOG.debug("In Confirm loop");

                lStatus = CreateInternalTxn(pMessage, pContext);
            }
        } else {
            /*
             * Handled processing post confirmation (if required). 
             */
            LOG.debug("[FrameworkServices] =>In else 1");
            // The follow-up request must carry trnRefNo, req and interfaceId, which name the
            // booked row and the downstream request to substitute.
            gRefNo = gBookRDInitialReq.getString("trnRefNo");
            LOG.debug("[FrameworkServices] =>In else 2");
            lUpdateJson.put("trnRefNo", gRefNo);
            lUpdateJson.put("txnStage", "OTP_V");
            // This result is false when the stage change is refused or the commit fails, and it
            // picks the COMPLETED or FAILED branch below.
            lStatus = UpdateInternalTxn(lUpdateJson);
            LOG.debug("[FrameworkServices] =>In else 3");
            JSONObject lReqJson = gBookRDInitialReq.getJSONObject("req");
            LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);

            //Overriding existing request to get it prepared as per iso request
            pMessage.getRequestObject().setRequestJson(lReqJson);
            // The inner req becomes the request body and the interface id is taken from the
            // follow-up, so later handlers, ProcessCustom included, see the inner request.
            pMessage.getHeader().setInterfaceId(gBookRDInitialReq.getString("interfaceId"));
            LOG.debug("[FrameworkServices] =>In else 5");
            Utils lUtils = new Utils();
            LOG.debug("[FrameworkServices] =>In else 5A");
            LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
            if (lStatus) {
                LOG.debug("[FrameworkServices] =>In else 7");
                lUpdateJson = new JSONObject();
                lUpdateJson.put("trnRefNo", gRefNo);
                lUpdateJson.put("txnStage", "COMPLETED");
                // The master goes to S after the COMPLETED update, whatever that update returns.
                UpdateInternalTxn(lUpdateJson);
                lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
                buildResponse(pMessage, "success", "destroy", "", "SUC-001", "");
            } else {
                LOG.debug("[FrameworkServices] =>In else 8");
                lUpdateJson = new JSONObject();
                lUpdateJson.put("trnRefNo", gRefNo);
                lUpdateJson.put("txnStage", "FAILED");
                // The master is marked F only when the FAILED update is allowed and commits; the
                // failure response is built either way.
                Boolean lFailed = UpdateInternalTxn(lUpdateJson);
                if (lFailed)
                    lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
                buildResponse(pMessage, "failure", "msg", "", "", "");
            }
        }

        //Calling ProcessBookRDExt to handle any custom processing
        try {
            // Runs with the current gRefNo; ProcessCustom acts only on a Confirm request, where it
            // can start OTP generation and replace the response.
            ProcessBookRDExt lProcessBookRDExt = new ProcessBookRDExt();
            lStatus = lProcessBookRDExt.ProcessCustom(gRefNo, pMessage, pContext);
        } catch (Exception e) {
            LOG.error("[FrameworkServices] => BookRD.ProcessCustom failed", e);
            buildResponse(pMessage, "failure", "msg", "", "", "");
        }
    }

    /**
     * Numeric fields arrive as strings and are parsed, so installmentAmount "2500.50" becomes
     * BigDecimal 2500.50 and numOfMonths "6" becomes Integer 6. Non-numeric text throws
     * NumberFormatException. Without depositDtls nothing is written, gRefNo keeps its value and
     * true is returned.
     */
    private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
        LOG.info("[FrameworkServices] =>Entering BookRD.CreateInternalTransaction -->1");
        Boolean lReturnStatus = true;
        JSONObject lRequestJSON = gBookRDInitialReq;
        Utils lUtils = new Utils();
        LOG.info("[FrameworkServices] =>Entering BookRD.CreateInternalTransaction -->11 " + gRefNo);
        if (lRequestJSON.has("depositDtls")) {
            LOG.debug("Inside the depositDtls Json fn");
            JSONObject lNodeJSON = lRequestJSON.getJSONObject("depositDtls");
            LOG.debug("Inside the depositDtls Json fn lin 2");
            // The new reference number must be in gRefNo before the row is built, because
            // UpdateInternalTxnStep1 later finds the row by this number.
            gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"), new BigDecimal(lNodeJSON.getString("installmentAmount")), "DEPOSIT");
            LOG.debug("gref value : " + gRefNo);
            LOG.info("[FrameworkServices] =>Entering BookRD.CreateInternalTransaction -->111 " + gRefNo);
            tbDbtpBookRd lTbDbtpBookRD = new tbDbtpBookRd();
            LOG.debug("table");
            lTbDbtpBookRD.setTxnRefNo(gRefNo);
            lTbDbtpBookRD.setCustomerId(lNodeJSON.getString("customerId"));
            lTbDbtpBookRD.setDebitAccountNo(lNodeJSON.getString("debitAccountNo"));
            lTbDbtpBookRD.setBranchCd(lNodeJSON.getString("branchCd"));
            lTbDbtpBookRD.setBranchName(lNodeJSON.getString("branchName"));
            lTbDbtpBookRD.setCity(lNodeJSON.getString("city"));
            lTbDbtpBookRD.setState(lNodeJSON.getString("state"));
            lTbDbtpBookRD.setInstallmentAmount(new BigDecimal(lNodeJSON.getString("installmentAmount")));
            lTbDbtpBookRD.setInterestType(lNodeJSON.getString("interestType"));
            lTbDbtpBookRD.setNumOfMonths(new Integer(lNodeJSON.getString("numOfMonths")));
            lTbDbtpBookRD.setNumOfYears(new Integer(lNodeJSON.getString("numOfYears")));
            lTbDbtpBookRD.setDueDay(new Integer(lNodeJSON.getString("dueDay")));
            lTbDbtpBookRD.setFrequencyUnit(lNodeJSON.getString("frequencyUnit"));
            lTbDbtpBookRD.setMaturityType(lNodeJSON.getString("maturityType"));
            lTbDbtpBookRD.setCreditAccountNo(lNodeJSON.getString("creditAccountNo"));
            lTbDbtpBookRD.setMaturityAmount(new BigDecimal(lNodeJSON.getString("maturityAmount")));
            lTbDbtpBookRD.setSeniorCitizen(lNodeJSON.getString("seniorCitizen"));
            lTbDbtpBookRD.setMaturityDate(lUtils.CreateTxnDate());
            lTbDbtpBookRD.setBookDate(lUtils.CreateTxnDate());

            lTbDbtpBookRD.setAttachNominee(lNodeJSON.getString("attachNominee"));
            lTbDbtpBookRD.setAuthenticationType(lNodeJSON.getString("authenticationType"));
            lTbDbtpBookRD.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));
            // INIT is the starting stage; later moves to OTP_S, OTP_V, COMPLETED or FAILED are
            // each checked by Utils.isStageChangeAllowed.
            lTbDbtpBookRD.setTxnStage("INIT");
            lTbDbtpBookRD.setInterestRate(new BigDecimal(lNodeJSON.getString("interestRate")));

            LOG.debug("Going to save the Data : " + lTbDbtpBookRD);

            lReturnStatus = lUtils.PostTxn(lTbDbtpBookRD, "New");
            LOG.info("[FrameworkServices] =>Entering BookFD.CreateInternalTransaction -->1");
        }

        return lReturnStatus;
    }

    /**
     * Applies txnStage only when isStageChangeAllowed accepts the move from the stored stage, but
     * Step2 commits either way. The result is true only when the move was allowed and the commit
     * succeeded, so a refused move whose commit succeeds still returns false.
     */
    public Boolean UpdateInternalTxn(JSONObject lReqJson) {
        if (lReqJson.has("trnRefNo")) {
            gRefNo = lReqJson.getString("trnRefNo");
        }
        // Step1 returns a managed row inside an open transaction, so the setters below are written
        // out by the commit in Step2.
        tbDbtpBookRd lTbDbtpRecurringDeposit = UpdateInternalTxnStep1();
        Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpRecurringDeposit.getTxnStage(), lReqJson.getString("txnStage"));
        if (lReqJson.has("txnStage") && lStageOk) {
            lTbDbtpRecurringDeposit.setTxnStage(lReqJson.getString("txnStage"));
            if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
                Utils lUtils = new Utils();
                lTbDbtpRecurringDeposit.setAuthenticationTs(lUtils.CreateTxnDate());
            }
        }

        return UpdateInternalTxnStep2(lTbDbtpRecurringDeposit) && lStageOk;
    }

    /**
     * Begins a transaction only when the named query returns exactly one row. With zero or several
     * rows it returns a new, unmanaged tbDbtpBookRd with no stage set.
     */
    public tbDbtpBookRd UpdateInternalTxnStep1() {
        LOG.info("[FrameworkServices] =>Entering bookrd.UpdateDetailTxn -->1" + gRefNo);
        Utils lUtils = new Utils();
        gEntityManager = lUtils.getEntityManager();
        tbDbtpBookRd lTbDbtpRecurringDeposit = new tbDbtpBookRd();
        LOG.info("[FrameworkServices] =>Entering bookrd.UpdateDetailTxn -->2");
        Query lTbDbtpRecurringDepositNQ = gEntityManager.createNamedQuery("bookrd.RD.tbDbtpBookRd.Select.PK");
        LOG.info("[FrameworkServices] =>Entering bookrd.UpdateDetailTxn -->3");
        lTbDbtpRecurringDepositNQ.setParameter("Param1", gRefNo);
        LOG.info("[FrameworkServices] =>Entering bookrd.UpdateDetailTxn -->4");
        List lTbDbtpRecurringDepositNQResult = lTbDbtpRecurringDepositNQ.getResultList();
        int lTbDbtpRecurringDepositNQResultLen = lTbDbtpRecurringDepositNQResult.size();

        if (lTbDbtpRecurringDepositNQResultLen != 1) {
            LOG.debug("[FrameworkServices] => No single record returned  ....");
        } else {
            //Take the managed record and open a transaction for the update
            lTbDbtpRecurringDeposit = (tbDbtpBookRd) lTbDbtpRecurringDepositNQResult.get(0);
            gEntityManager.getTransaction().begin();
        }
        LOG.info("[FrameworkServices] =>Exiting bookrd.QueryTxn -->1");
        return lTbDbtpRecurringDeposit;
    }

    /**
     * The commit writes changes made to the managed row from Step1. On failure it rolls back any
     * active transaction and returns false; the entity manager is closed in both cases.
     */
    public Boolean UpdateInternalTxnStep2(tbDbtpBookRd ptbDbtpRecurringDeposit) {
        Boolean lStatus = true;
        try {
            gEntityManager.getTransaction().commit();
        } catch (Exception ex) {
            LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
            lStatus = false;
            if (gEntityManager.getTransaction().isActive())
                gEntityManager.getTransaction().rollback();
            gEntityManager.close();
        }
        LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
        gEntityManager.close();
        return lStatus;
    }

    /**
     * The response {"depositDtls": {...}} replaces any earlier response on the message. pAction is
     * sent as respCd and pData as data, after passing through ProcessBookRDExt.buildResponse.
     */
    public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd, Object pData) {
        JSONObject lResponse = new JSONObject();
        JSONObject lDepositDtls = new JSONObject();
        lDepositDtls.put("txnRefNo", gRefNo);
        lDepositDtls.put("status", pStatus);
        lDepositDtls.put("respCd", pAction);
        lDepositDtls.put("extMsg", pExtMsg);
        lDepositDtls.put("intMsgCd", pIntMsgCd);
        lDepositDtls.put("data", pData);

        //Calling BookRD Ext to handle any custom processing of responses
        ProcessBookRDExt lProcessBookRDExt = new ProcessBookRDExt();
        lDepositDtls = lProcessBookRDExt.buildResponse(lDepositDtls);
        lResponse.put("depositDtls", lDepositDtls);
        pMessage.getResponseObject().setResponseJson(lResponse);

        return lResponse;
    }

}
