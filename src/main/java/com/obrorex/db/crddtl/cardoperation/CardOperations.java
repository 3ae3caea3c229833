/*
 * Runs a card-operation request in two passes, chosen by whether the request JSON has an "action"
 * key. On "confirm" it creates a transaction-master entry and a detail record at stage INIT, then
 * hands the message to CardOperationsExt.processCustom. Without "action" it moves the record
 * identified by "trnRefNo" to OTP_V, swaps in the nested "req" as the request, then moves the
 * record to COMPLETED or FAILED and marks the master "S" or "F". Each stage write runs
 * UpdateInternalTxn, then Step1 (load and begin), then Step2 (merge, commit, close). The gRefNo
 * field carries the reference between these calls and into every buildResponse.
 */
package com.obrorex.db.crddtl.cardoperation;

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

public class CardOperations extends ExternalServicesRouter {

	/**
	 * Request JSON of the current call, captured at dispatch and read again by CreateInternalTxn.
	 */
	private JSONObject gCardOperationsInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and used and closed by UpdateInternalTxnStep2, so Step2
	 * relies on Step1 having run first on the same instance.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Reference shown as txnRefNo in every response built by this instance; set by
	 * CreateInternalTxn, by the dispatcher, or by UpdateInternalTxn.
	 */
	private String gRefNo = null;
	/**
	 * Set by CreateInternalTxn and only logged afterwards.
	 */
	String gCustomerId = null;

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", CardOperations.class.toString());

	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException {

		gCardOperationsInitialReq = pMessage.getRequestObject().getRequestJson();
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		CardOperationsExt lCardOperationsExt = new CardOperationsExt();
		LOG.debug("[FrameworkServices] =>Test :" + gCardOperationsInitialReq.toString());
		// A request without "action" is treated as the second pass and must carry trnRefNo,
		// customerId, req and interfaceId.
		if(gCardOperationsInitialReq.has("action")) {
			String lAction = (String) gCardOperationsInitialReq.get("action");
			// Only "confirm" creates records; any other action leaves lStatus true, so
			// processCustom below still runs for it.
			if(lAction.equals("confirm")){
				LOG.debug("[FrameworkServices] =>True or No");
				lStatus = CreateInternalTxn(pMessage, pContext);
				LOG.debug("[FrameworkServices] =>Status :"+lStatus);
				// A failed create gets a failure response, and the false status keeps
				// processCustom from running.
				if (!lStatus)
					buildResponse(pMessage, "failure", "disp", "","", "");
			}
		}else {
		
			LOG.debug("[FrameworkServices] =>In else 1");
			gRefNo = gCardOperationsInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);		
			// The first stage write must succeed before COMPLETED is attempted; its result decides
			// between the two branches below.
			lUpdateJson.put("txnStage", "OTP_V");
			lUpdateJson.put("customerId", gCardOperationsInitialReq.getString("customerId"));						
			lStatus = UpdateInternalTxn(pMessage, lUpdateJson);
			
			LOG.debug("[FrameworkServices] =>In else 3");
			// The nested "req" is the object CardOperationsExt placed under the OTP payload's
			// "req", and interfaceId is the one it set there.
			JSONObject lReqJson = gCardOperationsInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4"+lReqJson);
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gCardOperationsInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");

			if(lStatus) {
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				lUpdateJson.put("customerId", gCardOperationsInitialReq.getString("customerId"));						
				// The master is marked "S" only when the COMPLETED stage write succeeds; otherwise
				// a failure response is returned and the master is left as it was.
				if (UpdateInternalTxn(pMessage, lUpdateJson)) {
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
					buildResponse(pMessage, "success", "destroy", "","SUC-001", "");
				} else
					buildResponse(pMessage, "failure", "disp", "","", "");
			}else {
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				lUpdateJson.put("customerId", gCardOperationsInitialReq.getString("customerId"));						
				// On the failure path the master is marked "F" only if the FAILED write succeeds,
				// but the failure response is built either way.
				if (UpdateInternalTxn(pMessage, lUpdateJson))
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure", "disp", "","", "");
			}
		}
		
		// Any exception from processCustom replaces whatever response it had written with a plain
		// failure response.
		try {
			// the confirm's own work: OTP generation or the card inquiry
			if (lStatus && gCardOperationsInitialReq.has("action"))
				lCardOperationsExt.processCustom(pMessage, pContext,gRefNo);
		}catch (Exception e) {
			LOG.error("[FrameworkServices] =>Failed", e);
			buildResponse(pMessage, "failure", "disp", "","", "");
		}
			
		
		
	}
	
	/**
	 * Returns true without writing anything when "CardDtls" is absent, leaving gRefNo unchanged;
	 * otherwise returns PostTxn's result.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering CardOperations.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gCardOperationsInitialReq;		
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering CardOperations.CreateInternalTransaction -->11 "+ gRefNo);
		if(lRequestJSON.has("CardDtls")){
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("CardDtls");
			gCustomerId = lNodeJSON.getString("customerId");
			LOG.info("[FrameworkServices] =>gCustomerId CreateInternalTxn : "+gCustomerId);
			// The master entry is opened with a zero amount, and the reference it returns keys the
			// detail record and later responses.
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"), new BigDecimal(0),"CARD OPERATION");
			tbDbtpCardOperations ltbDbtpDebitCardOperations = new tbDbtpCardOperations();
			ltbDbtpDebitCardOperations.setTxnRefNo(gRefNo);
			ltbDbtpDebitCardOperations.setCustomerId(lNodeJSON.getString("customerId"));
			ltbDbtpDebitCardOperations.setAccountNumber(lNodeJSON.getString("accountNumber"));
			ltbDbtpDebitCardOperations.setCardNumber(lNodeJSON.getString("cardNumber"));
			ltbDbtpDebitCardOperations.setReason(lNodeJSON.getString("reason"));
			ltbDbtpDebitCardOperations.setCardType(lNodeJSON.getString("cardType"));
			ltbDbtpDebitCardOperations.setCardProduct(lNodeJSON.getString("cardProduct"));
			ltbDbtpDebitCardOperations.setAction(lNodeJSON.getString("action"));
			ltbDbtpDebitCardOperations.setAuthenticationType("OTP");
			// INIT is the starting stage; later moves are checked against the stored stage by
			// Utils.isStageChangeAllowed.
			ltbDbtpDebitCardOperations.setTxnStage("INIT");
						
			LOG.info("ltbDbtpDebitCardOperations Value is :"+ltbDbtpDebitCardOperations.toString());
			// The "New" mode is passed to PostTxn for this freshly built record; its boolean
			// decides whether the confirm proceeds.
			lReturnStatus = lUtils.PostTxn(ltbDbtpDebitCardOperations, "New");
			
			LOG.info("[FrameworkServices] =>Entering CardOperations.CreateInternalTransaction -->1 Status"+ lReturnStatus);
		}
		return lReturnStatus;
	}
	
	/**
	 * Returns true only when the requested stage is allowed from the stored one and the merge and
	 * commit succeed. A refused stage is still merged, with its old stage, and reported as false.
	 */
	public Boolean UpdateInternalTxn(Message pMessage, JSONObject lReqJson) {
		LOG.info("[FrameworkServices] =>Entering CardOperations.UpdateInternalTxn -->1 "+lReqJson.toString());
		
		if(lReqJson.has("trnRefNo"))
		{
			// Must run before Step1, because Step1 looks the record up by gRefNo, not by the JSON
			// it is given.
			gRefNo =  lReqJson.getString("trnRefNo");
			LOG.info("[FrameworkServices] =>Check 1 : "+gRefNo);
		}
				
		tbDbtpCardOperations ltbDbtpDebitCardOperations = UpdateInternalTxnStep1(pMessage,lReqJson);
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpDebitCardOperations.getTxnStage(), lReqJson.getString("txnStage"));
		if(lReqJson.has("txnStage") && lStageOk){
			ltbDbtpDebitCardOperations.setTxnStage(lReqJson.getString("txnStage"));
			LOG.info("[FrameworkServices] =>Entering CardOperations.UpdateInternalTxn -->77 "+lReqJson.getString("txnStage"));
			// Compared ignoring case, so the dispatcher's "COMPLETED" stamps the authentication
			// time.
			if(lReqJson.getString("txnStage").equalsIgnoreCase("Completed")){
				Utils lUtils = new Utils();
				ltbDbtpDebitCardOperations.setAuthenticationTs(lUtils.CreateTxnDate());
			}
			
		}
		
		Boolean lStatus= UpdateInternalTxnStep2(ltbDbtpDebitCardOperations);
		return lStatus && lStageOk;
	}

	/**
	 * Loads the detail record by reference and customer id and begins a transaction only when
	 * exactly one row matches.
	 */
	public tbDbtpCardOperations UpdateInternalTxnStep1(Message pMessage, JSONObject lReqJson) {
		LOG.info("[FrameworkServices] =>Entering CardOperations.UpdateDetailTxn -->1"+gRefNo);

		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpCardOperations ltbDbtpDebitCardOperations = new tbDbtpCardOperations();
		
		LOG.info("[FrameworkServices] =>Entering CardOperations.UpdateDetailTxn -->2");
		LOG.info("[FrameworkServices] =>test1 : "+gRefNo);
		LOG.info("[FrameworkServices] =>test2 : "+lReqJson.getString("customerId"));
		Query ltbDbtpDebitCardOperationsNQ = gEntityManager.createNamedQuery("crddtl.tbDbtpCardOperations.Select.PK");
		LOG.info("[FrameworkServices] =>Entering CardOperations.UpdateDetailTxn -->3");
		ltbDbtpDebitCardOperationsNQ.setParameter("Param1", gRefNo);
		ltbDbtpDebitCardOperationsNQ.setParameter("Param2", lReqJson.getString("customerId"));
		LOG.info("[FrameworkServices] =>test1 : "+gRefNo);
		LOG.info("[FrameworkServices] =>test2 : "+lReqJson.getString("customerId"));

		List ltbDbtpDebitCardOperationsNQResult = ltbDbtpDebitCardOperationsNQ.getResultList();
		int ltbDbtpDebitCardOperationsNQResultLen = ltbDbtpDebitCardOperationsNQResult.size();			
		LOG.info("[FrameworkServices] =>test3");			
		// Zero or several matches return a new empty entity instead, and no transaction is begun
		// here.
		if (ltbDbtpDebitCardOperationsNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} 
		else
		{				
			LOG.debug("[FrameworkServices] => ltbDbtpDebitCardOperationsNQResult :" + ltbDbtpDebitCardOperationsNQResult.toString());
			ltbDbtpDebitCardOperations = (tbDbtpCardOperations) ltbDbtpDebitCardOperationsNQResult.get(0);

			// This transaction is committed or rolled back in UpdateInternalTxnStep2.
			gEntityManager.getTransaction().begin();
		}
		
		LOG.info("[FrameworkServices] =>Exiting CardOperations.QueryTxn -->1");

		return ltbDbtpDebitCardOperations;

	}
	
	/**
	 * Merges the record and commits the transaction begun in Step1; any exception rolls back an
	 * active transaction and yields false.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpCardOperations ptbDbtpDebitCardOperations) {
		LOG.debug("[FrameworkServices] =>ptbDbtpDebitCardOperations : " + ptbDbtpDebitCardOperations.toString());
		Boolean lStatus = true;

		try {
			gEntityManager.merge(ptbDbtpDebitCardOperations);
			gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
			if (gEntityManager.getTransaction().isActive())
				gEntityManager.getTransaction().rollback();
			gEntityManager.close();
		}

		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		// The entity manager is closed on both paths, so each stage write needs a new Step1 call
		// to reopen it.
		gEntityManager.close();

		return lStatus;
	}



	
	/**
	 * Wraps the values under "CardDtls" and also sets them as the message response. For example,
	 * ("success", "destroy", "", "SUC-001", "") gives
	 * {"CardDtls":{"txnRefNo":gRefNo,"status":"success","respCd":"destroy","extMsg":"","intMsgCd":"SUC-001","data":""}}.
	 */
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction,String pExtMsg, String pIntMsgCd, Object pData) {

		JSONObject lResponse = new JSONObject();
		JSONObject ldebitCardDtls = new JSONObject();
		ldebitCardDtls.put("txnRefNo", gRefNo);
		ldebitCardDtls.put("status", pStatus);
		ldebitCardDtls.put("respCd", pAction);
		ldebitCardDtls.put("extMsg", pExtMsg);
		ldebitCardDtls.put("intMsgCd", pIntMsgCd);
		ldebitCardDtls.put("data", pData);

		lResponse.put("CardDtls", ldebitCardDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);

		return lResponse;

	}



	
}
