/*
 * Handles a PAN Form 60 request in two passes that share state kept in instance fields. A request
 * whose action is "Confirm" creates a transaction master record and a tbDbtpPanform60Det row at
 * stage INIT. A request with no action is treated as the return after OTP verification: the stored
 * row moves to OTP_V and then to COMPLETED or FAILED, and the master is marked S or F. The
 * reference number, request JSON and entity manager live in fields, so UpdateInternalTxnStep1 must
 * run before UpdateInternalTxnStep2, and buildResponse reads whichever gRefNo was set last.
 * Requests that reach the end are then handed to ProcessPANForm60Ext.
 */
package com.obrorex.db.pannad.panform;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONException;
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

public class ProcessPANForm60 extends ExternalServicesRouter
{
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", ProcessPANForm60.class.toString());
	/**
	 * Replaced at the start of each dispatch; CreateInternalTxn reads the form details from it.
	 */
	private JSONObject gPANFrom60InitialReq = new JSONObject();
	/**
	 * Opened in UpdateInternalTxnStep1 and closed in UpdateInternalTxnStep2, so it is only usable
	 * between those two calls.
	 */
	private  EntityManager gEntityManager = null;
	/**
	 * Set by CreateInternalTxn from the new master record, or by UpdateInternalTxn from trnRefNo;
	 * buildResponse writes it out as txnRefNo.
	 */
	private String gRefNo = null;
	@Override
	public void serviceRequestDispatcher(Message pMessage,SpringCamelContext pContext) throws ExternalServicesRouterException,
	InvalidPayloadException, ClassNotFoundException, URIException, JSONException {
		gPANFrom60InitialReq = pMessage.getRequestObject().getRequestJson();
		// This logs the response JSON the message holds on entry, not the request.
		LOG.debug("[FrameworkServices] =>PANForm60 Request json is -:"+pMessage.getResponseObject().getResponseJson());
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		LOG.debug("[FrameworkServices] =>PANForm60 Request json is -:"+gPANFrom60InitialReq);
		if (gPANFrom60InitialReq.has("action"))
		{
			String lAction = (String)gPANFrom60InitialReq.get("action");
			// Any other action value skips creation here but still reaches ProcessCustom below.
			if(lAction.equals("Confirm"))
			{
				lStatus = CreateInternalTxn(pMessage, pContext);
			}
		}
		else
		{
			// No action: the request comes back after OTP verification
			LOG.debug("[FrameworkServices] =>In else 1");
			gRefNo = gPANFrom60InitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo",gRefNo );
			lUpdateJson.put("txnStage", "OTP_V");
			// False when the stage change is refused, when the lookup does not find exactly one
			// row, or when the commit fails.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gPANFrom60InitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4"+lReqJson);
			 // The nested "req" object replaces the wrapper as the message request, and the header
			 // interface comes from the wrapper's interfaceId, so later handling sees only the
			 // inner request.
			 pMessage.getRequestObject().setRequestJson(lReqJson);

			pMessage.getHeader().setInterfaceId(gPANFrom60InitialReq.getString("interfaceId"));

			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");
			LOG.debug("[FrameworkServices] =>In else 6"+lStatus);
			// For example, if the OTP_V update committed, the row goes to COMPLETED, the master to
			// "S", and the response carries status success, respCd "destroy" and intMsgCd SUC-001.
			if(lStatus)
			{
				LOG.debug("[FrameworkServices] =>In else 7");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo",gRefNo );
				lUpdateJson.put("txnStage", "COMPLETED");
				// Each UpdateInternalTxn call opens a new entity manager through Step1, because
				// the previous one was closed in Step2.
				UpdateInternalTxn(lUpdateJson);
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage,"success","destroy","","SUC-001","");
			}
			else
			{
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo",gRefNo );
				lUpdateJson.put("txnStage", "FAILED");
				Boolean lFailed = UpdateInternalTxn(lUpdateJson);
				// The master is set to "F" only when the FAILED stage was actually stored.
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage,"failure","msg","","","");
			}
		}
		// Exceptions from the extension are caught and dropped, so the dispatcher returns normally
		// with whatever response is on the message at that point.
		try
		{
			ProcessPANForm60Ext lProcessPANForm60Ext = new ProcessPANForm60Ext();
			lStatus = lProcessPANForm60Ext.ProcessCustom(gRefNo, pMessage, pContext);
		}
		catch (Exception e) {}
	}



	/**
	 * Without a PANForm60Dtls node, returns true and leaves gRefNo unchanged. trnAmount is parsed
	 * with new BigDecimal(String), so a non-numeric amount throws NumberFormatException before
	 * anything is posted.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext)
	{
		LOG.info("[FrameworkServices] =>Entering PANForm60.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON =  gPANFrom60InitialReq;
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering PANForm60.CreateInternalTransaction -->11 "+gRefNo);
		if (lRequestJSON.has("PANForm60Dtls"))
		{
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("PANForm60Dtls");
			// The master record is created first because its reference number becomes the key of
			// the detail row.
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId") , new BigDecimal(lNodeJSON.getString("trnAmount")) , "pannad");
			LOG.info("[FrameworkServices] =>Entering PANForm60.CreateInternalTransaction -->111 "+gRefNo);
			tbDbtpPanform60Det ltbDbtpPanform60Det = new tbDbtpPanform60Det();
			ltbDbtpPanform60Det.setTxnRefNo(gRefNo);
			ltbDbtpPanform60Det.setCustomerId(lNodeJSON.getString("customerId"));
			ltbDbtpPanform60Det.setRecipientName(lNodeJSON.getString("recipientName"));
			ltbDbtpPanform60Det.setRecipientAddr(lNodeJSON.getString("recipientAddr"));
			ltbDbtpPanform60Det.setTrnDtls(lNodeJSON.getString("trnDtls"));
			ltbDbtpPanform60Det.setAadhaarNo(lNodeJSON.getString("aadhaarNo"));
			ltbDbtpPanform60Det.setTrnAmount(new BigDecimal(lNodeJSON.getString("trnAmount")));
			ltbDbtpPanform60Det.setAssessedToTax(lNodeJSON.getString("assessedToTax"));
			ltbDbtpPanform60Det.setWardDtls(lNodeJSON.getString("wardDtls"));
			ltbDbtpPanform60Det.setReasonPfPanna(lNodeJSON.getString("reasonForPANNA"));
			ltbDbtpPanform60Det.setIdProof(lNodeJSON.getString("idProof"));
			ltbDbtpPanform60Det.setIdProofId(lNodeJSON.getString("idDescription"));
			ltbDbtpPanform60Det.setAddressProof(lNodeJSON.getString("addressProof"));
			ltbDbtpPanform60Det.setAddressProofId(lNodeJSON.getString("addressProofDescription"));
			// Both dates come from CreateTxnDate at creation; the OTP_V update later replaces the
			// authentication timestamp.
			ltbDbtpPanform60Det.setApplicationDt(lUtils.CreateTxnDate());
			ltbDbtpPanform60Det.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			ltbDbtpPanform60Det.setTxnStage("INIT");
				ltbDbtpPanform60Det.setAuthenticationTs(lUtils.CreateTxnDate());
			// The PostTxn result in "New" mode becomes the method's return value.
			lReturnStatus = lUtils.PostTxn( ltbDbtpPanform60Det , "New");
			LOG.info("[FrameworkServices] =>Entering PANForm60.CreateInternalTransaction -->1");
		}
		return lReturnStatus;
	}
	/**
	 * Moves a stored row to a new stage and returns true only when the change is allowed and the
	 * commit succeeds.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson)
	{
		if (lReqJson.has("trnRefNo"))
		{
			gRefNo = lReqJson.getString("trnRefNo");
		}
		tbDbtpPanform60Det ltbDbtpPanform60Det = UpdateInternalTxnStep1();
		// The check compares the stage stored before the change with the requested one; txnStage
		// is read here ahead of the has test, and every caller in this code supplies it.
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpPanform60Det.getTxnStage(), lReqJson.getString("txnStage"));
		if (lReqJson.has("txnStage") && lStageOk)
		{
			ltbDbtpPanform60Det.setTxnStage(lReqJson.getString("txnStage"));
			if(lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V"))
			{
				Utils lUtils = new Utils();
				ltbDbtpPanform60Det.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}
		// Step2 commits even when the change was refused, but lStageOk then makes the result
		// false.
		return UpdateInternalTxnStep2(ltbDbtpPanform60Det) && lStageOk;
	}
	/**
	 * Looks the row up by gRefNo through a named query. A transaction is begun only when exactly
	 * one row comes back; otherwise a blank new entity is returned and no transaction is open.
	 */
	public tbDbtpPanform60Det UpdateInternalTxnStep1()
	{

		LOG.info("[FrameworkServices] =>Entering PANForm60.UpdateDetailTxn -->1"+gRefNo);
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();

		tbDbtpPanform60Det ltbDbtpPanform60Det = new tbDbtpPanform60Det();

		LOG.info("[FrameworkServices] =>Entering PANForm60.UpdateDetailTxn -->2");
		Query ltbDbtpPanform60DetNQ = gEntityManager.createNamedQuery("pannad.Form60.tbDbtpPanform60Det.Select.PK");
		LOG.info("[FrameworkServices] =>Entering PANForm60.UpdateDetailTxn -->3");

		ltbDbtpPanform60DetNQ.setParameter("Param1", gRefNo);
		LOG.info("[FrameworkServices] =>Entering PANForm60.UpdateDetailTxn -->4");

		List lTbDbtpPanDetNQResult = ltbDbtpPanform60DetNQ.getResultList();

		int lTbDbtpPanDetNQResultLen = lTbDbtpPanDetNQResult.size();

		if  (lTbDbtpPanDetNQResultLen != 1){
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		}
		else
		{
			// The managed entity is changed by the caller and committed in UpdateInternalTxnStep2
			ltbDbtpPanform60Det = (tbDbtpPanform60Det) lTbDbtpPanDetNQResult.get(0);
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting PANForm60.QueryTxn -->1");
		return ltbDbtpPanform60Det;
	}

	/**
	 * Commits the transaction begun in Step1. When none was begun, JPA throws
	 * IllegalStateException on commit, the catch turns that into false, and the entity manager is
	 * closed on every path.
	 */
	public Boolean UpdateInternalTxnStep2 (tbDbtpPanform60Det ptbDbtpPanform60Det)
	{
		Boolean lStatus=true;
		try{
			gEntityManager.getTransaction().commit();
		}
		catch(Exception ex){
			LOG.debug("[FrameworkServices] => Exception  ...."+ex.getMessage());
			lStatus=false;
			if (gEntityManager.getTransaction().isActive())
				gEntityManager.getTransaction().rollback();
			gEntityManager.close();

		}
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		gEntityManager.close();
		return lStatus;
	}
	/**
	 * pAction goes out as respCd and txnRefNo is taken from gRefNo at call time; for example
	 * ("success","destroy","","SUC-001","") gives PANForm60Dtls with status success, respCd
	 * destroy and intMsgCd SUC-001.
	 */
	public JSONObject buildResponse(Message pMessage,String pStatus,String pAction,String pExtMsg,String pIntMsgCd,Object pData)
	{
		JSONObject lResponse = new JSONObject();
		JSONObject lPANForm60Dtls = new JSONObject();
		lPANForm60Dtls.put("txnRefNo", gRefNo);
		lPANForm60Dtls.put("status", pStatus);
		lPANForm60Dtls.put("respCd",pAction);
		lPANForm60Dtls.put("extMsg",pExtMsg);
		lPANForm60Dtls.put("intMsgCd",pIntMsgCd);
		lPANForm60Dtls.put("data",pData);

		lResponse.put("PANForm60Dtls", lPANForm60Dtls);

		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}

}
