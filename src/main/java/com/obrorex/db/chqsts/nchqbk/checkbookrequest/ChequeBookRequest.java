/*
 * Handles a cheque book request in two passes that share gChequeBookInitialReq and gRefNo. With
 * action Confirm it creates a transaction master and an INIT row in TB_DBTP_CHEQUEBOOK_REQUEST,
 * then calls ChequeBookRequestExt.ProcessCustom. Without an action it reads trnRefNo and moves the
 * row to OTP_V. It then moves the row to COMPLETED or FAILED, marks the transaction master to
 * match and writes the response. Every row update runs UpdateInternalTxnStep1 (load, begin) and
 * then UpdateInternalTxnStep2 (merge, commit, close) over the shared gEntityManager.
 */
package com.obrorex.db.chqsts.nchqbk.checkbookrequest;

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

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ChequeBookRequest extends ExternalServicesRouter {

	JSONObject gFinalResp = new JSONObject();	
    // Original request JSON, still read at the end after pMessage's request has been replaced by
    // its req node.
    private JSONObject gChequeBookInitialReq = new JSONObject();
   /*Variable for holding datavase connection */
	private EntityManager gEntityManager = null;
	// Reference shared by the methods: set by CreateInternalTxn and UpdateInternalTxn, used as the
	// query key in UpdateInternalTxnStep1 and as txnRefNo in responses.
	private String gRefNo = null;
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ChequeBookRequest.class.toString());

	/*
	 * Service Logic
	 */
	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException {
		gChequeBookInitialReq = pMessage.getRequestObject().getRequestJson();

		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		ChequeBookRequestExt lChequeBookRequestExt = new ChequeBookRequestExt();

		if (gChequeBookInitialReq.has("action")) {
			String lAction = (String) gChequeBookInitialReq.get("action");
			// Only an exact, case-sensitive Confirm creates a transaction; any other action leaves
			// lStatus true and goes straight to the final chequeBookReq check.
			if (lAction.equals("Confirm")) {
				lStatus = CreateInternalTxn(pMessage, pContext);
			}

		}
		else {
			LOG.debug("[FrameworkServices] =>In else 1");
			gRefNo = gChequeBookInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// False if the commit failed or if Utils.isStageChangeAllowed refused the move from
			// the stored stage to OTP_V.
			lStatus = UpdateInternalTxn(pMessage, lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");

			JSONObject lReqJson = gChequeBookInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gChequeBookInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");
			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);

			JSONObject lData = new JSONObject();

			if (lStatus) {
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				// This result is not checked; the transaction master is marked S regardless.
				UpdateInternalTxn(pMessage, lUpdateJson);

				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				LOG.debug("[FrameworkServices] =>Updated txnMaster to s" + lUpdateJson);
				buildResponse(pMessage, "success", "destroy", "", "SUC-001", lData);
			} else {
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				// F is written to the transaction master only if the FAILED stage was both allowed
				// and committed.
				Boolean lFailed = UpdateInternalTxn(pMessage, lUpdateJson);
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure", "msg", "", "", lData);
			}
		}
		if (lStatus) {
			JSONObject lReqObject = new JSONObject();
			if (gChequeBookInitialReq.has("chequeBookReq")) {
				try {
					// ProcessCustom rereads the request from pMessage, so on the no-action path it
					// sees the req node set above; any exception it throws becomes a failure
					// response with empty data.
					lChequeBookRequestExt.ProcessCustom(pMessage, lReqObject, gRefNo, pContext);

				} catch (Exception e) {
					LOG.error("Error in processing:" + e);
					buildResponse(pMessage, "failure", "msg", "", "", new JSONObject());
				}
			}
		}

	}

	// Creates the transaction master and the INIT row from chequeBookReq and leaves the new
	// reference in gRefNo; without that node nothing is created and true is returned. accountNo
	// and noOfChqLeaf go through new BigDecimal, so "12" becomes 12 while "12a" throws
	// NumberFormatException.
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {

		LOG.info("[FrameworkServices] =>Entering AccountStatement.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gChequeBookInitialReq;
		Utils lUtils = new Utils();
		// create transaction txn_master and db_transactions
		LOG.info("[FrameworkServices] =>Entering AccountStatement.CreateInternalTransaction -->11 " + gRefNo);
		if (lRequestJSON.has("chequeBookReq")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("chequeBookReq");
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("custId"),new BigDecimal(lNodeJSON.getString("accountNo")), "CHEQ_REQ");
			tbDbtpChequebookRequest ltbDbtpChequebookRequest = new tbDbtpChequebookRequest();
			
			ltbDbtpChequebookRequest.setTxnRefNo(gRefNo);
			ltbDbtpChequebookRequest.setCustomerId(lNodeJSON.getString("custId"));
			ltbDbtpChequebookRequest.setAccountNo(lNodeJSON.getString("accountNo"));
			BigDecimal numberOfLeaves =new BigDecimal(lNodeJSON.getString("noOfChqLeaf"));
			ltbDbtpChequebookRequest.setNumberOfLeaves(numberOfLeaves);
			ltbDbtpChequebookRequest.setTxnStage("INIT");
			ltbDbtpChequebookRequest.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			LOG.info("Before PostTxn" + ltbDbtpChequebookRequest);
			lReturnStatus = lUtils.PostTxn(ltbDbtpChequebookRequest, "New");
			LOG.info("[FrameworkServices] =>Entering AccountStatement.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}

    /**
	  * This method will update the Transaction  based on transaction reference no.
	 * @param pMessage
	 * @param lReqJson
	 */
	public Boolean UpdateInternalTxn(Message pMessage, JSONObject lReqJson) {
		if (lReqJson.has("trnRefNo")) {
			gRefNo = lReqJson.getString("trnRefNo");
		}

		tbDbtpChequebookRequest ltbDbtpChequebookRequest = UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpChequebookRequest.getTxnStage(), lReqJson.getString("txnStage"));
		LOG.info("After UpdateInternalTxnStep1" + ltbDbtpChequebookRequest);
		if (lReqJson.has("txnStage") && lStageOk) {
			ltbDbtpChequebookRequest.setTxnStage(lReqJson.getString("txnStage"));

			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				ltbDbtpChequebookRequest.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}
		return UpdateInternalTxnStep2(ltbDbtpChequebookRequest) && lStageOk;
	}

	/**
	 * this method will get the Cheq_rqst table
	 * 
	 * @return
	 */
	public tbDbtpChequebookRequest UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpChequebookRequest ltbDbtpChequebookRequest = new tbDbtpChequebookRequest();
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->2");
		Query ltbDbtpChequebookRequestNQ = gEntityManager
				.createNamedQuery("nchqbk.CBR.tbDbtpChequebookRequest.Select.PK");
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->3");
		ltbDbtpChequebookRequestNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering AccountStatement.UpdateDetailTxn -->4");
		List ltbDbtpChequebookRequestNQResult = ltbDbtpChequebookRequestNQ.getResultList();
		int ltbDbtpChequebookRequestNQResultLen = ltbDbtpChequebookRequestNQResult.size();

		if (ltbDbtpChequebookRequestNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpChequebookRequest = (tbDbtpChequebookRequest) ltbDbtpChequebookRequestNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting AccountStatement.QueryTxn -->1");
		return ltbDbtpChequebookRequest;
	}

	// Merges the row and commits the transaction begun in UpdateInternalTxnStep1; any exception is
	// logged, rolls back an active transaction and yields false. The EntityManager is closed
	// either way, so the next update needs a new UpdateInternalTxnStep1 call.
	public Boolean UpdateInternalTxnStep2(tbDbtpChequebookRequest pDbtpChequebookRequest) { 
		Boolean lStatus = true;
		try {
			gEntityManager.merge(pDbtpChequebookRequest);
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

	// Wraps the fields under chequeBookReq, using the current gRefNo as txnRefNo and a fixed
	// scrAction of SetRefNo. It sets that as the message response and returns it; pAction lands in
	// respCd.
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction,
			String pExtMsg, String pIntMsgCd, JSONObject pData) {
		JSONObject lResponse = new JSONObject();
		JSONObject lChequeBookReq = new JSONObject();
		lChequeBookReq.put("txnRefNo", gRefNo);
		lChequeBookReq.put("status", pStatus);
		lChequeBookReq.put("respCd", pAction);
		lChequeBookReq.put("extMsg", pExtMsg);
		lChequeBookReq.put("intMsgCd", pIntMsgCd);
		lChequeBookReq.put("scrAction", "SetRefNo");
		lChequeBookReq.put("data", pData);

		lResponse.put("chequeBookReq", lChequeBookReq);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}
}
