/*
 * Routes ECS mandate requests through an internal transaction record whose stage moves from INIT
 * through OTP stages to COMPLETED or FAILED. A first request carrying EcsMandateReq and ACTION
 * either goes to ViewECS for V, or creates the record and lets EcsMandateExt start authentication.
 * A follow-up request without ACTION carries trnRefNo, req and interfaceId; it marks the record
 * OTP_V, calls the external service and then settles both the record and the transaction master.
 * The txnRefNo field is shared state: createInternalTxn and UpdateInternalTxn set it and
 * buildResponse reads it. gEntityManager is opened by UpdateInternalTxnStep1 and committed and
 * closed by UpdateInternalTxnStep2, so those two must run in that order.
 */
package com.obrorex.db.ddinst.ecsMandate;

import com.obrorex.db.common.Utils;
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

public class EcsMandate extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", EcsMandate.class.toString());

	private JSONObject gEcsManInitialReq = new JSONObject();
	private JSONObject gEcsManInitialReqNew = new JSONObject();
	/**
	 * Entity manager kept between UpdateInternalTxnStep1, which opens it and may begin a
	 * transaction, and UpdateInternalTxnStep2, which commits and closes it.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Reference of the internal transaction being handled, copied into every response that
	 * buildResponse writes.
	 */
	private String txnRefNo = null;
	JSONObject gFinalResp = new JSONObject();
	private JSONObject gCustomer360res = null;
	/**
	 * Service request Dispatcher
	 *
	 * @param pMessage, pContext
	 * @throws ExternalServicesRouterException
	 */

	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException,JSONException {

		LOG.debug("Enter EcsMandate class");
		// The field is replaced only when the request has EcsMandateReq; otherwise it keeps its
		// current value, which is empty for a new instance, so the ACTION check below fails and
		// the follow-up branch runs.
		if (pMessage.getRequestObject().getRequestJson().has("EcsMandateReq")) {
			gEcsManInitialReq = pMessage.getRequestObject().getRequestJson();
		}

		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		LOG.debug("[FrameworkServices] =>EcsMandate Request json is -:" + pMessage);
		LOG.debug("[FrameworkServices] =>EcsMandate Request json is -:" + pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>EcsMandate Request json is -:" + gEcsManInitialReq);
		
		boolean intTxnCreateFlag = false;
		boolean processStatusFlag = false;

		if(gEcsManInitialReq.has("ACTION")) {

			LOG.debug("After 360 call....pMessage "+ pMessage.getRequestObject().getRequestJson());
			pMessage.getRequestObject().setRequestJson(gEcsManInitialReq);
			LOG.debug("After calling 360 Interface Id......."+pMessage.getHeader().getInterfaceId());
			pMessage.getHeader().setInterfaceId("ddinst__ecsMandate");
			LOG.debug("After Setting pMessage....."+pMessage.getRequestObject().getRequestJson());

			LOG.debug("inside si class for view si");

			// ACTION V is handled entirely by ViewECS and creates no internal transaction.
			if(gEcsManInitialReq.getString("ACTION").equals("V")) {
				ViewECS viewEcs = new ViewECS();
				viewEcs.getEcsMandate(pMessage, pContext);
				return;
			}else {
				
				try {
					// A START_DATE or END_DATE that does not parse lands in the catch, which
					// writes a failure response and leaves the flag false, so ProcessCustom is
					// skipped.
					intTxnCreateFlag = createInternalTxn(pMessage);
				} catch (ParseException e1) {
					LOG.error("[FrameworkServices] =>EcsMandate date not dd-MM-yyyy", e1);
					buildResponse(pMessage, false, "disp", "", "", "");
				}
				LOG.debug("[FrameworkServices] =>EcsMandate intTxnCreateFlag -:" + intTxnCreateFlag);
				if (intTxnCreateFlag == true) {
					
					
					try {
						EcsMandateExt lEcsMandateExt = new EcsMandateExt();
						// For OTP authentication this generates the OTP, moves the record to OTP_S
						// and writes the response holding the OTP reference; the returned flag is
						// only logged.
						processStatusFlag = lEcsMandateExt.ProcessCustom(txnRefNo,pMessage,gCustomer360res, pContext);
						LOG.debug("[FrameworkServices] =>EcsMandate processStatusFlag -:" + processStatusFlag);
					
					}catch(Exception e) {
						LOG.error("[FrameworkServices] =>EcsMandate ProcessCustom failed", e);
						// Any exception from the custom step marks the record FAILED and replaces
						// whatever response was written with a failure response.
						lUpdateJson.put("trnRefNo", txnRefNo);
						lUpdateJson.put("txnStage", "FAILED");
						UpdateInternalTxn(lUpdateJson);
						buildResponse(pMessage, false, "disp", "", "", "");
					}
					
				}else {
					LOG.debug("[FrameworkServices] =>EcsMandate intTxnCreateFlag -:" + intTxnCreateFlag);
				}
				
			}
		}
		else {
			LOG.debug("[FrameworkServices] =>EcsMandate intTxnCreateFlag -:" + intTxnCreateFlag);
			// The follow-up request carries trnRefNo, interfaceId and an inner req at its top
			// level.
			gEcsManInitialReq = pMessage.getRequestObject().getRequestJson();
			LOG.debug("[FrameworkServices] =>In else 1");
			LOG.debug("in else 1 "+gEcsManInitialReq.getString("trnRefNo"));
			txnRefNo = gEcsManInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", txnRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// The record moves to OTP_V first; if that update fails, lStatus is false and the &&
			// below skips the external call.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gEcsManInitialReq.getJSONObject("req");
			
			LOG.debug("[FrameworkServices] =>In else 4"+lReqJson);
			// The message now holds the inner request and its interface id in place of the
			// wrapper.
			pMessage.getRequestObject().setRequestJson(lReqJson );
			pMessage.getHeader().setInterfaceId(gEcsManInitialReq.getString("interfaceId"));
			
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			EcsMandateExt lEcsMandateExt = new EcsMandateExt();
			LOG.debug("[FrameworkServices] =>In else 5A");
			 lStatus = lStatus && lEcsMandateExt.callExternalService(pMessage);
			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
		
		if(lStatus) {
			LOG.debug("[FrameworkServices] =>In else 7");
			lUpdateJson = new JSONObject();
			// Builds and stores the success response; the status read back below is the true
			// passed here, which selects the COMPLETED with SUCCESS update.
			JSONObject lBuildResp = buildResponse(pMessage, true, "destroy", "", "SUC-001", "");

			if (lBuildResp.getJSONObject("siTxnDtls").getBoolean("status")) {

				try {
					lUpdateJson.put("trnRefNo", txnRefNo);
					lUpdateJson.put("ExtRefNo", lBuildResp.getJSONObject("siTxnDtls").getString("data"));
					lUpdateJson.put("txnStage", "COMPLETED");
					lUpdateJson.put("ExtStatus", "SUCCESS");
					UpdateInternalTxn(lUpdateJson);
				} catch (Exception e) {
					// A failed update is only logged, and the master is still marked S below.
					LOG.error("Exception in updating internal transaction..", e);
				}
			} else {
				lUpdateJson.put("trnRefNo", txnRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				lUpdateJson.put("ExtStatus", "FAILURE");
				UpdateInternalTxn(lUpdateJson);
			}

			lUtils.UpdateTxnMaster(pMessage, txnRefNo, "S");
			pMessage.getResponseObject().setResponseJson(lBuildResp);
		}else {

			LOG.debug("[FrameworkServices] =>In else 8");
			lUpdateJson = new JSONObject();
			lUpdateJson.put("trnRefNo", txnRefNo);
			lUpdateJson.put("txnStage", "FAILED");
			// The master is marked F only when the FAILED stage was actually saved.
			Boolean lFailed = UpdateInternalTxn(lUpdateJson);

			JSONObject lBuildResp = buildResponse(pMessage, false, "disp", "", "", "");
			if (lFailed)
				lUtils.UpdateTxnMaster(pMessage,txnRefNo, "F");
			pMessage.getResponseObject().setResponseJson(lBuildResp);
		}

		}

		LOG.debug("Exit EcsMandate class");
	}

	/**
	 * Creates the transaction master and posts a new mandate record at stage INIT, returning
	 * whether posting succeeded. It returns false without touching the database when EcsMandateReq
	 * is absent; a ParseException from the dates or a NumberFormatException from the amounts
	 * propagates to the caller.
	 */
	private Boolean createInternalTxn(Message pMessage) throws ParseException {

		LOG.info("[FrameworkServices] =>Entering EcsMandate.createInternalTxn -->1");
		Boolean lReturnStatus = true;
		
		JSONObject lRequestJSON = pMessage.getRequestObject().getRequestJson();
		Utils lUtils = new Utils();
		String lTxnType = "ECS";
		LOG.info("[FrameworkServices] =>Entering EcsMandate.createInternalTxn -->2 " + txnRefNo);

		if (lRequestJSON.has("EcsMandateReq")) {

			JSONObject lNodeJSON = lRequestJSON.getJSONObject("EcsMandateReq");

			// The master is created with a zero amount and type ECS, and its reference becomes
			// txnRefNo, which keys the mandate record.
			txnRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("CUSTOMER_ID"), new BigDecimal(0), lTxnType);
			tbDbtpEcsMandate ltbDbtpEcsMandate = new tbDbtpEcsMandate();
			 

			// ACTION C copies every mandate field. Keys read with getString or getInt are
			// expected; FREQUENCY, START_DATE, END_DATE and AUTHENTICATION_TYPE are optional and
			// become null when absent.
			if (lNodeJSON.getString("ACTION").equalsIgnoreCase("C")) {
				ltbDbtpEcsMandate.setTxnRefNo(txnRefNo);
				ltbDbtpEcsMandate.setCustomerId(lNodeJSON.getString("FROM_CUSTOMER_ID"));
				ltbDbtpEcsMandate.setObCustomerName(lNodeJSON.getString("CUSTOMER_NAME"));
				ltbDbtpEcsMandate.setObBankName(lNodeJSON.getString("BANK_NAME"));
				ltbDbtpEcsMandate.setObBankCode(lNodeJSON.getString("BANK_CODE"));
				ltbDbtpEcsMandate.setObAccountNumber(lNodeJSON.getString("OB_ACCOUNT_NUMBER"));
				ltbDbtpEcsMandate.setObAccountBranch(lNodeJSON.getString("OB_ACCOUNT_BRANCH"));
				ltbDbtpEcsMandate.setObAccountCcy(lNodeJSON.getString("OB_ACCOUNT_CCY"));
				ltbDbtpEcsMandate.setCrAccountNo(lNodeJSON.getString("CR_ACCOUNT_NO"));
				ltbDbtpEcsMandate.setCrAccountBranch(lNodeJSON.getString("CREDIT_ACCOUNT_BRANCH"));
				ltbDbtpEcsMandate.setCrAccountCcy(lNodeJSON.getString("CREDIT_ACCOUNT_CCY"));
				ltbDbtpEcsMandate.setNoOfInst(lNodeJSON.getInt("NO_oF_INST"));
				// Amount strings go through the BigDecimal constructor, so "150.50" keeps scale 2
				// exactly, and non-numeric text throws NumberFormatException.
				ltbDbtpEcsMandate.setEcsMandateChargeAmt(new BigDecimal(lNodeJSON.getString("ECS_MANDATE_CHARGE_AMT")));
				ltbDbtpEcsMandate.setEcsStatus(lNodeJSON.getString("ECS_STATUS"));
				ltbDbtpEcsMandate.setAuthenticationTarget(lNodeJSON.getString("AUTHENTICATION_TARGET"));
				ltbDbtpEcsMandate.setTxnStage(lNodeJSON.getString("TXN_STAGE"));
				ltbDbtpEcsMandate.setExternalRefNo(lNodeJSON.getString("EXTERNAL_REF_NO"));
				ltbDbtpEcsMandate.setExternalStatus(lNodeJSON.getString("EXTERNAL_STATUS"));
				ltbDbtpEcsMandate.setExternalError(lNodeJSON.getString("EXTERNAL_ERROR"));
				ltbDbtpEcsMandate.setCustomField1(lNodeJSON.getString("CUSTOM_FIELD_1"));
				ltbDbtpEcsMandate.setCustomField2(lNodeJSON.getString("CUSTOM_FIELD_2"));
				ltbDbtpEcsMandate.setCustomField3(lNodeJSON.getString("CUSTOM_FIELD_3"));
				ltbDbtpEcsMandate.setCustomField4(lNodeJSON.getString("CUSTOM_FIELD_4"));
				ltbDbtpEcsMandate.setCustomField5(lNodeJSON.getString("CUSTOM_FIELD_5"));
				ltbDbtpEcsMandate.setFrequency(lNodeJSON.has("FREQUENCY")?lNodeJSON.getString("FREQUENCY"):null);
				ltbDbtpEcsMandate.setAmount(new BigDecimal(lNodeJSON.getString("AMOUNT")));
				
				// SimpleDateFormat is lenient by default, so an out-of-range part rolls over
				// instead of failing; for example, day 32 becomes the first day of the following
				// month.
				SimpleDateFormat dateFmt = new SimpleDateFormat("dd-MM-yyyy");
				
				Date lStartDate = null;
				if (lNodeJSON.has("START_DATE")) {
					String llStartDate = lNodeJSON.getString("START_DATE");
					lStartDate = dateFmt.parse(llStartDate); 
				}
				
				Date lEndDate = null;
				if (lNodeJSON.has("END_DATE")) {
					String llEndDate = lNodeJSON.getString("END_DATE");
					lEndDate = dateFmt.parse(llEndDate); 
				}
				ltbDbtpEcsMandate.setStartDate(lStartDate);
				ltbDbtpEcsMandate.setEndDate(lEndDate);
				// TXN_STAGE from the request was copied above but is overwritten here, so every
				// new record starts at INIT.
				ltbDbtpEcsMandate.setTxnStage("INIT");
				ltbDbtpEcsMandate.setAuthenticationType(lNodeJSON.has("AUTHENTICATION_TYPE") ? lNodeJSON.getString("AUTHENTICATION_TYPE") : null );
				ltbDbtpEcsMandate.setAuthenticationTs(lUtils.CreateTxnDate());
			}
			
			else if (lNodeJSON.getString("ACTION").equalsIgnoreCase("M")) {
				ltbDbtpEcsMandate.setTxnRefNo(txnRefNo);
				ltbDbtpEcsMandate.setTxnStage("INIT");
			} 
			else if (lNodeJSON.getString("ACTION").equalsIgnoreCase("D")) {
				ltbDbtpEcsMandate.setTxnRefNo(txnRefNo);
				ltbDbtpEcsMandate.setTxnStage("INIT");
			}
			
			Utils lutils = new Utils();
			try {
				// A failure inside PostTxn is logged and returned as false, which keeps the
				// dispatcher from running ProcessCustom.
				lReturnStatus = lutils.PostTxn(ltbDbtpEcsMandate,"New");
			} catch (Exception e) {
				LOG.error("" + e);
				lReturnStatus = false;
			}
			LOG.info("[FrameworkServices] =>Entering EcsMandate.createInternalTxn --> ltbDbtpEcsMandate   lReturnStatus :" + lReturnStatus);
		} else {
			lReturnStatus = false;
		}
		return lReturnStatus;
	}

	/**
	 * Loads the record for trnRefNo and applies the requested stage, plus ExtRefNo and ExtStatus
	 * when present, only if Utils.isStageChangeAllowed permits the move; it always merges and
	 * commits. It returns true only when the move is allowed and the commit succeeds, so a
	 * disallowed move saves the record unchanged but returns false. As a side effect txnRefNo is
	 * set, and later buildResponse calls use it.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {

		if (lReqJson.has("trnRefNo")) {
			txnRefNo = lReqJson.getString("trnRefNo");
		}

		tbDbtpEcsMandate ltbDbtpEcsMandate = UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpEcsMandate.getTxnStage(), lReqJson.getString("txnStage"));
		if (lReqJson.has("txnStage") && lStageOk) {
			ltbDbtpEcsMandate.setTxnStage(lReqJson.getString("txnStage"));

			if (lReqJson.has("ExtRefNo")) {
				ltbDbtpEcsMandate.setExternalRefNo(lReqJson.getString("ExtRefNo"));
			}
			if (lReqJson.has("ExtStatus")) {
				ltbDbtpEcsMandate.setExternalStatus(lReqJson.getString("ExtStatus"));
			}
			// Reaching OTP_V resets the authentication timestamp to the time of validation.
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				ltbDbtpEcsMandate.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}
		return UpdateInternalTxnStep2(ltbDbtpEcsMandate) && lStageOk;
	}

	
	/**
	 * Runs the named query keyed by txnRefNo and begins a transaction only when exactly one row
	 * returns. For zero or several rows it returns a fresh, unsaved record and starts no
	 * transaction.
	 */
	public tbDbtpEcsMandate UpdateInternalTxnStep1() {

		LOG.info("[FrameworkServices] =>Entering ECS - UpdateInternalTxnStep1 -->1" + txnRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpEcsMandate ltbDbtpEcsMandate =  new tbDbtpEcsMandate();
		LOG.info("[FrameworkServices] =>Entering ECS - UpdateInternalTxnStep1 -->2");
		Query ltbDbtpEcsMandateQ = gEntityManager
				.createNamedQuery("ddinst.ecsMandateDetails.tbDbtpEcsMandate.Select.PK");
		LOG.info("[FrameworkServices] =>Entering ECS - UpdateInternalTxnStep1 -->3");
		ltbDbtpEcsMandateQ.setParameter("Param1", txnRefNo);
		LOG.info("[FrameworkServices] =>Entering ECS - UpdateInternalTxnStep1 -->4");

		List ltbDbtpEcsMandateQResult = ltbDbtpEcsMandateQ.getResultList();

		int ltbDbtpEcsMandateQResultLen = ltbDbtpEcsMandateQResult.size();
		if (ltbDbtpEcsMandateQResultLen != 1) {
			// Handle no or multiple result
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpEcsMandate = (tbDbtpEcsMandate) ltbDbtpEcsMandateQResult.get(0);
			gEntityManager.getTransaction().begin();
		}

		LOG.info("[FrameworkServices] =>Exiting CashTransaction.QueryTxn -->1");
		return ltbDbtpEcsMandate;

	}
	/**
	 * Merges the record and commits the transaction begun in Step1. With no active transaction,
	 * JPA's commit throws IllegalStateException, which is caught and yields false. Errors roll
	 * back an active transaction, and the manager is closed before returning.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpEcsMandate ltbDbtpEcsMandate) {

		Boolean lStatus = true;
		try {
			gEntityManager.merge(ltbDbtpEcsMandate);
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
	 * Wraps the arguments and the current txnRefNo in siTxnDtls and stores the result as the
	 * message response, so each call overwrites the previous response.
	 */
	public JSONObject buildResponse(Message pMessage, Boolean pStatus, String pAction, String pExtMsg, String pIntMsgCd,
			Object pData) {

		JSONObject lResponse = new JSONObject();
		JSONObject lSiTxnDtls = new JSONObject();

		lSiTxnDtls.put("trnRefNo", txnRefNo);
		lSiTxnDtls.put("status", pStatus);
		lSiTxnDtls.put("respCd", pAction);
		lSiTxnDtls.put("extMsg", pExtMsg);
		lSiTxnDtls.put("intMsgCd", pIntMsgCd);
		lSiTxnDtls.put("data", pData);

		lResponse.put("siTxnDtls", lSiTxnDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}

}
