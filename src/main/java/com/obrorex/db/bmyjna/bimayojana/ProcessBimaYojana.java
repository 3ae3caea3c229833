/*
 * Handles a Bima Yojana request in two passes, chosen by the request JSON. A request with action
 * Confirm creates a transaction master and an INIT detail record from its BYDtls node. A request
 * without action carries a trnRefNo and moves that record through OTP_V to COMPLETED or FAILED,
 * marking the master S or F. Both passes then hand the message to ProcessBimaYojanaExt. The fields
 * gBimaYojanaInitialReq, gRefNo and gEntityManager carry state between the methods, and
 * UpdateInternalTxnStep1 must run before UpdateInternalTxnStep2.
 */
package com.obrorex.db.bmyjna.bimayojana;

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

public class ProcessBimaYojana extends ExternalServicesRouter {

    private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessBimaYojana.class.toString());

    
    /**
     * Raw request as received; CreateInternalTxn reads BYDtls from it, and it keeps the wrapper
     * even after the message request is replaced below.
     */
    private JSONObject gBimaYojanaInitialReq = new JSONObject();
    /**
     * Set by UpdateInternalTxnStep1 and committed and closed by UpdateInternalTxnStep2, so the two
     * must run in that order on the same instance.
     */
    private EntityManager gEntityManager = null;  
    /**
     * Transaction reference shared by the update methods, buildResponse and ProcessCustom; set by
     * CreateInternalTxn on Confirm, from trnRefNo otherwise, and by any UpdateInternalTxn input
     * carrying trnRefNo.
     */
    private String gRefNo = null;  
        
    @Override
    public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) 
    throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {

        
    	// Stored in the field before any branching because CreateInternalTxn reads the request
    	// from there rather than from the message.
    	gBimaYojanaInitialReq = pMessage.getRequestObject().getRequestJson();

        LOG.debug("[FrameworkServices] =>Bima Yojana Request json is -:" + pMessage.getResponseObject().getResponseJson());
        Boolean lStatus = true;
        JSONObject lUpdateJson = new JSONObject();

        LOG.debug("[FrameworkServices] =>Bima Yojana Request json is -:" + pMessage.getResponseObject().getResponseJson());
        LOG.debug("[FrameworkServices] =>Bima Yojana Request json is -:" + pMessage);
        LOG.debug("[FrameworkServices] =>Bima Yojana Request json is -:" + pMessage.getRequestObject().getRequestJson());
        LOG.debug("[FrameworkServices] =>Bima Yojana Request json is -:" + gBimaYojanaInitialReq);

        // An action other than Confirm does no work here, leaves gRefNo as it was, and goes
        // straight to ProcessCustom.
        if(gBimaYojanaInitialReq.has("action")) {
        	String lAction = (String) gBimaYojanaInitialReq.get("action");
                /************** Confirm Block *************/
                if (lAction.equals("Confirm")) {
                    lStatus = CreateInternalTxn(pMessage, pContext);
                }
        } else {
        
                LOG.debug("[FrameworkServices] =>In else 1");
                // InitialRequest
                gRefNo = gBimaYojanaInitialReq.getString("trnRefNo");
                
                				LOG.debug("[FrameworkServices] =>In else 2");
				/*************** Update Txn ***************/

				lUpdateJson.put("trnRefNo", gRefNo);
				// Moving to OTP_V also stamps authenticationTs in UpdateInternalTxn; lStatus is
				// true only if exactly one record matched, the stage change was allowed and the
				// commit succeeded.
				lUpdateJson.put("txnStage", "OTP_V");
				lStatus = UpdateInternalTxn(lUpdateJson);

				LOG.debug("[FrameworkServices] =>In else 3");

				JSONObject lReqJson = gBimaYojanaInitialReq.getJSONObject("req");

				LOG.debug("[FrameworkServices] =>In else 4"+ lReqJson);
			
                
                // Replaces the message request with the inner req object, so ProcessCustom below
                // sees req rather than the wrapper; interfaceId is still read from the stored
                // wrapper.
                pMessage.getRequestObject().setRequestJson(lReqJson);
                pMessage.getHeader().setInterfaceId(gBimaYojanaInitialReq.getString("interfaceId"));
                LOG.debug("[FrameworkServices] =>In else 5");
                Utils lUtils = new Utils();
        		LOG.debug("[FrameworkServices] =>In else 5A");
				LOG.debug("[FrameworkServices] =>In else 6"+ lStatus);
    	
                // On success the record moves on to COMPLETED and the master to S; the result of
                // the COMPLETED update is not checked.
                if (lStatus) {
                    LOG.debug("[FrameworkServices] =>In else 7");
                    /***************Update Txn ***************/
                    lUpdateJson = new JSONObject();
                    lUpdateJson.put("trnRefNo", gRefNo);
                    lUpdateJson.put("txnStage", "COMPLETED");
                    UpdateInternalTxn(lUpdateJson);
    				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
                    buildResponse(pMessage, "success", "ack", "", "SUC-001", "");
                } else {
                    LOG.debug("[FrameworkServices] =>In else 8");
                    /**************Update Txn ***************/
                    lUpdateJson = new JSONObject();
                    lUpdateJson.put("trnRefNo", gRefNo);
                    lUpdateJson.put("txnStage", "FAILED");
                    Boolean lFailed = UpdateInternalTxn(lUpdateJson);
    				// The master is marked F only when the FAILED stage update itself went
    				// through.
    				if (lFailed)
    					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
                    buildResponse(pMessage, "failure", "msg", "", "", "");
                }
        
        }
        
        // Runs after either branch; any exception here replaces whatever response was built above
        // with a failure response.
        try {
        ProcessBimaYojanaExt lProcessBimaYojanaExt = new ProcessBimaYojanaExt();
        lStatus = lProcessBimaYojanaExt.ProcessCustom(gRefNo, pMessage, pContext);
        } catch (Exception e) {
            LOG.error("[FrameworkServices] => Bima Yojana.ProcessCustom failed", e);
            buildResponse(pMessage, "failure", "msg", "", "", "");
        }

    }
    

    /**
     * Returns true when BYDtls is absent, since nothing is created; otherwise it returns the
     * result of PostTxn. Branch must parse as a BigDecimal (for example "0123" gives 123), or the
     * NumberFormatException escapes this method uncaught.
     */
    private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
        LOG.info("[FrameworkServices] =>Entering Bima Yojana.CreateInternalTransaction -->1");
        Boolean lReturnStatus = true;
        JSONObject lRequestJSON = gBimaYojanaInitialReq;
    	Utils lUtils = new Utils();
    	LOG.info("[FrameworkServices] =>Entering Bima Yojana.CreateInternalTransaction -->11 " + gRefNo);

        if (lRequestJSON.has("BYDtls")) {

            JSONObject lNodeJSON = lRequestJSON.getJSONObject("BYDtls");
            LOG.debug("Inside Bima Yojana Function in Create Internal TXN");
    					

				// CreateTxnMaster supplies the reference number that keys the detail record and
				// every later update.
				gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"), new BigDecimal(lNodeJSON.getString("branch")) ,
						"BimaYojana");
			
    					

				LOG.info("[FrameworkServices] =>Entering Bima Yojana.CreateInternalTransaction -->111 " + gRefNo);
			
			  tbDbtpByDet lTbDbtpByDet = new tbDbtpByDet();
			  lTbDbtpByDet.setTxnRefNo(gRefNo);
			  lTbDbtpByDet.setCustomerId(lNodeJSON.getString("customerId"));
			  lTbDbtpByDet.setFromAccountNo(lNodeJSON.getString("fromAccountNo"));
			  lTbDbtpByDet.setFromAccountBrn(lNodeJSON.getString("branch"));
			  lTbDbtpByDet.setFromAccountCcy(lNodeJSON.getString("currency"));
			  lTbDbtpByDet.setGender(lNodeJSON.getString("gender"));
			  lTbDbtpByDet.setAadhaarNo(lNodeJSON.getString("aadhaarNo"));
			  lTbDbtpByDet.setNomineeName(lNodeJSON.getString("nomineeName"));
			  lTbDbtpByDet.setNomineeRel(lNodeJSON.getString("nomineeRelation"));
			  lTbDbtpByDet.setNomineeAddr(lNodeJSON.getString("nomineeAddress"));
			  lTbDbtpByDet.setGuardianName(lNodeJSON.getString("guardianName"));
			  lTbDbtpByDet.setGuardianAddr(lNodeJSON.getString("guardianAddress"));
			  lTbDbtpByDet.setEmail(lNodeJSON.getString("emailId"));
			  lTbDbtpByDet.setMobilenumber(lNodeJSON.getString("mobileNo"));
			  lTbDbtpByDet.setTypeOfInsurance(lNodeJSON.getString("typeOfBima"));
			  lTbDbtpByDet.setApplicationDt(lUtils.CreateTxnDate());
			  // INIT is the starting stage; later moves are checked by Utils.isStageChangeAllowed
			  // in UpdateInternalTxn.
			  lTbDbtpByDet.setTxnStage("INIT");
			  lTbDbtpByDet.setAuthenticationType(lNodeJSON.getString("authenticationType"));
				
				lReturnStatus = lUtils.PostTxn(lTbDbtpByDet,"New");
					

				LOG.info("[FrameworkServices] =>Entering Bima Yojana.CreateInternalTransaction -->1");
    	}
    	
    	return lReturnStatus;
    	
    }

	/**
	 * Loads the record for trnRefNo, or for the current gRefNo if trnRefNo is absent. It applies
	 * txnStage only when Utils.isStageChangeAllowed permits the move from the stored stage, then
	 * commits. Changes reach the database through the managed entity on commit, with no explicit
	 * merge. Returns false if the move is refused, even when the commit succeeds.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {

		if (lReqJson.has("trnRefNo")) {
			gRefNo = lReqJson.getString("trnRefNo");
		}
		tbDbtpByDet lTbDbtpByDet = UpdateInternalTxnStep1();
		// When no single record matched, the stage is read from a fresh empty entity, so the check
		// compares against that entity's default stage.
		Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpByDet.getTxnStage(), lReqJson.getString("txnStage"));

		if (lReqJson.has("txnStage") && lStageOk) {
			lTbDbtpByDet.setTxnStage(lReqJson.getString("txnStage"));
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				lTbDbtpByDet.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}
		return UpdateInternalTxnStep2(lTbDbtpByDet) && lStageOk;
	}

	// Loads the detail record for gRefNo and opens a transaction; UpdateInternalTxnStep2 commits it
	public tbDbtpByDet UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering Bima Yojana.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpByDet lTbDbtpByDet = new tbDbtpByDet();

		LOG.info("[FrameworkServices] =>Entering Bima Yojana.UpdateDetailTxn -->2");

		Query lTbDbtpByDetNQ = gEntityManager.createNamedQuery("pmjjby.bmjjby.tbDbtpByDet.Select.PK");
		LOG.info("[FrameworkServices] =>Entering Bima Yojana.UpdateDetailTxn -->3");
		lTbDbtpByDetNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering Bima Yojana.UpdateDetailTxn -->4");
		List lTbDbtpByDetNQResult = lTbDbtpByDetNQ.getResultList();

		int lTbDbtpByDetNQResultLen = lTbDbtpByDetNQResult.size();

		// Zero or several matches return an unsaved empty entity and begin no transaction; only a
		// single match is managed and inside an open transaction.
		if (lTbDbtpByDetNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			lTbDbtpByDet = (tbDbtpByDet) lTbDbtpByDetNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}

		LOG.info("[FrameworkServices] =>Exiting Bima Yojana.QueryTxn -->1");
		return lTbDbtpByDet;

	}	

	/**
	 * The argument is not used; what gets saved is whatever the managed entity from
	 * UpdateInternalTxnStep1 holds when the transaction commits. Any commit failure, including
	 * having no active transaction, yields false.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpByDet pTbDbtpByDet) {
		Boolean lStatus = true;
		
		try {
		gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
			// Rolls back only if the failed commit left the transaction active.
			if (gEntityManager.getTransaction().isActive())
				gEntityManager.getTransaction().rollback();
			gEntityManager.close();
		}

		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		gEntityManager.close();

		return lStatus;
	} 

	/**
	 * Wraps the fields in a BYDtls object and sets it as the message response, replacing any
	 * earlier one. txnRefNo comes from gRefNo, so the reference must be set before this is called.
	 * Example: buildResponse(m, "success", "ack", "", "SUC-001", "") yields
	 * {"BYDtls":{"txnRefNo":gRefNo,"status":"success","respCd":"ack","intMsgCd":"SUC-001",...}}.
	 */
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd, Object pData) {
		JSONObject lResponse = new JSONObject();
		JSONObject lBYDtls = new JSONObject();

		lBYDtls.put("txnRefNo", gRefNo);
		lBYDtls.put("status", pStatus);
		lBYDtls.put("respCd", pAction);
		lBYDtls.put("extMsg", pExtMsg);
		lBYDtls.put("intMsgCd", pIntMsgCd);
		lBYDtls.put("data", pData);
		
		LOG.debug("Final Response value : " + lBYDtls);

		lResponse.put("BYDtls", lBYDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);

		return lResponse;
	}	
}
