/*
 * Handles the two steps of a safe-deposit locker request. A request carrying action "Confirm"
 * creates a transaction master record and a locker detail row at stage INIT. A request with no
 * action is the follow-up carrying trnRefNo: it moves the detail row to OTP_V, then to COMPLETED
 * or FAILED, and marks the master "S" or "F". Every call ends in ProcessLockerFormExt. The fields
 * gRefNo and gEntityManager carry state between methods, so UpdateInternalTxnStep1 must run before
 * UpdateInternalTxnStep2 on the same instance.
 */
package com.obrorex.db.reqsdl.lockerform;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessLockerForm extends ExternalServicesRouter
{
    private static final Logger LOG = LoggerFactory.getLoggerFactory()
                                                   .getFrameWorksLogger(
            "com.iexceed.obrorex.rest", ProcessLockerForm.class.toString());

    /**
     * Holds the incoming request for the whole dispatch. CreateInternalTxn reads its SDLDtls node
     * from here rather than from the message.
     */
    private JSONObject gLockerFormInitialReq = new JSONObject();
    private EntityManager gEntityManager = null;
    /**
     * Reference number shared by the methods. It is set by CreateInternalTxn, by the follow-up
     * branch and by UpdateInternalTxn, and buildResponse writes it out as txnRefNo.
     */
    private String gRefNo = null;
    /**
     * Nominee date of birth. A failed parse leaves the value from any earlier parse on this
     * instance, which is null on a new instance.
     */
    private Date gDOB;

    public void serviceRequestDispatcher(Message pMessage,
        SpringCamelContext pContext)
        throws ExternalServicesRouterException, InvalidPayloadException,
            ClassNotFoundException, URIException, JSONException {
        
        gLockerFormInitialReq = pMessage.getRequestObject().getRequestJson();
        LOG.debug("[FrameworkServices] =>LockerForm Request json is -:" +
            pMessage.getResponseObject().getResponseJson());

        Boolean lStatus = true;
        JSONObject lUpdateJson = new JSONObject();
        // A present action that is not "Confirm" creates and updates nothing here and goes
        // straight to the extension step.
        if (gLockerFormInitialReq.has("action")) {
			String lAction = (String) gLockerFormInitialReq.get("action");
		    if(lAction.equalsIgnoreCase("Confirm")){
			    lStatus = CreateInternalTxn(pMessage, pContext);
			}
        }
        else{
			LOG.debug("[FrameworkServices] =>In else 1");
			// Follow-up branch: the request carries the reference number, an inner "req" object
			// and an interfaceId, which are the same keys ProcessLockerFormExt puts in its OTP
			// payload.
			gRefNo = gLockerFormInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo",gRefNo);
			lUpdateJson.put("txnStage","OTP_V");
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gLockerFormInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// The nested "req" replaces the message's request JSON, so the extension step below
			// sees this inner object rather than the outer request.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gLockerFormInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");

			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
			lUpdateJson = new JSONObject();
			lUpdateJson.put("trnRefNo",gRefNo);
			// lStatus still holds the result of the OTP_V update, so a rejected stage change or
			// failed commit there sends the flow to FAILED.
			if(lStatus)
			 {
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson.put("txnStage","COMPLETED");
				UpdateInternalTxn(lUpdateJson);
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage, "success", "destroy", "", "SUC-001", "");
			}
			else
			{
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson.put("txnStage","FAILED");
				// The master record is marked "F" only if the FAILED stage update itself committed
				// and was allowed.
				Boolean lFailed = UpdateInternalTxn(lUpdateJson);
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure", "msg", "", "", "");
			}
        }

        // Runs after both branches with the current reference number. Any exception it throws is
        // caught here, so the dispatch still returns normally.
        try {
            ProcessLockerFormExt lLockerFormExt = new ProcessLockerFormExt();
            lLockerFormExt.ProcessCustom(gRefNo, pMessage, pContext);
        } 
        catch (Exception e) {
		}
    }

    /**
     * Returns true without writing anything when the request has no SDLDtls node. Otherwise the
     * result comes from PostTxn.
     */
    private Boolean CreateInternalTxn(Message pMessage,SpringCamelContext pContext) {
        LOG.info("[FrameworkServices] =>Entering LockerForm.CreateInternalTransaction -->1");
        boolean lReturnStatus = true;
        JSONObject lRequestJSON = gLockerFormInitialReq;
        Utils lUtils = new Utils();
        LOG.info("[FrameworkServices] =>Entering LockerForm.CreateInternalTransaction -->11 " + gRefNo);
		if (lRequestJSON.has("SDLDtls")) {
			JSONObject lNodeJson = lRequestJSON.getJSONObject("SDLDtls");
            // Creates the master record with a zero amount and type "reqsdl". The reference number
            // it returns keys the detail row.
            gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJson.getString("customerId"),new BigDecimal("0"), "reqsdl");
			LOG.info("[FrameworkServices] =>Entering LockerForm.CreateInternalTransaction -->111 " + gRefNo);
					
					tbDbtpSdlDet ltbDbtpSdlDet = new tbDbtpSdlDet();
					ltbDbtpSdlDet.setTxnRefNo(gRefNo);
					ltbDbtpSdlDet.setCustomerId(lNodeJson.getString("customerId"));
					ltbDbtpSdlDet.setBranchName(lNodeJson.getString("branchName"));
					ltbDbtpSdlDet.setBranchCode(lNodeJson.getString("brnCode"));
					ltbDbtpSdlDet.setLockerSize(lNodeJson.getString("lockerSize"));
					ltbDbtpSdlDet.setLockerId(lNodeJson.getString("lockerId"));
					ltbDbtpSdlDet.setAccountForRentColl(lNodeJson.getString("accountNoForRent"));
					ltbDbtpSdlDet.setModeOfOperation(lNodeJson.getString("modeOfOperation"));
					ltbDbtpSdlDet.setNameOfHirer(lNodeJson.getString("nameOfHirer"));
					ltbDbtpSdlDet.setHirerAddr(lNodeJson.getString("addressOfHirer"));
					ltbDbtpSdlDet.setNomineeName(lNodeJson.getString("nomineeName"));
					
					try {
						// Dashes become slashes before parsing, so "1990-05-17" becomes
						// "1990/05/17" and matches the yyyy/MM/dd pattern.
						String dateOfBirth = lNodeJson.getString("nomineeDob").replaceAll("-", "/");
						LOG.info("[FrameworkServices] =>Entering LoggerForm.CreateInternalTransaction -->111 dateOfBirth "+dateOfBirth);
						gDOB = new SimpleDateFormat("yyyy/MM/dd").parse(dateOfBirth);
					} catch (ParseException pe) {
						LOG.error("In Exception " + lNodeJson.getString("nomineeDob"));
					}
					LOG.debug("DOB Value" + gDOB);

					
	                ltbDbtpSdlDet.setDobOfNominee(gDOB);
					ltbDbtpSdlDet.setNomineeRel(lNodeJson.getString("nomineeRelation"));
					ltbDbtpSdlDet.setNomineeAddr(lNodeJson.getString("nomineeAddress"));
					ltbDbtpSdlDet.setMobilenumber(lNodeJson.getString("nomineeContactNo"));
					ltbDbtpSdlDet.setApplicationDt(lUtils.CreateTxnDate());
					ltbDbtpSdlDet.setAuthenticationType(lNodeJson.getString("authenticationType"));
					ltbDbtpSdlDet.setTxnStage("INIT");
					ltbDbtpSdlDet.setAuthenticationTs(lUtils.CreateTxnDate());
					
					lReturnStatus = lUtils.PostTxn(ltbDbtpSdlDet, "New");
        LOG.info("[FrameworkServices] =>Entering LockerForm.CreateInternalTransaction -->1");
		}
        return lReturnStatus;
    }

    /**
     * Loads the row for trnRefNo, applies txnStage only if Utils.isStageChangeAllowed accepts the
     * move from the current stage, then commits. The result is true only when the commit succeeds
     * and the move was allowed.
     */
    Boolean UpdateInternalTxn(JSONObject lUpdateJson) {

		if (lUpdateJson.has("trnRefNo"))
			gRefNo = lUpdateJson.getString("trnRefNo");
        tbDbtpSdlDet ltbDbtpSdlDet = UpdateInternalTxnStep1();
        Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpSdlDet.getTxnStage(), lUpdateJson.getString("txnStage"));
		if (lUpdateJson.has("txnStage"))
		{
			if (lStageOk)
				ltbDbtpSdlDet.setTxnStage(lUpdateJson.getString("txnStage"));
			// Only an allowed move to OTP_V refreshes the authentication timestamp.
			if(lStageOk && lUpdateJson.getString("txnStage").equalsIgnoreCase("OTP_V"))
			{
				Utils lUtils = new Utils();
				ltbDbtpSdlDet.setAuthenticationTs(lUtils.CreateTxnDate());
			}
			// A managed entity's stage change is written on commit, so no explicit merge is
			// needed. Step2 is evaluated first, so the commit and close happen even when the move
			// was rejected.
			return UpdateInternalTxnStep2(ltbDbtpSdlDet) && lStageOk;				
		}						
		return true;
    }

    
    /**
     * Returns a new empty entity when the primary-key query does not give exactly one row. In that
     * case no transaction is begun.
     */
    private tbDbtpSdlDet UpdateInternalTxnStep1() {
        LOG.info("[FrameworkServices] =>Entering LockerForm.UpdateDetailTxn -->1" + gRefNo);
        Utils lUtils = new Utils();

        gEntityManager = lUtils.getEntityManager();
        tbDbtpSdlDet ltbDbtpSdlDet = new tbDbtpSdlDet();
        LOG.info("[FrameworkServices] =>Entering LockerForm.UpdateDetailTxn -->2");
        Query lQuery = gEntityManager.createNamedQuery("reqsdl.LockerFormData.tbDbtpSdlDet.Select.PK");
        LOG.info("[FrameworkServices] =>Entering LockerForm.UpdateDetailTxn -->3");
        lQuery.setParameter("Param1",gRefNo);
        LOG.info("[FrameworkServices] =>Entering LockerForm.UpdateDetailTxn -->4");
        List lResult = lQuery.getResultList();
        int lResultSize = lResult.size();
        if (lResultSize != 1) {
            LOG.debug("[FrameworkServices] => No single record returned  ....");
        } else {
            ltbDbtpSdlDet = (tbDbtpSdlDet) lResult.get(0);
            // The transaction opens only once the row is found. The caller's setters then change a
            // managed entity that Step2 commits.
            gEntityManager.getTransaction().begin();
        }
        LOG.info("[FrameworkServices] =>Exiting LockerForm.QueryTxn -->1" );
		return ltbDbtpSdlDet;
    }


    private Boolean UpdateInternalTxnStep2(tbDbtpSdlDet ltbDbtpSdlDet) {
    	Boolean lStatus = true;
        try {
            // If Step1 began no transaction, JPA's commit throws IllegalStateException. The catch
            // turns that into a false result.
            gEntityManager.getTransaction().commit();
        }
        catch (Exception ex) {
            LOG.debug("[FrameworkServices] => Exception  ...." +
                ex.getMessage());
            lStatus =  false;
            if (gEntityManager.getTransaction().isActive())
                gEntityManager.getTransaction().rollback();
        }

        LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
        // Closes the entity manager opened in Step1, so each update needs a fresh Step1.
        gEntityManager.close();
		return lStatus;
    }


    /**
     * Wraps the fields under SDLDtls and stores the result as the message response. The action
     * code goes in as respCd, for example "destroy" on completion or "app" after OTP generation.
     */
    JSONObject buildResponse(Message pMessage, String pStatus, String pAction,
        String pExtMsg, String pIntMsgCd, Object pData) {
        JSONObject lResponse = new JSONObject();
        JSONObject resObj = new JSONObject();
        resObj.put("txnRefNo", gRefNo);
        resObj.put("status", pStatus);
        resObj.put("respCd", pAction);
        resObj.put("extMsg", pExtMsg);
        resObj.put("intMsgCd", pIntMsgCd);
        resObj.put("data", pData);
        lResponse.put("SDLDtls", resObj);
        pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
    }
}
