/*
 * Handles the overdraft-against-fixed-deposit request in two passes that share the reference
 * number held in gRefNo. A request with action Confirm creates a transaction master entry and a
 * detail row at stage INIT. A request without action carries trnRefNo and is treated as the return
 * after OTP: it moves the detail row to OTP_V, then to COMPLETED or FAILED, while the master is
 * marked S or F. Either way control ends in ProcessODonFDExt.ProcessCustom, which may start OTP
 * generation and replace the response. Detail updates must pair UpdateInternalTxnStep1 with
 * UpdateInternalTxnStep2, because the entity manager and its open transaction pass between them
 * through gEntityManager.
 */
package com.obrorex.db.ovdrfd.overdraftfd;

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
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessODonFD extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessODonFD.class.toString());

	/**
	 * Request JSON of the current call; CreateInternalTxn reads its ODonFDDtls node from here
	 * rather than from the message, so it must be set before that call.
	 */
	private JSONObject gODonFDInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and then committed and closed by UpdateInternalTxnStep2, so
	 * the two must be called in that order on the same instance.
	 */
	private EntityManager gEntityManager = null; 
	/**
	 * Transaction reference shared by the creation, update and response steps; buildResponse puts
	 * it in every response as txnRefNo, so whichever step set it last decides what the caller
	 * sees.
	 */
	private String gRefNo =null;

	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) 
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {

		// Captured before the no-action branch puts the inner req object on the message, so later
		// reads of gODonFDInitialReq still see the outer envelope with trnRefNo and interfaceId.
		gODonFDInitialReq = pMessage.getRequestObject().getRequestJson();

		LOG.debug("[FrameworkServices] =>ODonFD Request json is -:"+pMessage.getResponseObject().getResponseJson());

		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();

		LOG.debug("InterfacemasterServ"+InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired());
		LOG.debug("[FrameworkServices] =>ODonFD Request json is -:"+pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>ODonFD Request json is -:"+pMessage);
		LOG.debug("[FrameworkServices] =>ODonFD Request json is -:"+pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>ODonFD Request json is -:"+gODonFDInitialReq);
		// A request with action is a first submission; only Confirm does work here, and any other
		// action value falls through to ProcessCustom, which answers it with a failure response.
		if(gODonFDInitialReq.has("action")){ 
		
			String lAction = (String) gODonFDInitialReq.get("action");
			if (lAction.equals("Confirm"))
				lStatus = CreateInternalTxn( pMessage, pContext);
		}
		else{
			
			LOG.debug("[FrameworkServices] =>In else 1");
			gRefNo = gODonFDInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// Marks the OTP as verified; the returned flag decides between the COMPLETED and
			// FAILED paths below, and it is false when the stage change is refused or the commit
			// fails.
			lStatus = UpdateInternalTxn(pMessage, lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");

			JSONObject lReqJson = gODonFDInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4"+lReqJson);
			// Swaps the envelope for the inner request and interface id, so ProcessCustom and the
			// rest of the pipeline see the wrapped request rather than the envelope.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gODonFDInitialReq.getString("interfaceId"));
			
			
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils(); 
			LOG.debug("[FrameworkServices] =>In else 5A");
			LOG.debug("[FrameworkServices] =>In else 6"+lStatus);
			// For example, a row whose OTP_V change is accepted and committed goes to COMPLETED,
			// the master gets status S, and the response has status success, respCd destroy and
			// intMsgCd SUC-001.
			if (lStatus) {

				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				UpdateInternalTxn(pMessage, lUpdateJson);
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage, "success", "destroy",  "", "SUC-001", "");

			} else {				
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				Boolean lFailed = UpdateInternalTxn(pMessage, lUpdateJson);

				// The master is marked F only when the FAILED stage itself was written; the
				// failure response is built either way.
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure", "msg",  "", "", "");
			}
		}
		try{
			// Runs for every request, so any response it builds replaces the one built above; any
			// exception it throws is logged and turned into a failure response.
			ProcessODonFDExt lProcessODonFDExt = new ProcessODonFDExt();
			lStatus = lProcessODonFDExt.ProcessCustom(gRefNo, pMessage,pContext);
		}catch (Exception e){     
			LOG.error("[FrameworkServices] => ODonFD.ProcessCustom failed", e);
			buildResponse(pMessage, "failure", "msg", "", "", "");
		}

	}

	/**
	 * Creates the master entry, which yields the reference number, then a detail row at stage INIT
	 * keyed by that number. When transaction logging is not Y for the app and interface, or the
	 * request lacks ODonFDDtls, nothing is written, gRefNo keeps its earlier value and true is
	 * returned.
	 */
	private Boolean CreateInternalTxn( Message pMessage, SpringCamelContext pContext){
		LOG.info("[FrameworkServices] =>Entering ODonFD.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gODonFDInitialReq;   
		Utils lUtils = new Utils(); 
		LOG.info("[FrameworkServices] =>Entering ODonFD.CreateInternalTransaction -->11 "+gRefNo);

		if (InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired().equals("Y")) {
			if(lRequestJSON.has("ODonFDDtls")){
				
				JSONObject lNodeJSON = lRequestJSON.getJSONObject("ODonFDDtls");		

				//DBA Transaction Master Details Start
				gRefNo = lUtils.CreateTxnMaster( pMessage, lNodeJSON.getString("customerId"), new BigDecimal(lNodeJSON.getString("odPerc")) , "OD");
				//	DBA Transaction Master Details End
				LOG.info("[FrameworkServices] =>Entering ODonFD.CreateInternalTransaction -->111 "+gRefNo);
				// The detail row reuses the master's reference number so that later updates can
				// find it through the Select.PK named query.
				tbDbtpOdonfdDet ltbDbtpOdonfdDet = new tbDbtpOdonfdDet();
				ltbDbtpOdonfdDet.setTxnRefNo(gRefNo);
				ltbDbtpOdonfdDet.setCustomerId(lNodeJSON.getString("customerId"));
				ltbDbtpOdonfdDet.setAccountNo(lNodeJSON.getString("accountNo"));
				ltbDbtpOdonfdDet.setAccountBrn(lNodeJSON.getString("accountBrn"));
				ltbDbtpOdonfdDet.setAccountCcy(lNodeJSON.getString("accountCcy"));
				ltbDbtpOdonfdDet.setTdAccountNo(lNodeJSON.getString("tdAccountNo"));
				ltbDbtpOdonfdDet.setTdAccountBrn(lNodeJSON.getString("tdAccountBrn"));
				ltbDbtpOdonfdDet.setTdAccountCcy(lNodeJSON.getString("tdAccountCcy"));
				ltbDbtpOdonfdDet.setOdPerc(lNodeJSON.getInt("odPerc"));
				ltbDbtpOdonfdDet.setTxnStage("INIT");
				ltbDbtpOdonfdDet.setAuthenticationType(lNodeJSON.getString("authenticationType"));
				// Application and authentication times both start at creation time;
				// authenticationTs is set again when the stage moves to OTP_V.
				ltbDbtpOdonfdDet.setApplicationDt(lUtils.CreateTxnDate());
				ltbDbtpOdonfdDet.setAuthenticationTs(lUtils.CreateTxnDate());
				
				lReturnStatus = lUtils.PostTxn(ltbDbtpOdonfdDet, "New");

				LOG.info("[FrameworkServices] =>Entering ODonFD.CreateInternalTransaction -->1");
			}		
		}
		return  lReturnStatus;
	}

	/**
	 * Moves the detail row named by trnRefNo to the given txnStage after asking
	 * Utils.isStageChangeAllowed. A refused change still runs the commit step but returns false.
	 * When transaction logging is not Y, the call does nothing and returns true.
	 */
	public Boolean UpdateInternalTxn( Message pMessage,
			JSONObject lReqJson){

			if (InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired().equals("Y")) {
				if(lReqJson.has("trnRefNo")){
					// Sets the shared reference before Step1 reads it; without trnRefNo the
					// previous gRefNo is used for the lookup.
					gRefNo = lReqJson.getString("trnRefNo");
				}
				
				tbDbtpOdonfdDet ltbDbtpOdonfdDet = UpdateInternalTxnStep1();
				Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpOdonfdDet.getTxnStage(), lReqJson.getString("txnStage"));
				if(lReqJson.has("txnStage") && lStageOk) {
					ltbDbtpOdonfdDet.setTxnStage(lReqJson.getString("txnStage"));
					if(lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")){
						Utils lUtils = new Utils();
						ltbDbtpOdonfdDet.setAuthenticationTs(lUtils.CreateTxnDate());//Auth Date Time= Current Date and Time.
					}
				} 	
				// Both must hold: a refused stage change gives false even when the commit
				// succeeds.
				return UpdateInternalTxnStep2(ltbDbtpOdonfdDet) && lStageOk;

			}  
			return true;
	}
	/**
	 * Looks up the detail row by gRefNo through the named query. Only when exactly one row comes
	 * back does it begin a transaction, so changes to that managed entity are written when Step2
	 * commits. Zero or several rows give a fresh, unsaved entity instead.
	 */
	public tbDbtpOdonfdDet UpdateInternalTxnStep1()
	{
		LOG.info("[FrameworkServices] =>Entering ODonFD.UpdateDetailTxn -->1"+gRefNo);
		
		Utils lUtils = new Utils(); 
		gEntityManager = lUtils.getEntityManager();
		tbDbtpOdonfdDet ltbDbtpOdonfdDet = new tbDbtpOdonfdDet();
		LOG.info("[FrameworkServices] =>Entering ODonFD.UpdateDetailTxn -->2");
		Query ltbDbtpOdonfdDetNQ = gEntityManager.createNamedQuery("ovdrfd.OD.tbDbtpOdonfdDet.Select.PK");
		LOG.info("[FrameworkServices] =>Entering ODonFD.UpdateDetailTxn -->3");
		ltbDbtpOdonfdDetNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering ODonFD.UpdateDetailTxn -->4");
		List<?> ltbDbtpOdonfdDetNQResult = ltbDbtpOdonfdDetNQ.getResultList();
		int ltbDbtpOdonfdDetNQResultLen = ltbDbtpOdonfdDetNQResult.size();
		if (ltbDbtpOdonfdDetNQResultLen != 1 ) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpOdonfdDet = (tbDbtpOdonfdDet) ltbDbtpOdonfdDetNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		
		LOG.info("[FrameworkServices] =>Exiting ODonFD.QueryTxn -->1");

		return ltbDbtpOdonfdDet;
	}

	/**
	 * Commits the transaction begun in Step1 and closes the entity manager; a failing commit is
	 * rolled back if it is still active and is reported as false.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpOdonfdDet ptbDbtpOdonfdDet)
	{
		Boolean lStatus = true;
		
		try {
			// the record loaded in step 1 is managed, so committing writes its changes
			gEntityManager.getTransaction().commit();
		}
		catch (Exception ex) {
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
	 * Wraps the shared gRefNo and the given fields in an ODonFDDtls node and passes it through
	 * ProcessODonFDExt.buildResponse. The result is set as the message's response, replacing any
	 * earlier one.
	 */
	public JSONObject buildResponse( Message pMessage, String pStatus, String pAction,
			String pExtMsg, String pIntMsgCd, Object pData) {

		JSONObject lResponse = new JSONObject();
		JSONObject lODonFDDtls = new JSONObject();
		
		lODonFDDtls.put("txnRefNo", gRefNo);		
		lODonFDDtls.put("status", pStatus);
		lODonFDDtls.put("respCd", pAction);
		lODonFDDtls.put("extMsg", pExtMsg);
		lODonFDDtls.put("intMsgCd", pIntMsgCd);		
		lODonFDDtls.put("data", pData);
		
		ProcessODonFDExt lProcessODonFDExt = new ProcessODonFDExt();
		lODonFDDtls = lProcessODonFDExt.buildResponse(lODonFDDtls);
		
		lResponse.put("ODonFDDtls", lODonFDDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}
}
