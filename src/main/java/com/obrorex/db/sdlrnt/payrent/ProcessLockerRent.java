/*
 * Records a locker rent payment in two passes through the same entry point. A request whose action
 * is Confirm creates a transaction master entry and a tbDbtpRentSdl record at stage INIT. A
 * request with no action carries trnRefNo, req and interfaceId: it moves the record to OTP_V,
 * swaps req in as the message's request, then marks the record and the master as completed or
 * failed. Each stage change loads the record in UpdateInternalTxnStep1, which opens a transaction
 * on the shared gEntityManager, and UpdateInternalTxnStep2 commits and closes it, so the two must
 * run in that order. After either branch the message goes to ProcessLockerRentExt.
 */
package com.obrorex.db.sdlrnt.payrent;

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

public class ProcessLockerRent extends ExternalServicesRouter {
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest",
					ProcessLockerRent.class.toString());
	/**
	 * Request JSON captured at dispatch; CreateInternalTxn reads its RentForSDLDtls node.
	 */
	private JSONObject gLockerRentInitialReq = new JSONObject();
	/**
	 * Set by UpdateInternalTxnStep1, then used and closed by UpdateInternalTxnStep2, so both steps
	 * of one update share a single entity manager and transaction.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Reference shared by the steps. It is assigned from CreateTxnMaster, from the incoming
	 * trnRefNo or by UpdateInternalTxn, and it is read by the record lookup and by buildResponse
	 * as txnRefNo.
	 */
	private String gRefNo = null;
	/**
	 * Parsed rent dates; when parsing fails they keep the value they already held, which is null
	 * on a new instance.
	 */
	private Date gRentDueDate;
	private Date gRentPaidDate;

	/**
	 * Routes by the request's action. Confirm, matched ignoring case, creates the record; any
	 * other action does nothing here; no action at all runs the verification branch. The extension
	 * step runs last with the current gRefNo, and any exception it throws is caught and dropped.
	 */
	@Override
	public void serviceRequestDispatcher(Message pMessage,
			SpringCamelContext pContext) throws ExternalServicesRouterException,
			InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException {

		gLockerRentInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>LockerRent Request json is -:" + pMessage.getResponseObject().getResponseJson());

		
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		if (gLockerRentInitialReq.has("action")) {
			String lAction = (String) gLockerRentInitialReq.get("action");
			if (lAction.equalsIgnoreCase("Confirm")) {
				lStatus = CreateInternalTxn(pMessage,pContext);
			
			}
		} else {
			// No action: the request comes back after OTP verification
			LOG.debug("[FrameworkServices] =>In else 1");
			// The reference comes from the request, so the record created at Confirm time is the
			// one updated.
			gRefNo = gLockerRentInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// lStatus is false if the lookup did not find exactly one record, if
			// Utils.isStageChangeAllowed refused the move, or if the commit failed. It decides
			// below between completion and failure.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gLockerRentInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// Replaces the message's request with the nested req object and retargets the
			// interface, so later steps, ProcessLockerRentExt included, see req instead of the
			// wrapper.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gLockerRentInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
			// A fresh object is needed because the previous one still holds txnStage OTP_V.
			lUpdateJson = new JSONObject();
			lUpdateJson.put("trnRefNo", gRefNo);
			if(lStatus) {
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson.put("txnStage", "COMPLETED");
				UpdateInternalTxn(lUpdateJson);
				// The master is marked S after the COMPLETED update; that update's result is not
				// checked.
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage, "success","destroy","","SUC-001","");
			} else {
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson.put("txnStage", "FAILED");
				// The master is marked F only when the FAILED stage change itself succeeded; the
				// failure response is sent either way.
				Boolean lFailed = UpdateInternalTxn(lUpdateJson);
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure","msg","","","");
			}
		}
		try {
			ProcessLockerRentExt lLockerRentExt = new ProcessLockerRentExt();		
			lLockerRentExt.ProcessCustom(gRefNo, pMessage, pContext);
		} catch (Exception e) {
		}
	}
	/**
	 * Builds and posts the new rent record from the RentForSDLDtls node. Without that node nothing
	 * is written, true is returned and gRefNo keeps its previous value.
	 */
	private Boolean CreateInternalTxn(Message pMessage,
			SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering LockerRent.CreateInternalTransaction -->1");
		boolean lReturnStatus = true;
		JSONObject lRequestJSON = gLockerRentInitialReq;
		 Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering LockerRent.CreateInternalTransaction -->11 "+gRefNo);
		
		if (lRequestJSON.has("RentForSDLDtls")) {
			JSONObject lNodeJson = lRequestJSON.getJSONObject("RentForSDLDtls");

			// The master entry is created first because the reference it returns becomes the
			// record's txnRefNo. totalAmount and the amount fields below must be numeric strings,
			// or the BigDecimal constructor throws NumberFormatException.
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJson.getString("customerId"), new BigDecimal (lNodeJson.getString("totalAmount")), "sdlrnt");
			LOG.info("[FrameworkServices] =>Entering LockerRent.CreateInternalTransaction -->111 "+gRefNo);
			tbDbtpRentSdl ltbDbtpRentSdl = new tbDbtpRentSdl();
			
			ltbDbtpRentSdl.setTxnRefNo(gRefNo);
			ltbDbtpRentSdl.setCustomerId(lNodeJson.getString("customerId"));
			ltbDbtpRentSdl.setBranchName(lNodeJson.getString("branchName"));
			ltbDbtpRentSdl.setBranchCode(lNodeJson.getString("brnCode"));
			ltbDbtpRentSdl.setLockerId(lNodeJson.getString("lockerId"));
			ltbDbtpRentSdl.setAccountForRentColl(lNodeJson.getString("accountNo"));
			
			ltbDbtpRentSdl.setRentAmount(new BigDecimal (lNodeJson.getString("rentAmount")));
			ltbDbtpRentSdl.setPenaltyRate(new BigDecimal (lNodeJson.getString("penlRate")));
			ltbDbtpRentSdl.setPenaltyAmt(new BigDecimal (lNodeJson.getString("penlAmount")));
			ltbDbtpRentSdl.setTotalAmount(new BigDecimal (lNodeJson.getString("totalAmount")));
			ltbDbtpRentSdl.setRemarks(lNodeJson.getString("remarks"));
			ltbDbtpRentSdl.setAccountCcy(lNodeJson.getString("accountCCY"));
			
		
			try {
				// Dashes become slashes, so both dash-separated and slash-separated year-month-day
				// input fit yyyy/MM/dd. On ParseException only a log line is written, and the
				// record gets the field's earlier value.
				String rentDuedate= lNodeJson.getString("rentDueDate").replaceAll("-","/");
				LOG.info("[FrameworkServices] =>Entering LoggerForm.CreateInternalTransaction -->1111 rentDuedate "+rentDuedate);
				gRentDueDate = new SimpleDateFormat("yyyy/MM/dd").parse(rentDuedate);
			}
			catch (ParseException pe) {
				LOG.error("In Exception "+lNodeJson.getString("rentDueDate"));
			}
			LOG.debug("Rent Due Date Value"+gRentDueDate);
			ltbDbtpRentSdl.setRentDueDateOn(gRentDueDate);	
		
			
			try {
				String paidDate= lNodeJson.getString("paidDate").replaceAll("-","/");
				LOG.info("[FrameworkServices] =>Entering LoggerForm.CreateInternalTransaction -->1111 paidDate "+paidDate);
				gRentPaidDate = new SimpleDateFormat("yyyy/MM/dd").parse(paidDate);
			}
			catch (ParseException pe) {
				LOG.error("In Exception "+lNodeJson.getString("paidDate"));
			}
			LOG.debug("Rent Paid Value"+gRentPaidDate);
			ltbDbtpRentSdl.setRentPaidDate(gRentPaidDate);
			ltbDbtpRentSdl.setApplicationDt(lUtils.CreateTxnDate());
			ltbDbtpRentSdl.setAuthenticationType(lNodeJson.getString("authenticationType"));
			// New records start at INIT, the stage that the later OTP_S, OTP_V, COMPLETED and
			// FAILED updates move on from.
			ltbDbtpRentSdl.setTxnStage("INIT");
			
			ltbDbtpRentSdl.setAuthenticationTs(lUtils.CreateTxnDate());
		
			// PostTxn in mode New writes the record, and its result becomes this method's result.
			lReturnStatus = lUtils.PostTxn(ltbDbtpRentSdl, "New");
			LOG.info("[FrameworkServices] =>Entering LockerRent.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}

	/**
	 * Applies lUpdateJson's txnStage to the record for trnRefNo, or for the current gRefNo when
	 * trnRefNo is absent. The stage is set only if Utils.isStageChangeAllowed accepts the move
	 * from the stored stage, and OTP_V also stamps the authentication time. ProcessLockerRentExt
	 * calls this method too.
	 */
	Boolean UpdateInternalTxn(JSONObject lUpdateJson)  {
		
		if (lUpdateJson.has("trnRefNo")) {
			gRefNo = lUpdateJson.getString("trnRefNo");
		}

		tbDbtpRentSdl ltbDbtpRentSdl = UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpRentSdl.getTxnStage(), lUpdateJson.getString("txnStage"));
		
		if(lUpdateJson.has("txnStage")) {
		
			if (lStageOk)
				ltbDbtpRentSdl.setTxnStage(lUpdateJson.getString("txnStage"));
			if(lStageOk && lUpdateJson.getString("txnStage").equalsIgnoreCase("OTP_V")){
				Utils lUtils = new Utils();
				ltbDbtpRentSdl.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		
			// The commit runs even when the move was refused. In that case the result is false
			// even if the commit succeeds.
			return UpdateInternalTxnStep2(ltbDbtpRentSdl) && lStageOk;
		}
		return true;
		
	}

	// Loads the record for gRefNo and opens a transaction on it
	private tbDbtpRentSdl UpdateInternalTxnStep1() {

		LOG.info("[FrameworkServices] =>Entering LockerRent.UpdateDetailTxn -->1"+gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpRentSdl ltbDbtpRentSdl = new tbDbtpRentSdl();
		LOG.info("[FrameworkServices] =>Entering LockerRent.UpdateDetailTxn -->2");
		Query lQuery = gEntityManager
				.createNamedQuery("sdlrnt.PayRentData.tbDbtpRentSdl.Select.PK");
		LOG.info("[FrameworkServices] =>Entering LockerRent.UpdateDetailTxn -->3");
		lQuery.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering LockerRent.UpdateDetailTxn -->4");
		List lResult = lQuery.getResultList();
		int lResultSize = lResult.size();
		// Zero or several matches leave a new empty entity and begin no transaction. The commit in
		// UpdateInternalTxnStep2 then throws, since JPA commit needs an active transaction, and
		// the update reports false.
		if (lResultSize != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		} else {
			ltbDbtpRentSdl = (tbDbtpRentSdl) lResult.get(0);
			// The entity stays managed by gEntityManager, so setters called before the commit are
			// written by it.
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting LockerRent.QueryTxn -->1");
		return ltbDbtpRentSdl;
	}

	// Commits the transaction opened in UpdateInternalTxnStep1
	private Boolean UpdateInternalTxnStep2(tbDbtpRentSdl ltbDbtpRentSdl) {
		Boolean lStatus = true;
		try {
			gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...."
					+ ex.getMessage());
			lStatus = false;
			// An active transaction is rolled back on failure, so no partial stage change is kept.
			if (gEntityManager.getTransaction().isActive())
				gEntityManager.getTransaction().rollback();
			gEntityManager.close();
		}
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		gEntityManager.close();
		return lStatus;
	}

	/**
	 * Wraps the outcome under RentForSDLDtls, sets it as the message response and returns it.
	 * txnRefNo comes from this instance's gRefNo and respCd from pAction. Example: after
	 * completion the response holds status success, respCd destroy and intMsgCd SUC-001.
	 */
	JSONObject buildResponse(Message pMessage, String pStatus, String pAction, 
			String pExtMsg, String pIntMsgCd,
			Object pData
			) {
	JSONObject lResponse = new JSONObject();
	JSONObject resObj = new JSONObject();

		resObj.put("txnRefNo", gRefNo);
		resObj.put("status", pStatus);
		resObj.put("respCd", pAction);
		resObj.put("extMsg", pExtMsg);
		resObj.put("intMsgCd", pIntMsgCd);
		
		resObj.put("data", pData);
		lResponse.put("RentForSDLDtls", resObj);
		pMessage.getResponseObject().setResponseJson(lResponse);

		return lResponse;
	}

}
