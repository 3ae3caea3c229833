/*
 * Handles the DBT LPG service request in two rounds, chosen by the request JSON. A request whose
 * action is Confirm creates a transaction master entry and a tbDbtpDbtDet row at stage INIT. A
 * request without an action moves the row named by trnRefNo to OTP_V, then to COMPLETED or FAILED,
 * marks the master S or F and writes the response. Both rounds end in ProcessDBTLPGExt, whose
 * response replaces any built here. gRefNo and gEntityManager are shared instance state, so
 * UpdateInternalTxnStep1 must run before UpdateInternalTxnStep2 on the same instance.
 */
package com.obrorex.db.dbtlpg.dbtforlpg;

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

public class ProcessDBTLPG extends ExternalServicesRouter {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessDBTLPG.class.toString());

	/**
	 * Request JSON captured at dispatch; CreateInternalTxn reads DBTDtls from this copy rather
	 * than from the message, which the no-action branch later rewrites.
	 */
	private JSONObject gDBTLPGInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1, then committed and closed by UpdateInternalTxnStep2, so
	 * every Step2 needs a fresh Step1 before it.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Current transaction reference, set by CreateInternalTxn, by UpdateInternalTxn from its JSON,
	 * or from trnRefNo in the request; buildResponse echoes it as txnRefNo.
	 */
	private String gRefNo = null;

	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException {

		gDBTLPGInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>DBTLPG Request json is -:" + pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();

		LOG.debug("[FrameworkServices] =>DBTLPG Request json is -:" + pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>DBTLPG Request json is -:" + gDBTLPGInitialReq);

		// An action other than Confirm, such as Query, does nothing here and is left to the
		// extension call below.
		if (gDBTLPGInitialReq.has("action")) {
			String lAction = (String) gDBTLPGInitialReq.get("action");
			if (lAction.equals("Confirm")) {
				lStatus = CreateInternalTxn(pMessage, pContext);
			}
		} else {

			LOG.debug("[FrameworkServices] =>In else 1");

			// Without an action the request is the OTP-verified follow-up and must carry trnRefNo,
			// req and interfaceId.
			gRefNo = gDBTLPGInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// lStatus is false if the move to OTP_V is refused or its commit fails, which routes
			// the flow to the FAILED branch below.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");

			JSONObject lReqJSON = gDBTLPGInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJSON);

			// The message request becomes the nested req object before the extension runs, so
			// ProcessCustom sees that object and not the outer request.
			pMessage.getRequestObject().setRequestJson(lReqJSON);
			pMessage.getHeader().setInterfaceId(gDBTLPGInitialReq.getString("interfaceId"));

			LOG.debug("[FrameworkServices] =>In else 5");

			Utils lUtils = new Utils();

			LOG.debug("[FrameworkServices] =>In else 5A" );

			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
			if (lStatus) {
				// Update Transaction record
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				// The result of the COMPLETED update is not checked; the master is marked S either
				// way.
				UpdateInternalTxn(lUpdateJson);
				// Update Txnmaster success
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage, "success", "destroy", "", "SUC-001", "");
			} else {
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				Boolean lFailed = UpdateInternalTxn(lUpdateJson);
				// The master is marked F only when the FAILED stage change was itself allowed and
				// committed.
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				// Update transaction error
				buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		}

		// Calling Extension Class - Start
		try {
			// Runs for every request, after any response built above; a response it builds
			// replaces the earlier one, and any exception it throws turns the response into a
			// failure.
			ProcessDBTLPGExt lProcessDBTLPGExt = new ProcessDBTLPGExt();
			lStatus = lProcessDBTLPGExt.ProcessCustom(gRefNo, pMessage, pContext);
			// Calling Extension Class - End
		} catch (Exception ex) {
			LOG.error("[FrameworkServices] => DBTLPG.ProcessCustom failed", ex);
			buildResponse(pMessage, "failure", "msg", "", "", "");
		}

	}

	/**
	 * Creates the master record with a zero amount and type DBTLPG, keeps its returned reference
	 * in gRefNo, and posts a detail row at stage INIT with both dates set to the current
	 * transaction date. Without DBTDtls nothing is created and true is returned.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {

		LOG.info("[FrameworkServices] =>Entering DBTLPG.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gDBTLPGInitialReq;
		Utils lUtils = new Utils();

		LOG.info("[FrameworkServices] =>Entering DBTLPG.CreateInternalTransaction -->11 " + gRefNo);
		if (lRequestJSON.has("DBTDtls")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("DBTDtls");
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"), new BigDecimal(0), "DBTLPG");
			LOG.info("[FrameworkServices] =>Entering DBTLPG.CreateInternalTransaction -->111 " + gRefNo);
			// Create record in DBT detail table
			tbDbtpDbtDet ltbDbtpDbtDet = new tbDbtpDbtDet();
			ltbDbtpDbtDet.setTxnRefNo(gRefNo);
			ltbDbtpDbtDet.setCustomerId(lNodeJSON.getString("customerId"));
			ltbDbtpDbtDet.setFromAccountNo(lNodeJSON.getString("fromAccountNo"));
			ltbDbtpDbtDet.setOilCompanyName(lNodeJSON.getString("oilCompanyName"));
			ltbDbtpDbtDet.setOilCompanyCode(lNodeJSON.getString("oilCompanyCode"));
			ltbDbtpDbtDet.setIfscCode(lNodeJSON.getString("ifscCode"));
			ltbDbtpDbtDet.setLpgId(lNodeJSON.getString("lpgid"));
			ltbDbtpDbtDet.setMobilenumber(lNodeJSON.getString("mobileNo"));
			ltbDbtpDbtDet.setEmail(lNodeJSON.getString("emailId"));
			ltbDbtpDbtDet.setAadhaarNo(lNodeJSON.getString("aadhaarNo"));
			ltbDbtpDbtDet.setApplicationDt(lUtils.CreateTxnDate());
			ltbDbtpDbtDet.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			ltbDbtpDbtDet.setTxnStage("INIT");
			ltbDbtpDbtDet.setAuthenticationTs(lUtils.CreateTxnDate());
			lReturnStatus = lUtils.PostTxn(ltbDbtpDbtDet, "New");

			LOG.info("[FrameworkServices] =>Entering DBTLPG.CreateInternalTransaction -->1");

		}
		return lReturnStatus;

	}

	/**
	 * Loads the row for trnRefNo, asks Utils.isStageChangeAllowed whether the move from its
	 * current stage to txnStage is allowed, applies it if so, and commits. Reaching OTP_V also
	 * refreshes the authentication timestamp. The result is true only when the change was allowed
	 * and the commit succeeded; a refused change still commits, leaving the row as it was.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {
		if (lReqJson.has("trnRefNo"))
			gRefNo = lReqJson.getString("trnRefNo");
		tbDbtpDbtDet ltbDbtpDbtDet = UpdateInternalTxnStep1();
		// txnStage is required, since it is read here unconditionally.
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpDbtDet.getTxnStage(), lReqJson.getString("txnStage"));
		if (lReqJson.has("txnStage") && lStageOk) {
			ltbDbtpDbtDet.setTxnStage(lReqJson.getString("txnStage"));
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				ltbDbtpDbtDet.setAuthenticationTs(lUtils.CreateTxnDate());
			}

		}

		return UpdateInternalTxnStep2(ltbDbtpDbtDet) && lStageOk;
	}

	public tbDbtpDbtDet UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering DBTLPG.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpDbtDet ltbDbtpDbtDet = new tbDbtpDbtDet();

		LOG.info("[FrameworkServices] =>Entering DBTLPG.UpdateDetailTxn -->2");

		// Named query selecting the detail row by primary key, with gRefNo bound as Param1.
		Query ltbDbtpDbtDetNQ = gEntityManager.createNamedQuery("dbtlpg.DBTLPG.tbDbtpDbtDet.Select.PK");
		LOG.info("[FrameworkServices] =>Entering DBTLPG.UpdateDetailTxn -->3");

		ltbDbtpDbtDetNQ.setParameter("Param1", gRefNo);

		LOG.info("[FrameworkServices] =>Entering DBTLPG.UpdateDetailTxn -->4");
		List ltbDbtpDbtDetNQResult = ltbDbtpDbtDetNQ.getResultList();
		int ltbDbtpDbtDetNQResultLen = ltbDbtpDbtDetNQResult.size();
		// With zero or several matches an empty new entity is returned and no transaction is
		// begun; Step2's commit then finds no active transaction, which JPA reports as an
		// IllegalStateException, so the update ends false.
		if (ltbDbtpDbtDetNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpDbtDet = (tbDbtpDbtDet) ltbDbtpDbtDetNQResult.get(0);
			// The transaction opens only after the entity is loaded and stays open until
			// UpdateInternalTxnStep2; changes made to the managed entity in between are written at
			// commit.
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting DBTLPG.QueryTxn -->1");
		return ltbDbtpDbtDet;
	}

	public Boolean UpdateInternalTxnStep2(tbDbtpDbtDet ltbDbtpDbtDet) {
		Boolean lStatus = true;
		try {
			gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
			// Rollback is attempted only if the transaction is still active, since a failed commit
			// may already have ended it.
			if (gEntityManager.getTransaction().isActive())
				gEntityManager.getTransaction().rollback();
		}
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		// The manager is closed on every path, so a later update must call Step1 again to get a
		// new one.
		gEntityManager.close();
		return lStatus;
	}

	/**
	 * Replaces the message's response JSON with a single DBTDtls object; pAction is sent as
	 * respCd, and txnRefNo is whatever gRefNo this instance holds.
	 */
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd,
			Object pData) {
		JSONObject lResponse = new JSONObject();

		// Build response details
		JSONObject lDBTDtls = new JSONObject();
		lDBTDtls.put("txnRefNo", gRefNo);
		lDBTDtls.put("status", pStatus);
		lDBTDtls.put("respCd", pAction);
		lDBTDtls.put("extMsg", pExtMsg);
		lDBTDtls.put("intMsgCd", pIntMsgCd);
		lDBTDtls.put("data", pData);

		lResponse.put("DBTDtls", lDBTDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}

}
