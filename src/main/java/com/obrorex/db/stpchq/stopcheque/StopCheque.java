/*
 * Handles a stop-cheque request in two passes, chosen by whether the request JSON has an "action"
 * key. With action "Confirm" it creates a transaction master record and a TB_DBTP_STOP_CHEQUE row
 * at stage INIT, then hands off to StopChequeExt.ProcessCustom, which may raise an OTP and move
 * the row to OTP_S. Without an action it reads txnRefNo, moves the row to OTP_V, swaps in the
 * inner "req" object and interface id, then marks the row COMPLETED or FAILED and answers. gRefNo
 * ties these steps together and feeds buildResponse, and UpdateInternalTxnStep1 opens the entity
 * manager that UpdateInternalTxnStep2 commits and closes, so the two must run in that order.
 */
package com.obrorex.db.stpchq.stopcheque;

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

public class StopCheque extends ExternalServicesRouter  {

	/**
	 * Request JSON captured at dispatch; CreateInternalTxn reads chequeDtls from it.
	 */
	private JSONObject gStopCheckInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and committed and closed by UpdateInternalTxnStep2, so it
	 * is only usable between those two calls.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Transaction reference shared by all steps: set from CreateTxnMaster on Confirm, or from the
	 * request's txnRefNo, and written into every response.
	 */
	private String gRefNo = null;
	/**
	 * Response envelope reused across buildResponse calls; each call overwrites its chequeDtls
	 * key.
	 */
	JSONObject gfinalResp = new JSONObject();

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", StopCheque.class.toString());

	/**
	 * The branch depends only on whether "action" is present, so a request whose action is
	 * anything other than "Confirm" passes through without a response being built here.
	 */
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException {
		
			gStopCheckInitialReq = pMessage.getRequestObject().getRequestJson();
			Boolean lStatus = true;
			JSONObject lUpdateJson = new JSONObject();
			
			LOG.debug("[FrameworkServices] =>StopCheck Request json is -:" + pMessage);
			LOG.debug("[FrameworkServices] =>StopCheck Request json is -:" + pMessage.getRequestObject().getRequestJson());
			LOG.debug("[FrameworkServices] =>StopCheck Request json is -:" + gStopCheckInitialReq);
	
			if (gStopCheckInitialReq.has("action")) {
				String lAction = (String) gStopCheckInitialReq.get("action");
				if (lAction.equals("Confirm")) {
						// When PostTxn reports failure, ProcessCustom is skipped and no response
						// is built here.
						lStatus = CreateInternalTxn(pMessage, pContext);
								if (lStatus) {
									try{
										// ProcessCustom receives the new reference and builds the
										// OTP reply itself; any exception it throws becomes a
										// failure response instead.
										StopChequeExt lStopCheckExt=new StopChequeExt();
										lStatus = lStopCheckExt.ProcessCustom(gRefNo,pMessage, pContext);
									}catch(Exception e){
										LOG.error("[FrameworkServices] => Exception  ....", e);
										buildResponse(pMessage, "failure", "msg", "", "", "");
									}
								}
			}
	
	
		}else {
			LOG.debug("[FrameworkServices] =>In else 1");
	
			// The reference comes from the request here, not from CreateInternalTxn, so this pass
			// can run on a separate instance from the Confirm pass.
			gRefNo = gStopCheckInitialReq.getString("txnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
	
			lUpdateJson.put("txnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// Moves the row to OTP_V and stamps the authentication time; the result is true only
			// when the stage change is allowed and the commit succeeds, and it chooses the success
			// or failure branch below.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
	
			JSONObject lReqJson = gStopCheckInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
	
			// Replacing the request with the inner req object also changes what
			// buildResponseCustom sees: if req has no action key, the reply's extMsg is cleared
			// and its data replaced by an empty object.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gStopCheckInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
	
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");
	
			
				LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
				JSONObject lresObj;
				if (lStatus) {
	
					LOG.debug("[FrameworkServices] =>In else 7");
					// Whatever response JSON is already on the message becomes the data field of
					// the success reply.
					lresObj = pMessage.getResponseObject().getResponseJson();
					LOG.debug("[FrameworkServices] =>Response from ISO......" + lresObj);
	
					lUpdateJson = new JSONObject();
					lUpdateJson.put("txnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "COMPLETED");
					// The transaction master is marked S whatever this COMPLETED update returns.
					UpdateInternalTxn(lUpdateJson);
	
					buildResponse(pMessage, "success", "ack", "", "SUC-001", lresObj);
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
					pMessage.getResponseObject().setResponseJson(gfinalResp);
	
				} else {
					LOG.debug("[FrameworkServices] =>In else 8");
	
					lUpdateJson = new JSONObject();
					lUpdateJson.put("txnRefNo", gRefNo);
					lUpdateJson.put("txnStage", "FAILED");
					// Unlike the success path, the master is marked F only when the FAILED stage
					// update itself succeeds.
					Boolean lFailed = UpdateInternalTxn(lUpdateJson);
	
					buildResponse(pMessage, "failure", "msg", "", "", "");
					if (lFailed)
						lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
					pMessage.getResponseObject().setResponseJson(gfinalResp);
				}
			}

	}

	/**
	 * Builds the master record and the INIT row from chequeDtls; when the request has no
	 * chequeDtls nothing is written and true is returned.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering stopCheckInstructions.CreateInternalTransaction -->1");

		Boolean lReturnStatus = true;

		JSONObject lRequestJSON = gStopCheckInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering stopCheckInstruction.CreateInternalTransaction -->11 " + gRefNo);

		if (lRequestJSON.has("chequeDtls")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("chequeDtls");
			String trnType = "STOP_CHEQUE";
			// A stop request carries no amount, so the master record is created with zero.
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("custId"), new BigDecimal("0"),
					trnType);

			tbDbtpStopCheque lTbDbtpStopCheckInst = new tbDbtpStopCheque();

			lTbDbtpStopCheckInst.setTxnRefNo(gRefNo);
			lTbDbtpStopCheckInst.setAccountNo(lNodeJSON.getString("accountNo"));
			lTbDbtpStopCheckInst.setStartChequeNumber(lNodeJSON.getString("startChequeNumber"));
			// endChequeNumber and authenticationTarget are optional and stay null when absent;
			// accountNo, startChequeNumber, reason and authenticationType are read
			// unconditionally.
			if(lNodeJSON.has("endChequeNumber")){
			lTbDbtpStopCheckInst.setEndChequeNumber(lNodeJSON.getString("endChequeNumber"));
			}
			lTbDbtpStopCheckInst.setReason(lNodeJSON.getString("reason"));
			lTbDbtpStopCheckInst.setAuthenticationType(lNodeJSON.getString("authenticationType"));

			lTbDbtpStopCheckInst.setTxnStage("INIT");
			
			
			if(lNodeJSON.has("authenticationTarget")){
				lTbDbtpStopCheckInst.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));
			}
			
			lReturnStatus = lUtils.PostTxn(lTbDbtpStopCheckInst, "New");
			LOG.info("[FrameworkServices] =>Entering StopCheckInstruction.CreateInternalTransaction -->1");
		}

		return lReturnStatus;
	}

	/**
	 * Applies a stage change to the row for txnRefNo. Step1 loads the row and opens a transaction,
	 * the stage is set only if Utils.isStageChangeAllowed accepts the move from the stored stage,
	 * and Step2 commits. Returns true only when the move was allowed and the commit succeeded, so
	 * a disallowed move still commits and closes but reports false.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {

	
		if (lReqJson.has("txnRefNo")) {
			// Overwrites the shared reference, which later responses from this instance then
			// report.
			gRefNo = lReqJson.getString("txnRefNo");
		}
		tbDbtpStopCheque ltbDbtpStopCheck = UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpStopCheck.getTxnStage(), lReqJson.getString("txnStage"));

		if (lReqJson.has("txnStage") && lStageOk) {
			// Setting a field on the managed entity inside the open transaction is enough; JPA
			// writes it at commit without an explicit merge.
			ltbDbtpStopCheck.setTxnStage(lReqJson.getString("txnStage"));

			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {

				Utils lUtils = new Utils();
				ltbDbtpStopCheck.setAuthenticationTs(lUtils.CreateTxnDate());
			}

		}
		return UpdateInternalTxnStep2(ltbDbtpStopCheck) && lStageOk;

	}

	/**
	 * Looks up the row by primary key through the named query Select.PK; a transaction is begun
	 * only when exactly one row matches, otherwise a new empty entity is returned.
	 */
	public tbDbtpStopCheque UpdateInternalTxnStep1() {

		LOG.info("[FrameworkServices] =>Entering StopCheckInstructions.UpdateDetailTxn -->1" + gRefNo);

		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();

		tbDbtpStopCheque lTbDbtpStopCheck = new tbDbtpStopCheque();

		LOG.info("[FrameworkServices] =>Entering StopCheckInstructions.UpdateDetailTxn -->2");

		Query ltbDbtpCheckStopNQ = gEntityManager.createNamedQuery("Open_Cheque.tbDbtpStopCheque.Select.PK");

		LOG.info("[FrameworkServices] =>Entering StopCheckInstructions.UpdateDetailTxn -->3");
		ltbDbtpCheckStopNQ.setParameter("Param1", gRefNo);

		LOG.info("[FrameworkServices] =>Entering StopCheckInstructions.UpdateDetailTxn -->4");

		List<tbDbtpStopCheque> ltbDbtpCheckStopNQResult = ltbDbtpCheckStopNQ.getResultList();

		int ltbDbtpCheckStopNQResultLen = ltbDbtpCheckStopNQResult.size();

		if (ltbDbtpCheckStopNQResultLen != 1) {

			LOG.debug("[FrameworkServices] => No single record returned  ....");

		} else {

			lTbDbtpStopCheck = ltbDbtpCheckStopNQResult.get(0);

			gEntityManager.getTransaction().begin();

		}
		LOG.info("[FrameworkServices] =>Exiting StopCheque.QueryTxn -->1");

		return lTbDbtpStopCheck;
	}

	/**
	 * Commits the transaction begun by Step1, rolls back if the commit throws while the
	 * transaction is still active, and closes the entity manager in every case, so a later update
	 * must start again at Step1.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpStopCheque ptbDbtpStopCheque) {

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
	 * Wraps the arguments into chequeDtls (pAction goes into respCd), lets
	 * StopChequeExt.buildResponseCustom adjust the envelope, and sets the result as the message
	 * response.
	 */
	public void buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd,
			Object pData) {

		JSONObject lChequeDtls = new JSONObject();

		lChequeDtls.put("txnRefNo", gRefNo);
		lChequeDtls.put("status", pStatus);
		lChequeDtls.put("respCd", pAction);
		lChequeDtls.put("extMsg", pExtMsg);
		lChequeDtls.put("intMsgCd", pIntMsgCd);
		lChequeDtls.put("data", pData);

		gfinalResp.put("chequeDtls", lChequeDtls);

		StopChequeExt lStopChequeExt=new StopChequeExt();

		gfinalResp = lStopChequeExt.buildResponseCustom(pMessage, gfinalResp);
		pMessage.getResponseObject().setResponseJson(gfinalResp);
	}

}
