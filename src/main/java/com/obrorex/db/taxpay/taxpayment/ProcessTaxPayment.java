/*
 * Handles a tax payment in two rounds, chosen by whether the request JSON has an "action" key. A
 * Confirm action records a master transaction and a tax payment row at stage INIT, then hands over
 * to ProcessTaxPaymentExt. A request without an action carries a trnRefNo and moves that row
 * through OTP_V to COMPLETED or FAILED, then updates the master with S or F. Every row update
 * pairs UpdateInternalTxnStep1, which loads the row and begins a transaction on the shared entity
 * manager, with UpdateInternalTxnStep2, which commits it and closes the manager. The reference
 * number is kept in gRefNo and written into every response.
 */
package com.obrorex.db.taxpay.taxpayment;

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

public class ProcessTaxPayment extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessTaxPayment.class.toString());
	private JSONObject gTaxPaymentInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and committed and closed by UpdateInternalTxnStep2, so the
	 * two must run in that order on the same instance.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Set from CreateTxnMaster on Confirm, or from trnRefNo otherwise; the update steps look the
	 * row up by it and buildResponse reports it as txnRefNo.
	 */
	private String gRefNo = null;
	private Date gChallanGenDate;
	private Date gChallanExpDate;
	private Date gTaxPaymentDate;

	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException
	 {

		gTaxPaymentInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>TaxPayment Request json is -:" + pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		LOG.debug("[FrameworkServices] =>TaxPayment Request json is -:" + pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>TaxPayment Request json is -:" + gTaxPaymentInitialReq);
		// Any action other than Confirm does nothing here and goes straight to ProcessCustom,
		// which is where Query is answered.
		if (gTaxPaymentInitialReq.has("action")) {
			String lAction = (String) gTaxPaymentInitialReq.get("action");
			//// - Confirm Payment Request
			if (lAction.equals("Confirm")) {
				// A failure gets a failure response and ProcessCustom is skipped below; on success
				// no response is built here, so ProcessCustom builds it.
				lStatus = CreateInternalTxn(pMessage, pContext);
				if (!lStatus)
					buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		}
		else {
			LOG.debug("[FrameworkServices] =>In else 1");
			// This branch marks the row OTP_V and reads trnRefNo, req and interfaceId, the same
			// keys ProcessTaxPaymentExt puts in the OTP payload.
			gRefNo = gTaxPaymentInitialReq.getString("trnRefNo");

			//// - Valuid OTP
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// False if the move to OTP_V is refused or the commit fails; that result alone picks
			// COMPLETED or FAILED below.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			//// - Dynamic Interface Call;
			JSONObject lReqJson = gTaxPaymentInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// The message request becomes the inner req object, so ProcessCustom at the end reads
			// that object instead of the outer request.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gTaxPaymentInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");

			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");

			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
			if (lStatus) {
				LOG.debug("[FrameworkServices] =>In else 7");
				//// - Final Update
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "COMPLETED");
				UpdateInternalTxn(lUpdateJson);

				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage, "success", "destroy", "", "SUC-001", "");
			} else {
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				// The master is marked F only if the FAILED stage was stored; the failure response
				// is sent either way.
				Boolean lFailed = UpdateInternalTxn(lUpdateJson);
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		}
		
		
		// Runs after both branches; any exception from ProcessCustom, such as a missing JSON key,
		// replaces the current response with a failure one.
		try {
			ProcessTaxPaymentExt lProcessTaxPaymentExt = new ProcessTaxPaymentExt();
			if (lStatus)
				lStatus = lProcessTaxPaymentExt.ProcessCustom(gRefNo, pMessage, pContext);
		} catch (Exception e) {
			LOG.error("[FrameworkServices] => TaxPayment.ProcessCustom failed", e);
			buildResponse(pMessage, "failure", "msg", "", "", "");
		}
	}

	//// - Create Tax Payment Transaction - Tax Payment is initiated
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		// Builds the row from TaxPaymentDtls and posts it at stage INIT, returning PostTxn's
		// result; without that node nothing is written and true is returned.
		LOG.info("[FrameworkServices] =>Entering TaxPayment.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gTaxPaymentInitialReq;
		 Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering TaxPayment.CreateInternalTransaction -->11 " + gRefNo);
		if (lRequestJSON.has("TaxPaymentDtls")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("TaxPaymentDtls");
			// The master record is created first, and the reference it returns becomes the key of
			// the detail row.
			gRefNo = lUtils.CreateTxnMaster(pMessage,
					lNodeJSON.getString("customerId"),
					new BigDecimal(lNodeJSON.getString("taxTotalAmount")), "TAXPAYMENT");
			LOG.info("[FrameworkServices] =>Entering TaxPayment.CreateInternalTransaction -->111 " + gRefNo );
			tbDbtpTaxPayment ltbDbtpTaxPayment = new tbDbtpTaxPayment();
			ltbDbtpTaxPayment.setTxnRefNo(gRefNo);
			ltbDbtpTaxPayment.setCustomerId(lNodeJSON.getString("customerId"));
			ltbDbtpTaxPayment.setFromAccountNo(lNodeJSON.getString("fromAccount"));
			ltbDbtpTaxPayment.setTaxType(lNodeJSON.getString("typeOfTax"));
			ltbDbtpTaxPayment.setEmailId(lNodeJSON.getString("emailId"));
			ltbDbtpTaxPayment.setMobileNo(lNodeJSON.getString("mobileNo"));
			ltbDbtpTaxPayment.setCustomerName(lNodeJSON.getString("customerName"));
			ltbDbtpTaxPayment.setAddress(lNodeJSON.getString("address"));
			// Amounts arrive as strings; a non-numeric one makes new BigDecimal throw
			// NumberFormatException, which leaves serviceRequestDispatcher because this call is
			// outside its try block.
			ltbDbtpTaxPayment.setTaxAmount(new BigDecimal(lNodeJSON.getString("taxAmount")));
			ltbDbtpTaxPayment.setTaxInterest(new BigDecimal(lNodeJSON.getString("taxInterest")));
			ltbDbtpTaxPayment.setTaxFee(new BigDecimal(lNodeJSON.getString("taxFee")));
			ltbDbtpTaxPayment.setTaxOther(new BigDecimal(lNodeJSON.getString("taxOther")));
			ltbDbtpTaxPayment.setTaxTotalAmount(new BigDecimal(lNodeJSON.getString("taxTotalAmount")));
			try {
				// Dates must match yyyy/MM/dd; a ParseException is only logged, and the row then
				// gets the field's earlier value, null on a new instance.
				gChallanGenDate = new SimpleDateFormat("yyyy/MM/dd").parse(lNodeJSON.getString("challanGenDate"));
			} catch (ParseException pe) {
				LOG.info("In Exception " + lNodeJSON.getString("challanGenDate"));
			}
			ltbDbtpTaxPayment.setChallanGenDate(gChallanGenDate);
			LOG.debug("challan gen Value" + gChallanGenDate);

			try {
				gChallanExpDate = new SimpleDateFormat("yyyy/MM/dd").parse(lNodeJSON.getString("challanExpiryDate"));
			} catch (ParseException pe) {
				LOG.info("In Exception " + lNodeJSON.getString("challanExpiryDate"));
			}
			ltbDbtpTaxPayment.setChallanExpDate(gChallanExpDate);
			LOG.debug("challan exp Value" + gChallanExpDate);

			try {
				gTaxPaymentDate = new SimpleDateFormat("yyyy/MM/dd").parse(lNodeJSON.getString("taxPaymentDate"));
			} catch (ParseException pe) {
				LOG.info("In Exception " + lNodeJSON.getString("taxPaymentDate"));
			}
			ltbDbtpTaxPayment.setTaxPaymentDate(gTaxPaymentDate);
			LOG.debug("tax payment date Value" + gTaxPaymentDate);
			ltbDbtpTaxPayment.setTaxPaymentStatus(lNodeJSON.getString("taxPaymentStatus"));
			ltbDbtpTaxPayment.setAadhaarNo(lNodeJSON.getString("aadhaarNo"));
			ltbDbtpTaxPayment.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			ltbDbtpTaxPayment.setTxnStage("INIT");
			ltbDbtpTaxPayment.setAuthenticationTs(lUtils.CreateTxnDate());

			lReturnStatus = lUtils.PostTxn(ltbDbtpTaxPayment, "New");
			LOG.info("[FrameworkServices] =>Entering TaxPayment.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}

	
	//// - Update Tax Payment Transaction
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {
		// Moves the row for trnRefNo to txnStage when Utils.isStageChangeAllowed permits; the
		// result is true only if the change was allowed and the commit succeeded.
		if (lReqJson.has("trnRefNo")) {
			gRefNo = lReqJson.getString("trnRefNo");
		}
		tbDbtpTaxPayment ltbDbtpTaxPayment = UpdateInternalTxnStep1();
		// When no single row matched, the stage compared is that of a blank entity.
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpTaxPayment.getTxnStage(), lReqJson.getString("txnStage"));

		if (lReqJson.has("txnStage") && lStageOk) {
			ltbDbtpTaxPayment.setTxnStage(lReqJson.getString("txnStage"));
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				ltbDbtpTaxPayment.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}

		// Step2 runs even when the change is refused, so whatever Step1 opened is committed and
		// the entity manager is closed.
		return UpdateInternalTxnStep2(ltbDbtpTaxPayment) && lStageOk;
	}

	/**
	 * Runs the primary-key named query for gRefNo and returns the managed row, so changes to it
	 * are saved on commit; otherwise it returns a new unsaved entity.
	 */
	public tbDbtpTaxPayment UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering TaxPayment.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpTaxPayment ltbDbtpTaxPayment = new tbDbtpTaxPayment();
		LOG.info("[FrameworkServices] =>Entering TaxPayment.UpdateDetailTxn -->2");
		Query ltbDbtpTaxPaymentNQ = gEntityManager.createNamedQuery("taxpay.TaxPaymentDBIntf.tbDbtpTaxPayment.Select.PK");
		LOG.info("[FrameworkServices] =>Entering TaxPayment.UpdateDetailTxn -->3");
		ltbDbtpTaxPaymentNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering TaxPayment.UpdTaxPaymentDetailTxn -->4");
		List ltbDbtpTaxPaymentNQResult = ltbDbtpTaxPaymentNQ.getResultList();
		int ltbDbtpTaxPaymentNQResultLen = ltbDbtpTaxPaymentNQResult.size();

		// With zero or several matches no transaction is begun, so Step2's commit throws and
		// reports false.
		if (ltbDbtpTaxPaymentNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpTaxPayment = (tbDbtpTaxPayment) ltbDbtpTaxPaymentNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting TaxPayment.QueryTxn -->1");

		return ltbDbtpTaxPayment;

	}

	/**
	 * A failed commit is rolled back if the transaction is still active, and the result is false.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpTaxPayment ltbDbtpTaxPayment) {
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

	////--------------------Build Response-------------------------//////
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg,
			String pIntMsgCd, Object pData) {
		// Puts pAction under respCd and gRefNo under txnRefNo; each call overwrites the message's
		// earlier response.
		JSONObject lResponse = new JSONObject();
		/// Build Response JSON from attributes received like - Status, Action,
		/// ExMessage, IntMessage
		JSONObject lTaxPaymentDtls = new JSONObject();
		lTaxPaymentDtls.put("txnRefNo", gRefNo);
		lTaxPaymentDtls.put("status", pStatus);
		lTaxPaymentDtls.put("respCd", pAction);
		lTaxPaymentDtls.put("extMsg", pExtMsg);
		lTaxPaymentDtls.put("intMsgCd", pIntMsgCd);
		lTaxPaymentDtls.put("data", pData);
		
		lResponse.put("TaxPaymentDtls", lTaxPaymentDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}

	

}
