/*
 * Handles a recurring-deposit installment request in one of two passes, chosen by whether the
 * request JSON has an "action" key. With action Confirm, it creates a master transaction and a
 * tbDbtpDeprdInst row at stage INIT from the depRDInstDtls node. Without an action, it moves the
 * row named by trnRefNo to OTP_V, then to COMPLETED or FAILED, marks the master S or F, and sets a
 * depRDInstDtls response. The fields gRefNo and gEntityManager carry the reference and the open
 * persistence context from UpdateInternalTxnStep1 to UpdateInternalTxnStep2, so Step1 must run
 * first. ProcessRDInstallmentExt.ProcessCustom then runs when the status is true.
 */
package com.obrorex.db.insprd.depositRDInst;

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

public class ProcessRDInstallment extends ExternalServicesRouter {
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest",
					ProcessRDInstallment.class.toString());

	/**
	 * Request JSON of the current call; CreateInternalTxn reads it, so serviceRequestDispatcher
	 * must set it first.
	 */
	private JSONObject gRDInstallmentInitialReq = new JSONObject(); 
	/**
	 * Set by UpdateInternalTxnStep1, then used and closed by UpdateInternalTxnStep2.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Shared transaction reference: assigned from CreateTxnMaster on Confirm or from trnRefNo
	 * otherwise, and written into every response by buildResponse.
	 */
	private String gRefNo = null;
	/**
	 * Parsed due date; if parsing fails it keeps its earlier value, which is null on a fresh
	 * instance.
	 */
	private Date gInstDate;
	private Date gInstPaidDate;

	@Override
	public void serviceRequestDispatcher(Message pMessage,
			SpringCamelContext pContext) throws ExternalServicesRouterException,
			InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException {

		gRDInstallmentInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>RDInstallment Request json is -:"
				+ pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;

		JSONObject lUpdateJson = new JSONObject();

		// Any other action, compared case-insensitively, creates nothing here and leaves lStatus
		// true, so ProcessCustom still runs, for example for Query.
		if (this.gRDInstallmentInitialReq.has("action")) {
			String lAction = (String) this.gRDInstallmentInitialReq.get("action");
			if (lAction.equalsIgnoreCase("Confirm")) {
				lStatus = CreateInternalTxn(pMessage, pContext);
				if (!lStatus)
					buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		} else {
			LOG.debug("[FrameworkServices] =>In else 1");
			gRefNo = gRDInstallmentInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);

			lUpdateJson.put("txnStage", "OTP_V");
			// The result of the OTP_V update decides whether the row is completed or failed below.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gRDInstallmentInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// The message request is replaced by the nested req object, and the interface id is
			// taken from the payload, matching the keys ProcessRDInstallmentExt puts in its OTP
			// payload.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(
					this.gRDInstallmentInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);

			// A fresh object is needed because the earlier one still holds txnStage OTP_V.
			lUpdateJson = new JSONObject();
			lUpdateJson.put("trnRefNo", gRefNo);
			if (lStatus) {
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson.put("txnStage", "COMPLETED");
				UpdateInternalTxn(lUpdateJson);
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage, "success", "destroy", "", "SUC-001", "");
			} else {
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson.put("txnStage", "FAILED");
				// The master is marked F only when the FAILED stage was stored.
				if (UpdateInternalTxn(lUpdateJson))
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		}
		// try,catch to call the ProcessRDInstallmentExt to invoke the user defined
		// functions
		try {
			ProcessRDInstallmentExt lRDInstallmentExt = new ProcessRDInstallmentExt();
			// Runs after both branches but only when lStatus is true; any exception from the
			// extension is caught and dropped, so whatever response was already set stays.
			if (lStatus)
				lRDInstallmentExt.ProcessCustom(gRefNo, pMessage, pContext);
		} catch (Exception e) {
		}

	}

	/**
	 * Creates the initial transaction record in the txn table from the request details.
	 * @param pMessage
	 * @param pContext
	 * @return the status of posting the transaction
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering RDInstallment.CreateInternalTransaction -->1");
		boolean lReturnStatus = true;
		JSONObject lRequestJSON = gRDInstallmentInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering RDInstallment.CreateInternalTransaction -->11 " + gRefNo);
		// Without a depRDInstDtls node nothing is created, gRefNo is unchanged and true is
		// returned.
		if (lRequestJSON.has("depRDInstDtls")) {
			JSONObject lNodeJson = lRequestJSON.getJSONObject("depRDInstDtls");		
			// instAmt must be a numeric string; otherwise new BigDecimal throws
			// NumberFormatException before any row is built.
			gRefNo = lUtils.CreateTxnMaster(pMessage,
					lNodeJson.getString("customerId"),
					new BigDecimal(lNodeJson.getString("instAmt")), "insprd");
			LOG.info("[FrameworkServices] =>Entering RDInstallment.CreateInternalTransaction -->111 " + gRefNo);
			
			tbDbtpDeprdInst ltbDbtpDeprdInst = new tbDbtpDeprdInst();
			// set all the details from the rest api request json
			ltbDbtpDeprdInst.setTxnRefNo(gRefNo);
			ltbDbtpDeprdInst.setCustomerId(lNodeJson.getString("customerId"));
			ltbDbtpDeprdInst.setAccountNo(lNodeJson.getString("accountNo"));
			ltbDbtpDeprdInst.setFromAccountNo(lNodeJson.getString("fromAccountNo"));
			ltbDbtpDeprdInst.setFromAccountBrn(lNodeJson.getString("fromAccountBrn"));
			ltbDbtpDeprdInst.setBranchCd(lNodeJson.getString("brnCode"));
			ltbDbtpDeprdInst.setInstAmt(new BigDecimal(lNodeJson.getString("instAmt")));
			ltbDbtpDeprdInst.setInstAmtPaid(new BigDecimal(lNodeJson.getString("instPaidAmt")));
			ltbDbtpDeprdInst.setRemarks(lNodeJson.getString("remarks"));
			ltbDbtpDeprdInst.setAccountCcy(lNodeJson.getString("accountCCY"));
			ltbDbtpDeprdInst.setFromAccountCcy(lNodeJson.getString("fromAccountCCY"));

			try {
				// Dashes become slashes, so a date written with dashes parses the same as one
				// written with slashes under the yyyy/MM/dd pattern.
				String duedate=lNodeJson.getString("instDate").replaceAll("-", "/");
				LOG.info("[FrameworkServices] =>Entering RDInstallment.CreateInternalTransaction -->1111 duedate "+duedate);
				gInstDate=new SimpleDateFormat("yyyy/MM/dd").parse(duedate);
			}	
			catch(ParseException pe) {
				LOG.error("In Exception "+lNodeJson.getString("instDate"));
			}
			
			LOG.debug("INST Date Value"+gInstDate);
			ltbDbtpDeprdInst.setInstDate(gInstDate);
			
			try {
				String paidDate=lNodeJson.getString("instPaidDate").replaceAll("-", "/");
				LOG.info("[FrameworkServices] =>Entering RDInstallment.CreateInternalTransaction -->1111 paidDate "+paidDate);
				
				gInstPaidDate=new SimpleDateFormat("yyyy/MM/dd").parse(paidDate);
			}	
			catch(ParseException pe) {
				LOG.error("In Exception "+lNodeJson.getString("instPaidDate"));
			}
			
			LOG.debug("Installment Paid Value"+gInstPaidDate);
			ltbDbtpDeprdInst.setInstPaidDate(gInstPaidDate);
			ltbDbtpDeprdInst.setAuthenticationTarget(lNodeJson.getString("authenticationTarget"));
			ltbDbtpDeprdInst.setAuthenticationType(lNodeJson.getString("authenticationType"));

			// Every new row starts at INIT; later stages are set through UpdateInternalTxn.
			ltbDbtpDeprdInst.setTxnStage("INIT");
			ltbDbtpDeprdInst.setAuthenticationTs(lUtils.CreateTxnDate());
			LOG.info("[FrameworkServices] =>MIRA RDInstallment.CreateInternalTransaction --> "
					+ ltbDbtpDeprdInst.toString());
			// The Boolean from PostTxn becomes the return value and decides whether the dispatcher
			// builds a failure response.
			lReturnStatus = lUtils.PostTxn(ltbDbtpDeprdInst, "New");
			LOG.info("[FrameworkServices] =>Entering RDInstallment.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}

	/**
	 * Loads the row for trnRefNo and asks Utils.isStageChangeAllowed whether the move from its
	 * current stage to the requested one may happen; if so, it applies the move and commits. It
	 * returns false if the commit fails or the change was refused. A move to OTP_V also refreshes
	 * the authentication timestamp. Package-private so ProcessRDInstallmentExt can call it.
	 */
	Boolean UpdateInternalTxn(JSONObject lUpdateJson) {
		if (lUpdateJson.has("trnRefNo"))
			gRefNo = lUpdateJson.getString("trnRefNo");

		tbDbtpDeprdInst ltbDbtpDeprdInst = UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpDeprdInst.getTxnStage(), lUpdateJson.getString("txnStage"));

		if (lUpdateJson.has("txnStage")) {
			if (lStageOk)
				ltbDbtpDeprdInst.setTxnStage(lUpdateJson.getString("txnStage"));
			if (lStageOk && lUpdateJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				ltbDbtpDeprdInst.setAuthenticationTs(lUtils.CreateTxnDate());
			}
			// Step2 is evaluated first, so the commit is attempted and the entity manager closed
			// whatever lStageOk is.
			return UpdateInternalTxnStep2(ltbDbtpDeprdInst) && lStageOk;
		}
		return true;
	}

	/**
	 * Looks the row up with the named primary-key query on gRefNo. With exactly one match it
	 * returns that managed entity and begins a transaction; with zero or several matches it
	 * returns an empty new entity and begins none.
	 */
	private tbDbtpDeprdInst UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering RDInstallment.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpDeprdInst ltbDbtpDeprdInst = new tbDbtpDeprdInst();
		LOG.info("[FrameworkServices] =>Entering RDInstallment.UpdateDetailTxn -->2");
		Query lQuery = gEntityManager
				.createNamedQuery("insprd.PayRDInstData.tbDbtpDeprdInst.Select.PK");
		LOG.info("[FrameworkServices] =>Entering RDInstallment.UpdateDetailTxn -->3");
		lQuery.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering RDInstallment.UpdateDetailTxn -->4");
		@SuppressWarnings("rawtypes")
		List lResult = lQuery.getResultList();
		int lResultSize = lResult.size();
		if (lResultSize != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpDeprdInst = (tbDbtpDeprdInst) lResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting RDInstallment.QueryTxn -->1");
		return ltbDbtpDeprdInst;
	}

	/**
	 * Commits the transaction begun in Step1, which writes changes made to the managed entity
	 * since it was loaded. On failure it rolls back if the transaction is still active and reports
	 * false. The entity manager is closed on both paths.
	 */
	private Boolean UpdateInternalTxnStep2(tbDbtpDeprdInst ltbDbtpDeprdInst) {
		Boolean lStatus = true;
		try {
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
	 * Wraps the fields in a depRDInstDtls object, sets it as the message response and returns it;
	 * on completion the dispatcher passes status success, respCd destroy and intMsgCd SUC-001.
	 */
	JSONObject buildResponse(Message pMessage, String pStatus, String pAction,
			String pExtMsg, String pIntMsgCd, Object pData) {
		JSONObject lResponse = new JSONObject();
		JSONObject resObj = new JSONObject();

		resObj.put("txnRefNo", gRefNo);
		resObj.put("status", pStatus);
		resObj.put("respCd", pAction);
		resObj.put("extMsg", pExtMsg);
		resObj.put("intMsgCd", pIntMsgCd);
		resObj.put("data", pData);
		lResponse.put("depRDInstDtls", resObj);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}

}
