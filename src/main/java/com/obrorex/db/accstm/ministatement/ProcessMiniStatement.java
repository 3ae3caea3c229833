/*
 * Handles a mini-statement request: it records an internal transaction row, sends the request to
 * the core system through ProcessMiniStatementExt, marks the row Completed or Failure, and on
 * success rewrites field 125 of the reply as a list of statement lines. serviceRequestDispatcher
 * runs these steps in that order. CreateInternalTxn stores the new transaction reference in
 * gRefNo, which the update and response steps read later. UpdateInternalTxnStep1 opens
 * gEntityManager and may begin a transaction that UpdateInternalTxnStep2 then commits and closes,
 * so the two are called as a pair.
 */
package com.obrorex.db.accstm.ministatement;

import com.obrorex.db.accstm.accountstatement.ProcessAccountStatement;
import com.obrorex.db.accstm.accountstatement.tbDbtpAccstmtMaster;
import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONArray;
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

public class ProcessMiniStatement extends ExternalServicesRouter {
	private JSONObject gMiniStatementInitialReq = new JSONObject();
	private EntityManager gEntityManager = null;
	private String gRefNo = null;
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest",
					ProcessAccountStatement.class.toString());

	public void serviceRequestDispatcher(Message pMessage,
			SpringCamelContext pContext) throws ExternalServicesRouterException,
			InvalidPayloadException, ClassNotFoundException, URIException {
		JSONObject lReqObject = new JSONObject();
		boolean lStatus = false;

		ProcessMiniStatementExt lProcessMiniStatementExt = new ProcessMiniStatementExt();

		// Saved here because ProcessCustom later replaces the message's request JSON with the ISO
		// request; CreateInternalTxn and the miniStmtMaster check read this saved copy instead.
		gMiniStatementInitialReq = pMessage.getRequestObject().getRequestJson();

		// Create an Internal Txn
		lStatus = CreateInternalTxn(pMessage, pContext);

		if (gMiniStatementInitialReq.has("miniStmtMaster")) {

			// Send the mini statement request to the core banking interface
			try {
				// lReqObject is empty and ProcessCustom does not read it; any exception from the
				// core call ends in the Failure stage.
				lStatus = lProcessMiniStatementExt.ProcessCustom(pMessage,
						lReqObject);
			} catch (Exception e) {
				LOG.error("Error in processing:" + e);
				lStatus = false;
			}
		}
		// Update Txn to Success or failed based on lStatus
		JSONObject lUpdateObj = new JSONObject();
		if (lStatus) {
			lUpdateObj.put("txnStage", "Completed");
			UpdateInternalTxn(lUpdateObj);

			JSONObject lRespObj = pMessage.getResponseObject()
					.getResponseJson();
			// Field 125 of the core reply carries the statement records; the response is rebuilt
			// only when it is present and non-empty, otherwise the raw reply is left as it is.
			if (lRespObj.has("125") && !lRespObj.getString("125").isEmpty()) {
				BuildResponseForMiniStatement(pMessage);
			}

		} else {
			lUpdateObj.put("txnStage", "Failure");
			UpdateInternalTxn(lUpdateObj);
		}

	}

	/**
	 * With miniStmtMaster present, sets the header user id to customerId, creates a transaction
	 * master of type ACCSTMT_MASTER with a zero amount, keeps its reference in gRefNo and posts an
	 * INIT row holding the account number and statement type. Returns PostTxn's result, or true
	 * when the key is absent.
	 */
	private boolean CreateInternalTxn(Message pMessage,
			SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering MiniStatement.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		// Get the request from incoming pMessage
		JSONObject lRequestJSON = gMiniStatementInitialReq;
		// Create the txn based on the request
		Utils lUtils = new Utils();
		
		LOG.info("[FrameworkServices] =>Entering MiniStatement.CreateInternalTransaction -->11 "
				+ gRefNo);

		if (lRequestJSON.has("miniStmtMaster")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("miniStmtMaster");
			String lTxnType = "ACCSTMT_MASTER";
			pMessage.getHeader().setUserId(lNodeJSON.getString("customerId"));
			gRefNo = lUtils.CreateTxnMaster(pMessage,
					lNodeJSON.getString("customerId"), new BigDecimal(0),
					lTxnType);
			tbDbtpAccstmtMaster lTbDbtpAccstmtMaster = new tbDbtpAccstmtMaster();
			lTbDbtpAccstmtMaster.setTxnRefNo(gRefNo);
			lTbDbtpAccstmtMaster.setAccountNo(lNodeJSON
					.getString("accountNo"));
			lTbDbtpAccstmtMaster.setStatementType(lNodeJSON
					.getString("stmtType"));
			lTbDbtpAccstmtMaster.setTxnStage("INIT");
			lReturnStatus = lUtils.PostTxn(lTbDbtpAccstmtMaster, "New");
			LOG.info("[FrameworkServices] =>Entering AccountStatement.CreateInternalTransaction -->1");
		}

		return lReturnStatus;
	}

	/**
	 * An optional trnRefNo replaces gRefNo before the lookup; a Completed stage also stamps the
	 * authentication timestamp, while any other stage is only copied onto the row.
	 */
	public void UpdateInternalTxn(JSONObject lReqJson) {
		if (lReqJson.has("trnRefNo")) {
			gRefNo = lReqJson.getString("trnRefNo");
		}

		tbDbtpAccstmtMaster ltbDbtpAccstmtMaster = UpdateInternalTxnStep1();

		if (lReqJson.has("txnStage")) {
			ltbDbtpAccstmtMaster.setTxnStage(lReqJson.getString("txnStage"));
			if (lReqJson.getString("txnStage").equalsIgnoreCase("Completed")) {
				Utils lUtils = new Utils();
				ltbDbtpAccstmtMaster.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}

		UpdateInternalTxnStep2(ltbDbtpAccstmtMaster);

	}

	/**
	 * Finds the row whose Param1 equals gRefNo. Only when exactly one row matches is it returned
	 * and a transaction begun; otherwise a new empty entity comes back and no transaction is
	 * started. gEntityManager is left open for UpdateInternalTxnStep2.
	 */
	public tbDbtpAccstmtMaster UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering MiniStatement.UpdateDetailTxn -->1"
				+ gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpAccstmtMaster lTbDbtpAccstmtMaster = new tbDbtpAccstmtMaster();

		LOG.info("[FrameworkServices] =>Entering MiniStatement.UpdateDetailTxn -->2");
		Query lTbDbtpAccstmtMasterNQ = gEntityManager
				.createNamedQuery("accstm.accountstatement.tbDbtpAccstmtMaster.Select.PK");
		LOG.info("[FrameworkServices] =>Entering MiniStatement.UpdateDetailTxn -->3");
		lTbDbtpAccstmtMasterNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering MiniStatement.UpdateDetailTxn -->4");
		List lTbDbtpAccstmtMasterNQResult = lTbDbtpAccstmtMasterNQ
				.getResultList();

		int lTbDbtpAccstmtMasterNQResultLen = lTbDbtpAccstmtMasterNQResult
				.size();
		if (lTbDbtpAccstmtMasterNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {

			lTbDbtpAccstmtMaster = (tbDbtpAccstmtMaster) lTbDbtpAccstmtMasterNQResult
					.get(0);
			gEntityManager.getTransaction().begin();

		}
		LOG.info("[FrameworkServices] =>Exiting MiniStatement.QueryTxn -->1");
		return lTbDbtpAccstmtMaster;
	}

	/**
	 * Merges the entity and commits the transaction begun in UpdateInternalTxnStep1. On an
	 * exception it logs, rolls back only if the transaction is still active and returns false.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpAccstmtMaster ptbDbtpAccstmtMaster) {
		Boolean lStatus = true;

		try {
			gEntityManager.merge(ptbDbtpAccstmtMaster);
			gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...."
					+ ex.getMessage());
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
	 * Field 125 is read as back-to-back records of 87 characters each; a shorter tail is dropped.
	 * For example, a length of 200 gives records at 0–87 and 87–174, and the last 26 characters
	 * are ignored.
	 */
	private JSONObject BuildResponseForMiniStatement(Message pMessage) {
		JSONObject lFinalResp = new JSONObject();
		String Field125 = pMessage.getResponseObject().getResponseJson()
				.getString("125");
		JSONArray lRecords = new JSONArray();
		int len = Field125.length();
		int i = 0;
		int j = 0;
		int k = 87;
		// Split field 125 into fixed-width records of 87 characters
		while (len >= 87) {
			lRecords.put(i, Field125.substring(j, k));
			i++;
			j += 87;
			k += 87;
			len -= 87;
		}
		String lRec = null;
		String lTxnDate = null;
		String lInstrumentId = null;
		String lTxnReportCode = null;
		String lTxnParticulars = null;
		String lIndicator = null;
		String lAmount = null;

		JSONArray finalRecords = new JSONArray();

		// Record layout: date 0–8, instrument 8–24, report code 24–29 (read but not output),
		// particulars 29–69, debit/credit indicator 69–70, amount 70–87, which adds up to 87.
		for (i = 0; i < lRecords.length(); i++) {
			JSONObject lRespObj = new JSONObject();
			lRec = lRecords.get(i).toString();
			lTxnDate = lRec.substring(0, 8);
			lInstrumentId = lRec.substring(8, 24);
			lTxnReportCode = lRec.substring(24, 29);
			lTxnParticulars = lRec.substring(29, 69);
			lIndicator = lRec.substring(69, 70);
			lAmount = lRec.substring(70, 87);
			lRespObj.put("trnDate", lTxnDate.trim());
			lRespObj.put("instrumentNo", lInstrumentId.trim());
			// trnType is always empty, and the indicator is written under both drcrInd and
			// Indicator.
			lRespObj.put("trnType", "");
			lRespObj.put("trnDescription", lTxnParticulars.trim());
			lRespObj.put("drcrInd", lIndicator.trim());
			lRespObj.put("Indicator", lIndicator.trim());
			lRespObj.put("trnAmount", lAmount.trim());
			finalRecords.put(lRespObj);
		}

		// The records are wrapped with the transaction reference and an ack status under
		// miniStmtMaster, and the result replaces the message's response JSON.
		lFinalResp.put("tnxRefNo", gRefNo);
		lFinalResp.put("status", true);
		lFinalResp.put("respCd", "ack");
		lFinalResp.put("extMsg", "");
		lFinalResp.put("intMsgCd", "");
		lFinalResp.put("miniStmtDtls", finalRecords);

		JSONObject lMiniStmtMaster = new JSONObject();
		lMiniStmtMaster.put("miniStmtMaster", lFinalResp);
		LOG.info("Final Response:" + lFinalResp);
		pMessage.getResponseObject().setResponseJson(lMiniStmtMaster);
		return lFinalResp;
	}

}
