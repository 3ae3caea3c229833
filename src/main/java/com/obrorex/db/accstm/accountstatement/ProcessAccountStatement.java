/*
 * Handles an account-statement request: it keeps the incoming request JSON and records a master
 * row at stage INIT under a reference number from Utils. It then hands the accStmtMaster node to
 * ProcessAccountStatementExt for the host call. Stage changes go through UpdateInternalTxn, which
 * loads the row by reference number in UpdateInternalTxnStep1 and then merges and commits it in
 * UpdateInternalTxnStep2. The two steps share gEntityManager and must run in that order, since
 * Step2 commits the transaction that Step1 began and then closes the manager.
 */
package com.obrorex.db.accstm.accountstatement;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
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

public class ProcessAccountStatement extends ExternalServicesRouter {

	/**
	 * Request JSON captured at dispatch; CreateInternalTxn reads it from here, so it must be set
	 * before that call.
	 */
	private JSONObject gAccountStatementInitialReq = new JSONObject();

	private EntityManager gEntityManager = null;

	/**
	 * Transaction reference set by CreateInternalTxn, or by UpdateInternalTxn from trnRefNo; it is
	 * the key for the lookup in UpdateInternalTxnStep1.
	 */
	private String gRefNo = null;

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessAccountStatement.class.toString());

	@Override
	public void serviceRequestDispatcher(final Message pMessage, final SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException {
		LOG.info("[FrameworkServices] =>Entering AccountStatement -->1");
		// Save Table JSON for further use
		this.gAccountStatementInitialReq = pMessage.getRequestObject().getRequestJson();
		ProcessAccountStatementExt lProcessAccountStatementExt = new ProcessAccountStatementExt();
		// A false status from PostTxn skips the host call entirely; when the request has no
		// accStmtMaster node the status stays true but nothing further is done.
		Boolean lStatus = this.CreateInternalTxn(pMessage, pContext);
		if (lStatus) {
			if (this.gAccountStatementInitialReq.has("accStmtMaster")) {
				try {
					lProcessAccountStatementExt.ProcessCustom(pMessage, this.gAccountStatementInitialReq.getJSONObject("accStmtMaster"), this.gRefNo);
				} catch (Exception e) {
					LOG.error("Error in processing:" + e);
					// Any exception from the custom processing marks the stored row as Failure
					// under the reference that was just created.
					this.UpdateInternalTxn(new JSONObject().put("txnStage", "Failure").put("trnRefNo", this.gRefNo));
				}
			}
		}
	}

	private Boolean CreateInternalTxn(final Message pMessage, SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering AccountStatement.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = this.gAccountStatementInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering AccountStatement.CreateInternalTransaction -->11 " + this.gRefNo);
		if (lRequestJSON.has("accStmtMaster")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("accStmtMaster");
			String lTxnType = "ACCSTMT_MASTER";
			// The customerId becomes the message's user id before the master transaction is
			// created, and is passed again as the customer, with a zero amount.
			pMessage.getHeader().setUserId(lNodeJSON.getString("customerId"));
			this.gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"), new BigDecimal(0),
					lTxnType);
			tbDbtpAccstmtMaster lTbDbtpAccstmtMaster = new tbDbtpAccstmtMaster();
			lTbDbtpAccstmtMaster.setTxnRefNo(this.gRefNo);
			lTbDbtpAccstmtMaster.setAccountNo(lNodeJSON.getString("accountNo"));
			lTbDbtpAccstmtMaster.setStatementType(lNodeJSON.getString("stmtType"));
			// The row starts at stage INIT; ProcessAccountStatementExt later moves it to Completed
			// or Failure.
			lTbDbtpAccstmtMaster.setTxnStage("INIT");
			lReturnStatus = lUtils.PostTxn(lTbDbtpAccstmtMaster, "New");
			LOG.info("[FrameworkServices] =>Entering AccountStatement.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}

	/*
	 * Update Intermediate Transaction
	 */
	public void UpdateInternalTxn(JSONObject lReqJson) {
		// A trnRefNo in the update JSON replaces gRefNo so the lookup below finds that row;
		// without it the current gRefNo is used.
		if (lReqJson.has("trnRefNo"))
			this.gRefNo = lReqJson.getString("trnRefNo");

		tbDbtpAccstmtMaster ltbDbtpAccstmtMaster = this.UpdateInternalTxnStep1();
		if (lReqJson.has("txnStage")) {
			ltbDbtpAccstmtMaster.setTxnStage(lReqJson.getString("txnStage"));
			// Only the Completed stage stamps the authentication timestamp; other stages leave it
			// as loaded.
			if (lReqJson.getString("txnStage").equalsIgnoreCase("Completed")) {
				Utils lUtils = new Utils();
				ltbDbtpAccstmtMaster.setAuthenticationTs(lUtils.CreateTxnDate());
			}

		}
		this.UpdateInternalTxnStep2(ltbDbtpAccstmtMaster);

	}

	public tbDbtpAccstmtMaster UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->1" + this.gRefNo);
		Utils lUtils = new Utils();
		this.gEntityManager = lUtils.getEntityManager();
		tbDbtpAccstmtMaster lTbDbtpAccstmtMaster = new tbDbtpAccstmtMaster();
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->2");
		Query lTbDbtpAccstmtMasterNQ = this.gEntityManager
				.createNamedQuery("accstm.accountstatement.tbDbtpAccstmtMaster.Select.PK");
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->3");
		lTbDbtpAccstmtMasterNQ.setParameter("Param1", this.gRefNo);
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->4");
		List lTbDbtpAccstmtMasterNQResult = lTbDbtpAccstmtMasterNQ.getResultList();
		int lTbDbtpAccstmtMasterNQResultLen = lTbDbtpAccstmtMasterNQResult.size();

		// Any result other than exactly one match leaves the freshly built empty entity as the
		// result and starts no transaction.
		if (lTbDbtpAccstmtMasterNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		}

		else
		{
			lTbDbtpAccstmtMaster = (tbDbtpAccstmtMaster) lTbDbtpAccstmtMasterNQResult.get(0);
			// The transaction is opened here and stays open for UpdateInternalTxnStep2 to commit.
			this.gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting AccountStatement.QueryTxn -->1");
		return lTbDbtpAccstmtMaster;
	}

	public Boolean UpdateInternalTxnStep2(tbDbtpAccstmtMaster ptbDbtpAccstmtMaster) {
		Boolean lStatus = true;
		try {
			// merge copies the entity's state into the persistence context and commit writes it;
			// on an exception any active transaction is rolled back and the result becomes false.
			this.gEntityManager.merge(ptbDbtpAccstmtMaster);
			this.gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
			if (this.gEntityManager.getTransaction().isActive())
				this.gEntityManager.getTransaction().rollback();
			this.gEntityManager.close();
		}
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		this.gEntityManager.close();
		return lStatus;
	}
}
