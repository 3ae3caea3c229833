/*
 * Handles requests for a TDS form detail record, which moves through the stages INIT, OTP_S, OTP_V
 * and COMPLETED or FAILED, with each change checked by Utils.isStageChangeAllowed. A Confirm
 * action creates a master record and a detail record, then hands over to ProcessTDSExt, which
 * generates an OTP. A request with no action carries a reference number and finishes the record as
 * COMPLETED or FAILED. The methods share state through instance fields: gRefNo feeds queries and
 * responses, and gEntityManager must be opened by UpdateInternalTxnStep1 before
 * UpdateInternalTxnStep2 commits and closes it.
 */
package com.obrorex.db.tdsfrm.tdsform;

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

public class ProcessTDS extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory
			.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessTDS.class.toString());

	private JSONObject gTDSInitialReq = new JSONObject();
	private EntityManager gEntityManager = null;
	private String gRefNo = null;
	private Date gDOB;
	/**
	 * @see ExternalServicesRouter#serviceRequestDispatcher(Message pMessage,
	 *      SpringCamelContext pContext)
	 * 
	 */
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException,
			JSONException {
		// The request is kept in a field because CreateInternalTxn reads it from there rather than
		// from pMessage.
		gTDSInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>TDS Request json is -:" + pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;

		JSONObject lUpdateJson = new JSONObject();

		LOG.debug("[FrameworkServices] =>TDS Request json is -:" + gTDSInitialReq);

		// The else below belongs to this has("action") test, not to the Confirm test. A request
		// with another action, such as Query, skips both blocks and reaches ProcessCustom with
		// lStatus still true.
		if (gTDSInitialReq.has("action")) {
			String lAction = (String) gTDSInitialReq.get("action");

			if (lAction.equals("Confirm")) {
			// On success gRefNo holds the new reference number, which ProcessCustom and
			// buildResponse then use.
			lStatus = CreateInternalTxn(pMessage, pContext);
			if (!lStatus)
				buildResponse(pMessage, "failure", "msg", "", "", "");}
				
			}
			 else {
				
				
			LOG.debug("[FrameworkServices] =>In else 1");
			gRefNo = gTDSInitialReq.getString("trnRefNo");

			LOG.debug("[FrameworkServices] =>In else 2");

			lUpdateJson.put("trnRefNo", gRefNo);

			lUpdateJson.put("txnStage", "OTP_V");

			// Moving to OTP_V must be allowed from the record's current stage; the result decides
			// between COMPLETED and FAILED below.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gTDSInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// The inner req object replaces the message's request, and ProcessCustom reads this
			// replaced request below.
			pMessage.getRequestObject().setRequestJson(lReqJson);

			pMessage.getHeader().setInterfaceId(gTDSInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();

				LOG.debug("[FrameworkServices] =>In else 5A");

				LOG.debug("[FrameworkServices] =>In else 6"+lStatus);
				if (lStatus) {

					LOG.debug("[FrameworkServices] =>In else 7");
					lUpdateJson=new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);

					lUpdateJson.put("txnStage", "COMPLETED");

					UpdateInternalTxn(lUpdateJson);
					// The master record is marked S only after the detail record is moved to
					// COMPLETED.
					lUtils.UpdateTxnMaster(pMessage,gRefNo,"S");
					buildResponse(pMessage, "success", "destroy", "", "SUC-001", "");

				}else {

					LOG.debug("[FrameworkServices] =>In else 8");
					lUpdateJson=new JSONObject();
					lUpdateJson.put("trnRefNo", gRefNo);

					lUpdateJson.put("txnStage", "FAILED");

					// The master is marked F only when the FAILED update itself succeeded; for
					// example, a stage change refused by isStageChangeAllowed leaves the master
					// unchanged.
					Boolean lFailed = UpdateInternalTxn(lUpdateJson);
					if (lFailed)
						lUtils.UpdateTxnMaster(pMessage,gRefNo,"F");
					buildResponse(pMessage, "failure", "msg", "", "", "");

			}

		}

		try

		{
			
			ProcessTDSExt lProcessTDSExt = new ProcessTDSExt();

			// ProcessCustom runs only while lStatus is still true, so a failed Confirm creation or
			// a FAILED verification does not reach it.
			if (lStatus)
				lStatus = lProcessTDSExt.ProcessCustom(gRefNo, pMessage, pContext);

		} catch (Exception e) {
			LOG.error("[FrameworkServices] => TDS.ProcessCustom failed", e);
			// Any exception from the custom step, including one raised while reading the OTP
			// response, replaces the response with a failure.
			buildResponse(pMessage, "failure", "msg", "", "", "");
		}

	}

	/**
	 * Creates the master record and the detail record at stage INIT from the TDSForm15GHDtls node.
	 * Without that node nothing is created, true is returned and gRefNo keeps its earlier value.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering TDS.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;

		JSONObject lRequestJSON = gTDSInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering TDS.CreateInternalTransaction -->11 " + gRefNo);

		if (lRequestJSON.has("TDSForm15GHDtls")) {

			JSONObject lNodeJSON = lRequestJSON.getJSONObject("TDSForm15GHDtls");

			// Now fill and persist to internal transaction table

			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"), 
					new BigDecimal(lNodeJSON.getString("totalInc")),"tdsfrm");
			LOG.info("[FrameworkServices] =>Entering TDS.CreateInternalTransaction -->111 " + gRefNo);
	
			tbDbtpTdsform15ghDet lTbDbtpTdsform15ghDet = new tbDbtpTdsform15ghDet();
		
			
			lTbDbtpTdsform15ghDet.setTxnRefNo(gRefNo);
			lTbDbtpTdsform15ghDet.setCustomerId(lNodeJSON.getString("customerId"));
			lTbDbtpTdsform15ghDet.setAccountNo(lNodeJSON.getString("accountNo"));
			lTbDbtpTdsform15ghDet.setPan(lNodeJSON.getString("panNo"));
			lTbDbtpTdsform15ghDet.setStatus(lNodeJSON.getString("status"));
			lTbDbtpTdsform15ghDet.setAssessedItact(lNodeJSON.getString("assessedUnderITAct"));
			lTbDbtpTdsform15ghDet.setLatestAssessedYear(lNodeJSON.getString("latestAssessmentYear"));
			// Amounts arrive as strings and are converted with new BigDecimal, so they must be
			// plain decimal text such as "12500.50".
			lTbDbtpTdsform15ghDet.setEstIncByDeposit(new BigDecimal(lNodeJSON.getString("estimatedIncByDep")));
			lTbDbtpTdsform15ghDet.setTotalInc(new BigDecimal(lNodeJSON.getString("totalInc")));
			lTbDbtpTdsform15ghDet.setNoOfFormsFiled(Integer.parseInt(lNodeJSON.getString("noOfFormsFiled")));
			lTbDbtpTdsform15ghDet.setAggrAmount(new BigDecimal(lNodeJSON.getString("aggregateAmount")));

			try {
				
				// Dashes become slashes, so "1980-05-17" turns into "1980/05/17" and matches the
				// yyyy/MM/dd pattern.
				String dateOfBirth = lNodeJSON.getString("dob").replaceAll("-", "/");
				LOG.info("[FrameworkServices] =>Entering TDS.CreateInternalTransaction -->111 dateOfBirth " + dateOfBirth);
				gDOB = new SimpleDateFormat("yyyy/MM/dd").parse(dateOfBirth);
				
			} catch (ParseException pe) {
				// A parse failure is only logged, and gDOB keeps its earlier value (null on a new
				// instance), which is then stored as the date of birth.
				LOG.info("In Exception " + lNodeJSON.getString("dob"));
			}
			

			lTbDbtpTdsform15ghDet.setDob(gDOB);
			LOG.debug("DOB Value" + gDOB);

			lTbDbtpTdsform15ghDet.setApplicationDt(lUtils.CreateTxnDate());
			
			lTbDbtpTdsform15ghDet.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			lTbDbtpTdsform15ghDet.setTxnStage("INIT");
			lTbDbtpTdsform15ghDet.setAuthenticationTs(lUtils.CreateTxnDate());
			
			// The result of PostTxn is returned, and the caller uses it to decide whether to send
			// a failure response.
			lReturnStatus = lUtils.PostTxn(lTbDbtpTdsform15ghDet, "New");
			
			
		
			LOG.info("[FrameworkServices] =>Entering TDS.CreateInternalTransaction -->1");
		}

		return lReturnStatus;

	}

	/**
	 * Loads the record for trnRefNo, applies the requested stage if the change is allowed, and
	 * commits. txnStage is read before the has check, so callers must pass it. Returns true only
	 * when the commit succeeds and the change was allowed; a refused change still commits, with
	 * nothing altered, but returns false.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {

		if (lReqJson.has("trnRefNo")) {

			// gRefNo is shared with UpdateInternalTxnStep1, which queries by it.
			gRefNo = lReqJson.getString("trnRefNo");
		}
		tbDbtpTdsform15ghDet ltbDbtpTdsform15ghDet = UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpTdsform15ghDet.getTxnStage(), lReqJson.getString("txnStage"));
		if (lReqJson.has("txnStage") && lStageOk) {

			ltbDbtpTdsform15ghDet.setTxnStage(lReqJson.getString("txnStage"));
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				
				Utils lUtils= new Utils();
				
				// Entering OTP_V refreshes the authentication timestamp that was set at creation.
				ltbDbtpTdsform15ghDet.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}

		// Step2 runs before lStageOk is consulted, so the entity manager is closed even when the
		// stage change was refused.
		return UpdateInternalTxnStep2(ltbDbtpTdsform15ghDet) && lStageOk;

	}

	/**
	 * Loads the record for the current reference number and begins a
	 * transaction on it.
	 */

	public tbDbtpTdsform15ghDet UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering TDS.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		// The entity manager is kept in a field because UpdateInternalTxnStep2 commits and closes
		// it, so Step1 must always come first.
		gEntityManager = lUtils.getEntityManager();
		tbDbtpTdsform15ghDet ltbDbtpTdsform15ghDet = new tbDbtpTdsform15ghDet();
		LOG.info("[FrameworkServices] =>Entering TDS.UpdateDetailTxn -->2");
		Query ltbDbtpTdsform15ghDetNQ = gEntityManager.createNamedQuery("tdsfrm.TDSFormData.tbDbtpTdsform15ghDet.Select.PK");
		LOG.info("[FrameworkServices] =>Entering TDS.UpdateDetailTxn -->3");
		ltbDbtpTdsform15ghDetNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering TDS.UpdateDetailTxn -->4");
		List ltbDbtpTdsform15ghDetNQResult = ltbDbtpTdsform15ghDetNQ.getResultList();
		int ltbDbtpTdsform15ghDetNQResultLen = ltbDbtpTdsform15ghDetNQResult.size();

		// When zero or several records match, a blank new entity is returned and no transaction
		// begins. The later commit then fails with IllegalStateException, and Step2 returns false.
		if (ltbDbtpTdsform15ghDetNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");

		} else {
			ltbDbtpTdsform15ghDet = (tbDbtpTdsform15ghDet) ltbDbtpTdsform15ghDetNQResult.get(0);

			// Because the entity is managed, changes the caller makes to it are written when Step2
			// commits.
			gEntityManager.getTransaction().begin();

		}
		LOG.info("[FrameworkServices] =>Exiting TDS.QueryTxn -->1");
		return ltbDbtpTdsform15ghDet;

	}

	/**
	 * Commits the open transaction and closes the entity manager.
	 */

	public Boolean UpdateInternalTxnStep2(tbDbtpTdsform15ghDet ltbDbtpTdsform15ghDet) {

		Boolean lStatus = true;

		try {
			gEntityManager.getTransaction().commit();
		}

		catch (Exception ex) {
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
			lStatus = false;
			// Rollback is attempted only while the transaction is still active.
			if (gEntityManager.getTransaction().isActive())
				gEntityManager.getTransaction().rollback();
		}

		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");

		// The entity manager is closed on both the success and the failure path.
		gEntityManager.close();

		return lStatus;

	}

	/**
	 * Wraps the outcome in a TDSForm15GHDtls object, with gRefNo as txnRefNo and pAction as
	 * respCd, and replaces the message's response JSON with it.
	 */
	public JSONObject buildResponse(Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd,
			Object pData) {

		JSONObject lResponse = new JSONObject();
		JSONObject lTDSForm15GHDtls = new JSONObject();
		lTDSForm15GHDtls.put("txnRefNo", gRefNo);
		lTDSForm15GHDtls.put("status", pStatus);
		lTDSForm15GHDtls.put("respCd", pAction);
		lTDSForm15GHDtls.put("extMsg", pExtMsg);
		lTDSForm15GHDtls.put("intMsgCd", pIntMsgCd);
		lTDSForm15GHDtls.put("data", pData);

		lResponse.put("TDSForm15GHDtls", lTDSForm15GHDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);

		return lResponse;
	}
}
