/*
 * Handles nominee add, edit, delete and query requests in two passes, chosen by whether the
 * request JSON has "action". A request with an action other than "Query" first gets a transaction
 * master entry and an INIT nominee row, and ManageNomineeExt then does the rest. A request without
 * an action carries "trnRefNo", "req" and "interfaceId". It moves the stored row through OTP_V to
 * COMPLETED or FAILED and marks the master "S" or "F". The fields gRefNo and gEntityManager carry
 * state between methods, so UpdateInternalTxnStep1 must run before UpdateInternalTxnStep2, and
 * buildResponse reports whatever gRefNo holds when it is called.
 */
package com.obrorex.db.nomimt.nomineesummary;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.domain.service.InterfaceMasterService;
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

@SuppressWarnings("rawtypes")
public class ManageNominee extends ExternalServicesRouter {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ManageNominee.class.toString());

	private JSONObject gNomineeInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1, then committed and closed by UpdateInternalTxnStep2;
	 * between those calls the loaded nominee entity stays managed, so setter calls on it are
	 * written at commit.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Reference number of the current transaction, taken from CreateTxnMaster or from "trnRefNo",
	 * and sent back as "txnRefNo" in every response built by this instance.
	 */
	private String gRefNo = null;
	/**
	 * When a date fails to parse, this keeps its earlier value, which is null on a fresh instance.
	 */
	private Date gNomineeDOB ; 
	

	@Override
	public void serviceRequestDispatcher(final Message pMessage, final SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {
		//Setting Request JSON
		gNomineeInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>Nominee Request json is -:"+pMessage.getResponseObject().getResponseJson());
		//Initialize variables        
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		 
		 LOG.debug("InterfacemasterServ" + InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired());
		LOG.debug("[FrameworkServices] =>Nominee Request json is -:"+pMessage.getResponseObject().getResponseJson());
        
        LOG.debug("[FrameworkServices] =>Nominee Request json is -:"+pMessage);
        LOG.debug("[FrameworkServices] =>Nominee Request json is -:"+pMessage.getRequestObject().getRequestJson());
        LOG.debug("[FrameworkServices] =>Nominee Request json is -:"+gNomineeInitialReq);
//      To perform internal transaction logging
		if (gNomineeInitialReq.has("action")) {
			String lAction = (String) gNomineeInitialReq.get("action");
			// If writing the INIT record fails, lStatus stays false, so ProcessCustom is skipped
			// and the failure response built here is the one returned.
			if (!lAction.equals("Query")) {
				lStatus = CreateInternalTxn(pMessage,pContext);
				if (!lStatus)
					buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		} else {
			// With no action, the stored transaction is moved to OTP_V, and lStatus tells whether
			// that stage change was allowed and committed.
			LOG.debug("[FrameworkServices] =>In else 1");
			gRefNo = gNomineeInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			//Setting the refno
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			lStatus = UpdateInternalTxn(pMessage, lUpdateJson);
			
			LOG.debug("[FrameworkServices] =>In else 3");
			// The inner "req" object replaces the message request and the header interface id is
			// switched, so later readers of the message, ProcessCustom included, see the inner
			// request instead of the wrapper.
			JSONObject lReqJson = gNomineeInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			//Setting request json in payload			
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gNomineeInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
  			Utils lUtils = new Utils();
  			LOG.debug("[FrameworkServices] =>In else 5A");
			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
			//Checking if latest service is succefully executed.
			if (lStatus) {
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				//Marking this transaction as complete
				UpdateInternalTxn(pMessage, lUpdateJson);
				//Marking this transaction as complete
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage,"success","destroy","","SUC-001","");
			} else {
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				//Marking this transaction as failed
				Boolean lFailed = UpdateInternalTxn(pMessage, lUpdateJson);
	  	        //Marking this transaction as failed
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage,"failure","msg","","","");
			}
		}
		// Runs for both branches while lStatus is true; any exception from ProcessCustom,
		// including from the OTP call inside it, is turned into a generic failure response.
		try {
		ManageNomineeExt lProcessNomineeExt = new ManageNomineeExt();
		if (lStatus)
			lStatus = lProcessNomineeExt.ProcessCustom(gRefNo, pMessage, pContext);
		}
		catch (Exception e) {
			LOG.error("[FrameworkServices] => Nominee.ProcessCustom failed", e);
			buildResponse(pMessage, "failure", "msg", "", "", "");
		   }
	}
	
	/**
	 * Returns true without writing anything when the interface's transaction logging flag is not
	 * "Y" or the request has no "nomineeDtls"; otherwise it returns the result of posting the new
	 * row.
	 */
	private Boolean CreateInternalTxn(final Message pMessage,
			final SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering Nominee.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gNomineeInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering Nominee.CreateInternalTransaction -->11 " + gRefNo);
		if (InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired().equals("Y") && lRequestJSON.has("nomineeDtls")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("nomineeDtls");
		    
			// This method will create gRefNo as well
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerid"), new BigDecimal(lNodeJSON.getString("percOfNomination")) , "Nominee");		
			LOG.info("[FrameworkServices] =>Entering Nominee.CreateInternalTransaction -->111 " + gRefNo);
			tbDbtpNominee ltbDbtpNominee = new tbDbtpNominee();
			String lAction = (String) lRequestJSON.get("action");
			// "Add" gets a freshly generated nominee id, while other actions must send the
			// existing "nomineeId".
			if(lAction.equals("Add"))
				ltbDbtpNominee.setNomineeId(lUtils.CreateTxnRefNo("nomineeId"));
			else
				ltbDbtpNominee.setNomineeId(lNodeJSON.getString("nomineeId"));
			ltbDbtpNominee.setTxnRefNo(gRefNo);
			ltbDbtpNominee.setCustomerId(lNodeJSON.getString("customerid"));
			ltbDbtpNominee.setAction(lAction);
			ltbDbtpNominee.setNomineeName(lNodeJSON.getString("nomineeName"));
			ltbDbtpNominee.setNomineeAddress(lNodeJSON.getString("nomineeAddress"));
			ltbDbtpNominee.setNomineeRelation(lNodeJSON.getString("nomineeRelation"));
			try{
			// Expects "yyyy-MM-dd", e.g. "1990-04-15"; a value that fails to parse is only logged,
			// and the row is saved with the previous gNomineeDOB.
			gNomineeDOB = new SimpleDateFormat("yyyy-MM-dd").parse(lNodeJSON.getString("nomineeDob"));
			}
			catch(ParseException e){
				LOG.info("In Exception " + lNodeJSON.getString("nomineeDob"));
			}
			ltbDbtpNominee.setNomineeDob(gNomineeDOB);
			LOG.debug("nomineeDob Value" + gNomineeDOB);
			ltbDbtpNominee.setNomineePhno(lNodeJSON.getString("nomineePhno"));
			ltbDbtpNominee.setNomineeEmail(lNodeJSON.getString("nomineeEmlid"));
			ltbDbtpNominee.setGuardianName(lNodeJSON.getString("guardianName"));
			ltbDbtpNominee.setGuardianAddress(lNodeJSON.getString("guardianAddress"));
			ltbDbtpNominee.setPercOfNomination(lNodeJSON.getInt("percOfNomination"));
			ltbDbtpNominee.setTxnStage("INIT");
			ltbDbtpNominee.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			ltbDbtpNominee.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));
			ltbDbtpNominee.setAuthenticationTs(lUtils.CreateTxnDate());
			lReturnStatus = lUtils.PostTxn(ltbDbtpNominee, "New");
			LOG.info("[FrameworkServices] =>Entering Nominee.CreateInternalTransaction -->1");
		}
		return lReturnStatus; 
	}

	/**
	 * When logging is off it returns true and changes nothing. Otherwise it loads the row for
	 * gRefNo and applies "txnStage" only if Utils.isStageChangeAllowed accepts the move from the
	 * stored stage. It returns false when that change was refused or the commit failed.
	 */
	public Boolean UpdateInternalTxn(Message pMessage, JSONObject lReqJson) {
		//To check if logging for this service is enabled or not
		if (InterfaceMasterService
				.getInterfaceMasterMap().get(pMessage.getHeader().getAppId())
				.get(pMessage.getHeader().getInterfaceId())
				.getDgTxnLogRequired().equals("Y")) {
			if (lReqJson.has("trnRefNo")) {
				gRefNo = lReqJson.getString("trnRefNo");
			}
			tbDbtpNominee ltbDbtpNominee = UpdateInternalTxnStep1();
			Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpNominee.getTxnStage(), lReqJson.getString("txnStage"));
			if (lReqJson.has("txnStage") && lStageOk) {
				ltbDbtpNominee.setTxnStage(lReqJson.getString("txnStage"));
				if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
					Utils lUtils = new Utils();
					// Entering OTP_V also refreshes the authentication timestamp.
					ltbDbtpNominee.setAuthenticationTs(lUtils.CreateTxnDate());
				}
			}
			// Step2 is evaluated first, so the commit and the close happen even when the stage
			// change was refused.
			return UpdateInternalTxnStep2(ltbDbtpNominee) && lStageOk;
		}
		return true;
	}

	/**
	 * Only when exactly one row matches gRefNo does it return that managed entity with a
	 * transaction begun. For zero or several rows it returns a new, empty entity and leaves no
	 * transaction open.
	 */
	public tbDbtpNominee UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering Nominee.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpNominee ltbDbtpNominee = new tbDbtpNominee();
		LOG.info("[FrameworkServices] =>Entering Nominee.UpdateDetailTxn -->2");
		Query ltbDbtpNomineeNQ = gEntityManager.createNamedQuery("nomimt.tbDbtpNominee.Select.PK");
		LOG.info("[FrameworkServices] =>Entering Nominee.UpdateDetailTxn -->3");
		ltbDbtpNomineeNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering Nominee.UpdateDetailTxn -->4");
		List<tbDbtpNominee> ltbDbtpNomineeNQResult = ltbDbtpNomineeNQ.getResultList();
    	int ltbDbtpNomineeNQResultLen = ltbDbtpNomineeNQResult.size();
    	if (ltbDbtpNomineeNQResultLen != 1){
    		LOG.debug("[FrameworkServices] => No single record returned  ....");
    	}
    	else{
    		ltbDbtpNominee = ltbDbtpNomineeNQResult.get(0);
    		gEntityManager.getTransaction().begin();
    	}
    	LOG.info("[FrameworkServices] =>Exiting Nominee.QueryTxn -->1");
		return ltbDbtpNominee;
	}

	/**
	 * Always closes gEntityManager. If Step1 began no transaction, JPA's commit throws
	 * IllegalStateException, which is caught here and gives false; after a failed commit, a
	 * transaction that is still active is rolled back.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpNominee ptbDbtpNominee) {
		Boolean lStatus = true; 
		try {
	    	gEntityManager.getTransaction().commit();
	    } catch (Exception ex) {
	    	LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
	    	if (gEntityManager.getTransaction().isActive())
	    		gEntityManager.getTransaction().rollback();
		}
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		gEntityManager.close();
		return lStatus;
	}
	
	/**
	 * Overwrites any earlier message response; pAction is sent as "respCd", and
	 * ManageNomineeExt.buildResponse returns the object unchanged.
	 */
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd, Object pData) {
        JSONObject lResponse = new JSONObject();
        JSONObject lNomineeDtls = new JSONObject();
        lNomineeDtls.put("txnRefNo", gRefNo);
        lNomineeDtls.put("status", pStatus);
        lNomineeDtls.put("respCd", pAction);
        lNomineeDtls.put("extMsg", pExtMsg);
        lNomineeDtls.put("intMsgCd", pIntMsgCd);
        lNomineeDtls.put("data", pData);
		ManageNomineeExt lProcessNomineeExt = new ManageNomineeExt();
		lNomineeDtls = lProcessNomineeExt.buildResponse(lNomineeDtls);
        lResponse.put("nomineeDtls", lNomineeDtls);
        pMessage.getResponseObject().setResponseJson(lResponse);
        return lResponse;
	}
}
