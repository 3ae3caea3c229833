/*
 * Runs the Atal Pension Yojana flow in two passes chosen by the request's action field. Confirm
 * creates a transaction master and an APY detail row in stage INIT, and then ProcessAPYExt may
 * start OTP generation. A request with no action moves the row to OTP_V and then to COMPLETED or
 * FAILED, marking the master S or F. Instance fields carry the request, the reference and the open
 * EntityManager between methods, so UpdateInternalTxnStep1 must run before UpdateInternalTxnStep2.
 */
package com.obrorex.db.atpsyj.atalpensionyojana;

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

public class ProcessAPY extends ExternalServicesRouter{
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessAPY.class.toString());
	private JSONObject gAPYInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1, then committed and closed by UpdateInternalTxnStep2.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Shared reference number; buildResponse echoes it as txnRefNo, so it must be set before a
	 * response is built.
	 */
	private String gRefNo = null;
	private Date gDOB;
	

	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {
		gAPYInitialReq = pMessage.getRequestObject().getRequestJson();
		LOG.debug("[FrameworkServices] =>APY Request json is -:" + pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		LOG.debug("[FrameworkServices] =>APY Request json is -:"+pMessage.getResponseObject().getResponseJson());

		LOG.debug("[FrameworkServices] =>APY Request json is -:" + gAPYInitialReq);

		// Any other action does nothing here and leaves lStatus true, so ProcessCustom still runs,
		// for example for Query.
		if (gAPYInitialReq.has("action")) {
			String lAction = (String) gAPYInitialReq.get("action");
			if (lAction.equals("Confirm")) {
				lStatus = CreateInternalTxn(pMessage, pContext);
				if (!lStatus)
					buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		} else {
			// No action: OTP has been verified, complete the transaction
			LOG.debug("[FrameworkServices] =>In else 1");
			// This branch reads trnRefNo, req and interfaceId, the keys ProcessAPYExt places in
			// the OTP payload.
			gRefNo = gAPYInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", gRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// A refused or uncommitted move to OTP_V makes lStatus false, so the FAILED branch
			// runs.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gAPYInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// ProcessCustom will read this inner request, not the outer one, when it looks for an
			// action.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gAPYInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");
			LOG.debug("[FrameworkServices] =>In else 6"+lStatus);
			if (lStatus) {
					LOG.debug("[FrameworkServices] =>In else 7");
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
				// The master is marked F only when the FAILED stage itself was committed.
				if (UpdateInternalTxn(lUpdateJson))
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage, "failure", "msg", "", "", "");
			}
		}
		
		try {
			ProcessAPYExt lProcessAPYExt = new ProcessAPYExt();
			// Uses the gRefNo set either by CreateInternalTxn or by the no-action branch above.
			if (lStatus)
				lStatus = lProcessAPYExt.ProcessCustom(gRefNo, pMessage, pContext);
		} catch (Exception e) {
			LOG.error("[FrameworkServices] => APY.ProcessCustom failed", e);
			buildResponse(pMessage, "failure", "msg", "", "", "");
		}
	}
	

	/**
	 * Returns PostTxn's result for a new master and detail row built from APYDtls; without APYDtls
	 * nothing is created, gRefNo is left as it was, and true is returned.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		LOG.info("[FrameworkServices] =>Entering APY.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gAPYInitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering APY.CreateInternalTransaction -->11 " + gRefNo);
		if (lRequestJSON.has("APYDtls")) {
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("APYDtls");
			// The amount arrives as a string; "500.00" becomes a BigDecimal of scale 2, while
			// non-numeric text throws NumberFormatException.
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"),new BigDecimal(lNodeJSON.getString("pensionContributionAmount")),"APY");
			LOG.info("[FrameworkServices] =>Entering APY.CreateInternalTransaction -->111 " + gRefNo);
			tbDbtpApyDet lTbDbtpApyDet = new tbDbtpApyDet();
			lTbDbtpApyDet.setTxnRefNo(gRefNo);
			lTbDbtpApyDet.setCustomerId(lNodeJSON.getString("customerId"));
			lTbDbtpApyDet.setFromAccountNo(lNodeJSON.getString("fromAccountNo"));
			lTbDbtpApyDet.setAmount(new BigDecimal(lNodeJSON.getString("pensionContributionAmount")));
			lTbDbtpApyDet.setContributionFreq(lNodeJSON.getString("contributionFreq"));
			lTbDbtpApyDet.setRelStatus(lNodeJSON.getString("relationshipStat"));
			lTbDbtpApyDet.setSpouseName(lNodeJSON.getString("spouseName"));
			lTbDbtpApyDet.setNomineeName(lNodeJSON.getString("nomineeName"));
			lTbDbtpApyDet.setNomineeRel(lNodeJSON.getString("nomineeRelation"));
			try {
				// SimpleDateFormat is lenient by default, so 2020/13/01 rolls over to 2021/01/01;
				// text in another layout throws ParseException, which is only logged, and gDOB
				// keeps any earlier value.
				gDOB = new SimpleDateFormat("yyyy/MM/dd").parse(lNodeJSON.getString("dobOfNominee"));
			} catch (ParseException pe) {
				LOG.info("In Exception "+ lNodeJSON.getString("dobOfNominee"));
			}
			lTbDbtpApyDet.setDobOfNominee(gDOB);
			LOG.debug("DOB Value" +gDOB);
			lTbDbtpApyDet.setGuardianName(lNodeJSON.getString("guardianName"));
			lTbDbtpApyDet.setBeneficiaryOfSss(lNodeJSON.getString("benOfSSS"));
			lTbDbtpApyDet.setBeneficiaryTaxPayer(lNodeJSON.getString("taxPayer"));
			lTbDbtpApyDet.setBeneficiaryMobilenumber(lNodeJSON.getString("mobileNo"));
			lTbDbtpApyDet.setBeneficiaryEmail(lNodeJSON.getString("emailId"));
			lTbDbtpApyDet.setApplicationDt(lUtils.CreateTxnDate());
			lTbDbtpApyDet.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			lTbDbtpApyDet.setTxnStage("INIT");
			lTbDbtpApyDet.setAuthenticationTs(lUtils.CreateTxnDate());
			lReturnStatus = lUtils.PostTxn(lTbDbtpApyDet,"New");
			LOG.info("[FrameworkServices] =>Entering APY.CreateInternalTransaction -->1");
			
		}
		return lReturnStatus;
	}
	
	/**
	 * Moves the row to txnStage when Utils.isStageChangeAllowed permits it; the commit runs either
	 * way, and the result is true only when the commit succeeds and the move is allowed.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {
		if (lReqJson.has("trnRefNo"))
			gRefNo = lReqJson.getString("trnRefNo");
		tbDbtpApyDet lTbDbtpApyDet = UpdateInternalTxnStep1();
		// txnStage is read before the has check, so callers must supply it.
		Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpApyDet.getTxnStage(), lReqJson.getString("txnStage"));
		if (lReqJson.has("txnStage") && lStageOk) {
			lTbDbtpApyDet.setTxnStage(lReqJson.getString("txnStage"));
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				Utils lUtils = new Utils();
				lTbDbtpApyDet.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}
		return UpdateInternalTxnStep2(lTbDbtpApyDet) && lStageOk;
	}

	/**
	 * Fetches the row by gRefNo through a named query. Only a single match opens a transaction;
	 * otherwise a new empty tbDbtpApyDet is returned and no transaction is begun.
	 */
	public tbDbtpApyDet UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->1" + gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		tbDbtpApyDet lTbDbtpApyDet = new tbDbtpApyDet();
		LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->2");
		Query lTbDbtpApyDetNQ = gEntityManager.createNamedQuery("atpsyj.APY.tbDbtpApyDet.Select.PK");
		LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->3");
		lTbDbtpApyDetNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->4");
		List lTbDbtpApyDetNQResult = lTbDbtpApyDetNQ.getResultList();
		int lTbDbtpApyDetNQResultLen=lTbDbtpApyDetNQResult.size();
		if(lTbDbtpApyDetNQResultLen!=1)
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		else{
			lTbDbtpApyDet = (tbDbtpApyDet) lTbDbtpApyDetNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		
		LOG.info("[FrameworkServices] =>Exiting APY.QueryTxn -->1");
		return lTbDbtpApyDet;
	}
	
	/**
	 * Closes the EntityManager in every outcome, so each update needs a fresh Step1. Under JPA, a
	 * commit with no transaction begun throws IllegalStateException, which is caught here and
	 * yields false.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpApyDet lTbDbtpApyDet) {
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
	
	/**
	 * Overwrites the message's response with one APYDtls object and also returns it; pAction is
	 * stored as respCd.
	 */
	public JSONObject buildResponse(Message pMessage, String pStatus , String pAction,String pExtMsg, String pIntMsgCd,Object pData)
	{
		JSONObject lResponse = new JSONObject();
		JSONObject lAPYDtls = new JSONObject();
		lAPYDtls.put("txnRefNo", gRefNo);
		lAPYDtls.put("status", pStatus);
		lAPYDtls.put("respCd", pAction);
		lAPYDtls.put("extMsg", pExtMsg);
		lAPYDtls.put("intMsgCd", pIntMsgCd);
		lAPYDtls.put("data", pData);
		lResponse.put("APYDtls", lAPYDtls);

		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}
	
	
}
