/*
 * Handles a fixed-deposit top-up request in two passes that share the fields gFDTopupInitialReq,
 * gRefNo and gEntityManager. A request whose action is Confirm gets a transaction-master entry and
 * a new topup row at stage INIT, then goes on to ProcessFDTopupExt, which may start OTP
 * generation. A request with no action is the follow-up carrying trnRefNo, req and interfaceId:
 * its row moves to OTP_V, the message is re-pointed at the inner request, and the row and master
 * are then marked COMPLETED/S or FAILED/F. Each row update loads the row and opens a transaction
 * in UpdateInternalTxnStep1, and UpdateInternalTxnStep2 commits it and closes the entity manager.
 */
package com.obrorex.db.fdsumm.fdtopup;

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

public class ProcessFDTopup extends ExternalServicesRouter {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessFDTopup.class.toString());
	/**
	 * Per-instance state shared by all methods; gRefNo is set by CreateInternalTxn,
	 * UpdateInternalTxn or the follow-up branch and is read by the row lookup and by
	 * buildResponse.
	 */
	private JSONObject gFDTopupInitialReq = new JSONObject();
	private EntityManager gEntityManager = null;
	private String gRefNo = null;

	public void serviceRequestDispatcher(final Message pMessage, final SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException {

			// Stored in the field first because CreateInternalTxn reads the request from
			// gFDTopupInitialReq, not from the message.
			gFDTopupInitialReq = pMessage.getRequestObject().getRequestJson();
			LOG.debug("[FrameworkServices] =>FDTopup Request json is -:" + pMessage.getResponseObject().getResponseJson());
			Boolean lStatus = true;
			JSONObject lUpdateJson = new JSONObject();
			LOG.debug("InterfacemasterServ"+ InterfaceMasterService.getInterfaceMasterMap()
					.get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired());
			LOG.debug("[FrameworkServices] =>FDTopup Request json is -:" + pMessage.getResponseObject().getResponseJson());
			LOG.debug("[FrameworkServices] =>FDTopup Request json is -:" + pMessage);
			LOG.debug("[FrameworkServices] =>FDTopup Request json is -:" + pMessage.getRequestObject().getRequestJson());
			LOG.debug("[FrameworkServices] =>FDTopup Request json is -:" + gFDTopupInitialReq);		

			// An action other than Confirm skips both branches and only reaches ProcessCustom
			// below.
			if (gFDTopupInitialReq.has("action")) {
				String lAction = (String) gFDTopupInitialReq.get("action");
				if (lAction.equals("Confirm")) {
					lStatus = CreateInternalTxn(pMessage, pContext);
				}
			} else {
				LOG.debug("[FrameworkServices] =>In else 1");
				// These keys match the payload ProcessFDTopupExt builds for OTP generation:
				// trnRefNo, req and interfaceId.
				gRefNo = gFDTopupInitialReq.getString("trnRefNo");
				LOG.debug("[FrameworkServices] =>In else 2");
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "OTP_V");
				// False when the stage move to OTP_V is refused or its commit fails; true without
				// any database work when the interface's DgTxnLogRequired is not Y.
				lStatus = UpdateInternalTxn(pMessage, lUpdateJson);
				LOG.debug("[FrameworkServices] =>In else 3");
				JSONObject lReqJson=gFDTopupInitialReq.getJSONObject("req");
				LOG.debug("[FrameworkServices] =>In else 4"+lReqJson);
				// The message now carries the inner request and interface id, so the later updates
				// and ProcessCustom see these instead of the follow-up wrapper.
				pMessage.getRequestObject().setRequestJson(lReqJson);
				pMessage.getHeader().setInterfaceId(gFDTopupInitialReq.getString("interfaceId"));
				LOG.debug("[FrameworkServices] =>In else 5");
				Utils lUtils = new Utils();
				LOG.debug("[FrameworkServices] =>In else 5A");
				LOG.debug("[FrameworkServices] =>In else 6"+lStatus);
				if (lStatus) {
					LOG.debug("[FrameworkServices] =>In else 7");
					lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "COMPLETED");
					UpdateInternalTxn(pMessage, lUpdateJson);
					lUtils.UpdateTxnMaster(pMessage,gRefNo,"S");
					buildResponse(pMessage, "success", "destroy", "", "SUC-001","");
				} else {
					LOG.debug("[FrameworkServices] =>In else 8");
					lUpdateJson = new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "FAILED");
					Boolean lFailed = UpdateInternalTxn(pMessage, lUpdateJson);
					// The master is marked F only when the FAILED stage was actually written.
					if (lFailed)
						lUtils.UpdateTxnMaster(pMessage,gRefNo,"F");
					buildResponse(pMessage, "failure", "msg", "", "","");
				}
			}
			// Runs on both branches; after the follow-up branch the request is the inner req, so
			// ProcessCustom does nothing there unless that object has action Confirm.
			try{
        ProcessFDTopupExt lProcessFDTopupExt = new ProcessFDTopupExt();
				lStatus = lProcessFDTopupExt.ProcessCustom(gRefNo, pMessage,
						pContext);
			}catch(Exception e ){
				LOG.error("[FrameworkServices] => FDTopup.ProcessCustom failed", e);
				buildResponse(pMessage, "failure", "msg", "", "","");
			}
	}

	/**
	 * Writes only when DgTxnLogRequired is Y and the request has fdTopupDtls: the master record is
	 * created first because it supplies gRefNo, then the topup row is posted at INIT. Otherwise it
	 * returns true without writing; when it writes, the result is PostTxn's status.
	 */
	private Boolean CreateInternalTxn(final Message pMessage, final SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering FDTopup.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gFDTopupInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering FDTopup.CreateInternalTransaction -->11 "+gRefNo);

		if (InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId())
				.get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired().equals("Y")) {
			if (lRequestJSON.has("fdTopupDtls")) {
				JSONObject lNodeJSON = lRequestJSON.getJSONObject("fdTopupDtls");
				// topUpAmt arrives as a string, e.g. "2500.50" becomes BigDecimal 2500.50; a
				// non-numeric value throws NumberFormatException.
				gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"),
						new BigDecimal(lNodeJSON.getString("topUpAmt")), "FDTOPUP");
				LOG.info("[FrameworkServices] =>Entering FDTopup.CreateInternalTransaction -->111 "+gRefNo);
				tbDbtpTopupFd ltbDbtpTopupFd = new tbDbtpTopupFd();
				ltbDbtpTopupFd.setTxnRefNo(gRefNo);
				ltbDbtpTopupFd.setCustomerId(lNodeJSON.getString("customerId"));
				ltbDbtpTopupFd.setAccountNo(lNodeJSON.getString("accountNo"));				
				// Currency is fixed to INR and both branch codes to 000 regardless of the request.
				ltbDbtpTopupFd.setAccountCcy("INR");
				ltbDbtpTopupFd.setBranchCd("000");
				ltbDbtpTopupFd.setFromAccountNo(lNodeJSON.getString("fromAccountNo"));
				ltbDbtpTopupFd.setFromAccountBrn("000");
				ltbDbtpTopupFd.setFromAccountCcy("INR");
				ltbDbtpTopupFd.setTopupAmt(new BigDecimal(lNodeJSON.getString("topUpAmt")));
				ltbDbtpTopupFd.setTopupPaidDate(lUtils.CreateTxnDate());
				ltbDbtpTopupFd.setRemarks(lNodeJSON.getString("remarks"));
				ltbDbtpTopupFd.setTxnStage("INIT");
				ltbDbtpTopupFd.setAuthenticationType(lNodeJSON.getString("authenticationType"));
				// Creation time; replaced when the row later moves to OTP_V.
				ltbDbtpTopupFd.setAuthenticationTs(lUtils.CreateTxnDate());
				lReturnStatus = lUtils.PostTxn(ltbDbtpTopupFd, "New");
				LOG.info("[FrameworkServices] =>Entering FDTopup.CreateInternalTransaction -->1");

			}
		}

		return lReturnStatus;
	}

	/**
	 * Stage changes go through Utils.isStageChangeAllowed against the row's current stage; the
	 * lookup uses trnRefNo when given, otherwise the current gRefNo.
	 */
	public Boolean UpdateInternalTxn(final Message pMessage, JSONObject lReqJson){
		if (InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId())
				.get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired().equals("Y")) {
			tbDbtpTopupFd ltbDbtpTopupFd;
			if (lReqJson.has("trnRefNo")) {
				gRefNo = lReqJson.getString("trnRefNo");
			}
			// Must precede Step2: it sets gEntityManager and begins the transaction Step2 commits,
			// and the stage set on the managed entity is written at that commit.
			ltbDbtpTopupFd = UpdateInternalTxnStep1();
			Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpTopupFd.getTxnStage(), lReqJson.getString("txnStage"));
			if (lReqJson.has("txnStage") && lStageOk) {
				ltbDbtpTopupFd.setTxnStage(lReqJson.getString("txnStage"));
				if(lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")){
					Utils lUtils = new Utils();
					ltbDbtpTopupFd.setAuthenticationTs(lUtils.CreateTxnDate());
				}
			}
			// Step2 runs even when the move was refused, so the entity manager is closed on every
			// path; the result is false if either the move or the commit failed.
			return UpdateInternalTxnStep2(ltbDbtpTopupFd) && lStageOk;
		}
		return true;
	}

	/**
	 * Looks up the row for gRefNo; with exactly one match it returns the managed row and begins a
	 * transaction, while zero or several matches return a new unsaved object with no transaction
	 * begun.
	 */
	public tbDbtpTopupFd UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering FDTopup.UpdateDetailTxn -->1"+gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpTopupFd ltbDbtpTopupFd = new tbDbtpTopupFd();
		LOG.info("[FrameworkServices] =>Entering FDTopup.UpdateDetailTxn -->2");
		Query ltbDbtpTopupFdNQ = gEntityManager.createNamedQuery("fdsumm.FdTop.tbDbtpTopupFd.Select.PK");
		LOG.info("[FrameworkServices] =>Entering FDTopup.UpdateDetailTxn -->3");
		ltbDbtpTopupFdNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering FDTopup.UpdateDetailTxn -->4");
		List<tbDbtpTopupFd> ltbDbtpTopupFdNQResult = ltbDbtpTopupFdNQ.getResultList();
		int ltbDbtpTopupFdNQResultLen = ltbDbtpTopupFdNQResult.size();
		if (ltbDbtpTopupFdNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpTopupFd = ltbDbtpTopupFdNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting FDTopup.QueryTxn -->1");
		return ltbDbtpTopupFd;
	}

	/**
	 * Commits the transaction opened by Step1; on failure it rolls back if still active and
	 * returns false, and the entity manager is closed either way.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpTopupFd ptbDbtpTopupFd) {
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
	 * Example: buildResponse(msg, "success", "destroy", "", "SUC-001", "") sets the response to
	 * {"fdTopupDtls":{"txnRefNo":gRefNo,"status":"success","respCd":"destroy","extMsg":"","intMsgCd":"SUC-001","data":""}}
	 * after ProcessFDTopupExt.buildResponse, which returns it unchanged.
	 */
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd,Object pData) {
		JSONObject lResponse = new JSONObject();
		JSONObject lFdTopupDtls = new JSONObject();
		lFdTopupDtls.put("txnRefNo", gRefNo);
		lFdTopupDtls.put("status", pStatus);
		lFdTopupDtls.put("respCd", pAction);
		lFdTopupDtls.put("extMsg", pExtMsg);
		lFdTopupDtls.put("intMsgCd", pIntMsgCd);
		lFdTopupDtls.put("data",pData);
		ProcessFDTopupExt lProcessFDTopupExt = new ProcessFDTopupExt();
		lFdTopupDtls = lProcessFDTopupExt.buildResponse(lFdTopupDtls);
		lResponse.put("fdTopupDtls", lFdTopupDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
  }

}
