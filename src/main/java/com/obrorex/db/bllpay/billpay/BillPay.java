/*
 * Runs a bill payment across two requests. A request whose action is Confirm creates a master
 * transaction and a bill-pay row at stage INIT, then hands off to BillPayExt, which may start an
 * OTP. A later request without an action moves the row to OTP_V, installs the nested "req" payload
 * and its interface id on the message, and marks the row COMPLETED with master status S, or FAILED
 * with F. Each row update goes through UpdateInternalTxn: UpdateInternalTxnStep1 loads the row by
 * reference and customer and opens a transaction, and UpdateInternalTxnStep2 commits it and closes
 * the entity manager. The instance fields carry the request, entity manager and reference between
 * these calls, so the steps rely on being run in this order.
 */
package com.obrorex.db.bllpay.billpay;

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

public class BillPay extends ExternalServicesRouter{
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
		 	.getFrameWorksLogger(
		 			"com.iexceed.obrorex.rest", BillPay.class.toString());

	/**
	 * Request captured at dispatch. CreateInternalTxn reads BillPayDtls from this field rather
	 * than from the message, whose request is replaced later on the no-action path.
	 */
	private JSONObject gBillPayInitialReq = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and committed and closed by UpdateInternalTxnStep2, so
	 * those two must run in that order on the same instance.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Reference shared by every step. It is set from the new master record on Confirm and from
	 * trnRefNo otherwise. It is used as the lookup key and as txnRefNo in every reply.
	 */
	private String gRefNo = null;
	
	@Override
	public void serviceRequestDispatcher(Message pMessage,
			SpringCamelContext pContext)
			throws ExternalServicesRouterException, InvalidPayloadException,
			ClassNotFoundException, URIException, JSONException {
		
        gBillPayInitialReq = pMessage.getRequestObject().getRequestJson();
        LOG.debug("BillPay Request json is -:" + pMessage.getResponseObject().getResponseJson());

        Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
	
		LOG.debug("[FrameworkServices] =>BillPay Request json is -:" + pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>BillPay Request json is -:" + pMessage);
		LOG.debug("[FrameworkServices] =>BillPay Request json is -:" + pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>BillPay Request json is -:" + gBillPayInitialReq);

		// Only the exact action "Confirm" creates a transaction. Any other action falls through to
		// the extension step with nothing written here.
		if(gBillPayInitialReq.has("action")){
			String lAction = (String) gBillPayInitialReq.get("action");
			if(lAction.equals("Confirm")){
				//Create Internal Transaction
				lStatus = CreateInternalTxn(pMessage, pContext);
			}
		}else{
			LOG.debug("[FrameworkServices] =>In else 1 " + gBillPayInitialReq);
			// The no-action path needs trnRefNo and customerid at the top level, plus a
			// BillPayDtls object that holds customerid.
			gRefNo = gBillPayInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 0 " + gBillPayInitialReq.getString("customerid"));
			String CusId = gBillPayInitialReq.getJSONObject("BillPayDtls").getString("customerid");
			LOG.debug("[FrameworkServices] =>In else 0 " + CusId);
			lUpdateJson.put("trnRefNo", gRefNo);
			// OTP_V marks the OTP as verified. UpdateInternalTxn also stamps authenticationTs when
			// it applies this stage.
			lUpdateJson.put("txnStage","OTP_V");
			
			lUpdateJson.put("customerid",gBillPayInitialReq.getString("customerid"));
			lStatus = UpdateInternalTxn(pMessage, lUpdateJson);
			
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = gBillPayInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
			// The inner req object and the payload's interfaceId replace the request and the
			// header, so later processing of this message sees the inner request.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gBillPayInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");
			LOG.debug("[FrameworkServices] =>In else 6" + lStatus);
			// lStatus is the OTP_V update result. It is true only when one row was found, the
			// stage change was allowed and the commit succeeded.
			if(lStatus){
				LOG.debug("[FrameworkServices] =>In else 7");
				
				//Update Internal Transaction Status to completed
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage","COMPLETED");
				lUpdateJson.put("customerid",gBillPayInitialReq.getString("customerid"));
				// The master is set to S whatever this COMPLETED update returns.
				UpdateInternalTxn(pMessage, lUpdateJson);
				
				//Update Main Transaction Status
				lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
				buildResponse(pMessage,"success","destroy","","SUC-001","");
			}else{
				LOG.debug("[FrameworkServices] =>In else 8");
				//Insert Failure status
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", gRefNo);
				lUpdateJson.put("txnStage","FAILED");
				lUpdateJson.put("customerid",gBillPayInitialReq.getString("customerid"));
				//Update Main Transaction Status
				if (UpdateInternalTxn(pMessage, lUpdateJson))
					lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
				buildResponse(pMessage,"failure","msg","","","");
			}
			
		}
		// This step runs on both paths. After the no-action path, the message request is the inner
		// req object, so the extension acts only if that object itself has action Confirm.
		try{
			BillPayExt lBillPayExt = new BillPayExt();
			lStatus = lBillPayExt.ProcessCustom(gRefNo, pMessage, pContext);
		}catch(Exception e){ }
	}
	
	/**
	 * Creates the master transaction for BillPayDtls.customerid and takes its reference as gRefNo.
	 * It then inserts a detail row at stage INIT, copied from the request fields, and returns
	 * PostTxn's result. If BillPayDtls is absent, it writes nothing and returns true.
	 */
	private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) {
		
		LOG.info("[FrameworkServices] =>Entering BillPay.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gBillPayInitialReq;
		Utils lUtils = new Utils();

		LOG.info("[FrameworkServices] =>Entering BillPay.CreateInternalTransaction -->11 " + gRefNo);
		if(lRequestJSON.has("BillPayDtls")){

			JSONObject lNodeJSON = lRequestJSON.getJSONObject("BillPayDtls");
			
			String lTxnType = "Bill Pay";
			gRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerid"), new BigDecimal(0),lTxnType);
			
			LOG.info("[FrameworkServices] =>Entering BillPay.CreateInternalTransaction -->111 " + gRefNo);
			tbDbtpBillPay lTbDbtpBillPay = new tbDbtpBillPay();
			lTbDbtpBillPay.setTxnRefNo(gRefNo);
			lTbDbtpBillPay.setCustomerid(lNodeJSON.getString("customerid"));
			lTbDbtpBillPay.setAccountNo(lNodeJSON.getString("accountNo"));
			lTbDbtpBillPay.setBillType(lNodeJSON.getString("billType"));
			lTbDbtpBillPay.setPaymentType(lNodeJSON.getString("paymentType"));
			lTbDbtpBillPay.setOperatorName(lNodeJSON.getString("operatorName"));
			lTbDbtpBillPay.setMobileNumber(lNodeJSON.getString("mobileNumber"));
			// The amount is read as an int to fit the Integer column.
			lTbDbtpBillPay.setAmount(lNodeJSON.getInt("amount"));
			lTbDbtpBillPay.setNickname(lNodeJSON.getString("nickname"));
			lTbDbtpBillPay.setSubscriberid(lNodeJSON.getString("subscriberid"));
			lTbDbtpBillPay.setTxnStage("INIT");
			lTbDbtpBillPay.setAuthenticationType(lNodeJSON.getString("authenticationType"));

	
			lReturnStatus = lUtils.PostTxn(lTbDbtpBillPay, "New");
			LOG.info("[FrameworkServices] =>Entering BillPay.CreateInternalTransaction -->1");
		}
		return  lReturnStatus;
	}
		
	/**
	 * Moves the stored row for trnRefNo and customerid to the requested txnStage when Utils allows
	 * that transition from the row's current stage. It returns true only if the change is allowed
	 * and the Step2 commit succeeds. A refused change still commits, leaving the row as it was,
	 * but returns false.
	 */
	public Boolean UpdateInternalTxn(Message pMessage, JSONObject pReqJson){
		LOG.info("[FrameworkServices] =>Entering BillPay.UpdateInternalTxn -->1"  + pReqJson.toString());
		if(pReqJson.has("trnRefNo")){
			// Must be set before Step1, which queries by this field, not by the JSON.
			gRefNo = pReqJson.getString("trnRefNo");
		}
		
		tbDbtpBillPay lTbDbtpBillPay = UpdateInternalTxnStep1(pReqJson);
		
		LOG.info("[FrameworkServices] =>Entering BillPay.UpdateInternalTxn -->2"  + pReqJson.has("txnStage"));
		Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpBillPay.getTxnStage(), pReqJson.getString("txnStage"));
		if(pReqJson.has("txnStage") && lStageOk){
			lTbDbtpBillPay.setTxnStage(pReqJson.getString("txnStage"));
			if(pReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")){
				Utils lUtils = new Utils();
				lTbDbtpBillPay.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}
		
		return UpdateInternalTxnStep2(lTbDbtpBillPay) && lStageOk;
	}
	
		/**
		 * Runs the PK named query with gRefNo and customerid. Exactly one match returns that
		 * managed entity and begins a transaction. Zero or several matches return a new, unsaved
		 * entity and begin no transaction, so the Step2 commit fails and returns false.
		 */
		public tbDbtpBillPay UpdateInternalTxnStep1(JSONObject pReqJson){
		LOG.info("[FrameworkServices] =>Entering BillPay.UpdateDetailTxn -->1"  + pReqJson.toString());
		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();
		
		tbDbtpBillPay lTbDbtpBillPay = new tbDbtpBillPay();
		LOG.info("[FrameworkServices] =>Entering BillPay.UpdateDetailTxn -->2");
		Query lTbDbtpBillPayNQ = gEntityManager
			    .createNamedQuery("bllpay.BillPayDB.tbDbtpBillPay.Select.PK");
		LOG.info("[FrameworkServices] =>Entering BillPay.UpdateDetailTxn -->3");
		LOG.info("Paramater to Query 1 : " + gRefNo);
		LOG.info("Paramater to Query 2 : " + pReqJson.getString("customerid"));
		lTbDbtpBillPayNQ.setParameter("Param1", gRefNo);
		lTbDbtpBillPayNQ.setParameter("Param2", pReqJson.getString("customerid"));
		LOG.info("Paramater to Query 1 : " + lTbDbtpBillPayNQ.toString());
		LOG.info("[FrameworkServices] =>Entering BillPay.UpdateDetailTxn -->4");
		
		@SuppressWarnings("unchecked")
		List<tbDbtpBillPay> lTbDbtpBillPayNQResult = lTbDbtpBillPayNQ
				.getResultList();
		int lTbDbtpBillPayNQResultLen = lTbDbtpBillPayNQResult.size();
		
		if (lTbDbtpBillPayNQResultLen != 1) {
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		}else {	
			lTbDbtpBillPay = lTbDbtpBillPayNQResult
					.get(0);
			// Starting the transaction after the load lets the caller's changes to the managed
			// entity be flushed by the commit in Step2.
			gEntityManager.getTransaction().begin();
		}
		LOG.info("[FrameworkServices] =>Exiting BillPay.QueryTxn -->1");
		return  lTbDbtpBillPay;
	}
		
	/**
	 * Commits the transaction from Step1, which writes changes made to the loaded entity; the
	 * parameter is not read. On any exception, including a commit with no active transaction, it
	 * rolls back if the transaction is still active and returns false. The entity manager is
	 * closed on every path, so each update must start again with Step1.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpBillPay pTbDbtpBillPay){
        
        Boolean lStatus = true;

        LOG.debug("[FrameworkServices] => acg");

        try{
            gEntityManager.getTransaction().commit();
        }
        catch (Exception ex){
            LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
            lStatus = false;
            if (gEntityManager.getTransaction().isActive())
                gEntityManager.getTransaction().rollback();
            gEntityManager.close();
        }
        LOG.debug("[FrameworkServices] => poii");
        LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
        gEntityManager.close(); 	
		return  lStatus;
	}
	
	/**
	 * Builds {"BillPayDtls": {...}} from the current gRefNo, the status, pAction under respCd, the
	 * messages and the data. It passes the result through BillPayExt.buildResponse and sets it as
	 * the message response, replacing any earlier one.
	 */
	public JSONObject buildResponse(Message pMessage,String pStatus,String pAction,String pExtMsg,String pIntMsgCd,Object pData) {
		JSONObject lResponse = new JSONObject();
        JSONObject lBillPayDtls = new JSONObject();
        lBillPayDtls.put("txnRefNo" ,gRefNo);
        lBillPayDtls.put("status" ,pStatus);
        lBillPayDtls.put("respCd" ,pAction);
        lBillPayDtls.put("extMsg" ,pExtMsg);
        lBillPayDtls.put("intMsgCd" ,pIntMsgCd);
        lBillPayDtls.put("data" ,pData);
		BillPayExt lBillPayExt = new BillPayExt();
		lBillPayDtls = lBillPayExt.buildResponse(lBillPayDtls);
        lResponse.put("BillPayDtls",lBillPayDtls);
        pMessage.getResponseObject().setResponseJson(lResponse);
        return lResponse;
	}

}
