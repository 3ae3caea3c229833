/*
 * Handles standing-instruction requests in two rounds that share state held in instance fields.
 * When the stored request has a top-level ACTION, "V" is handed to ViewSI. Any other ACTION is
 * recorded by createInternalTxn as an INIT row through PostTxnInsert and then passed to
 * StandingInstructionsExt.ProcessCustom. A request without ACTION carries trnRefNo: the row is
 * moved to OTP_V, the nested "req" JSON is sent to the interface it names through
 * callExternalService, and then the row, the transaction master and the siTxnDtls response are
 * updated. Row updates go through UpdateInternalTxn, which must call Step1 before Step2 because
 * both steps use gEntityManager.
 */
package com.obrorex.db.stnint.standingInstruction;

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

public class StandingInstructions  extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", StandingInstructions.class.toString());
	/**
	 * Holds the last request that contained StandingInstructionReq; on this instance it outlives a
	 * single call until it is replaced.
	 */
	private JSONObject gStandInsInitialReq = new JSONObject();
	private JSONObject gStandInsInitialReqNew = new JSONObject();
	/**
	 * Opened by UpdateInternalTxnStep1 and then merged, committed and closed by
	 * UpdateInternalTxnStep2.
	 */
	private EntityManager gEntityManager = null;
	/**
	 * Set by createInternalTxn or taken from trnRefNo. Every response built by buildResponse
	 * echoes it, and UpdateInternalTxnStep1 uses it as the lookup key.
	 */
	private String txnRefNo = null;
	JSONObject gFinalResp = new JSONObject();
	private JSONObject gCustomer360res = null;
	/**
	 * Handles the initial standing instruction request (ACTION present) and
	 * the follow-up request that carries the transaction reference.
	 */
	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException {
		LOG.debug("Enter StandingInstructions class");
		// The stored request is replaced only when this key is present; otherwise the value from
		// an earlier call on the same instance stays in place.
		if(pMessage.getRequestObject().getRequestJson().has("StandingInstructionReq")) {
			this.gStandInsInitialReq = pMessage.getRequestObject().getRequestJson();
			
		}
		
		
		Boolean lStatus = true;
		JSONObject lUpdateJson = new JSONObject();
		LOG.debug("[FrameworkServices] =>StandingInstructions Request json is -:" + pMessage);
		LOG.debug("[FrameworkServices] =>StandingInstructions Request json is -:" + pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>StandingInstructions Request json is -:" + this.gStandInsInitialReq);

		boolean intTxnCreateFlag = false;
		boolean processStatusFlag = false;
		// The top-level ACTION key chooses the branch: present means a new or view request, absent
		// means the follow-up that carries trnRefNo.
		if(gStandInsInitialReq.has("ACTION")) {
			LOG.debug("After 360 call....pMessage " + pMessage.getRequestObject().getRequestJson());
			// The stored request and the fixed interface id are written back onto the message
			// before ViewSI or ProcessCustom read it.
			pMessage.getRequestObject().setRequestJson(gStandInsInitialReq);
			LOG.debug("After calling 360 Interface Id......." + pMessage.getHeader().getInterfaceId());
			
			pMessage.getHeader().setInterfaceId("stnint__StandingInstruction");
			LOG.debug("After Setting pMessage....." + pMessage.getRequestObject().getRequestJson());
			LOG.debug("inside si class for view si");
			// This test is case-sensitive, whereas createInternalTxn matches C, M and D with
			// equalsIgnoreCase.
			if(gStandInsInitialReq.getString("ACTION").equals("V")) {
			
				ViewSI viewSi = new ViewSI();
				viewSi.getStandingInstructions(pMessage, pContext);
				
				return;
			}
			// A ParseException from the start or end date builds a failed response with respCd
			// "disp". intTxnCreateFlag stays false, so ProcessCustom is not called.
			try {
				
				intTxnCreateFlag = createInternalTxn(pMessage);
			} catch (ParseException e1) {
				LOG.error("[FrameworkServices] =>StandingInstructions date not dd-MM-yyyy", e1);
				buildResponse(pMessage,false,"disp","","","");
			}
			LOG.debug("[FrameworkServices] =>StandingInstructions intTxnCreateFlag -:" + intTxnCreateFlag);

			if(intTxnCreateFlag) {
				try {
					// Call processcustom method
					StandingInstructionsExt lProcessSIExt = new StandingInstructionsExt();
					processStatusFlag = lProcessSIExt.ProcessCustom(txnRefNo, pMessage, this.gCustomer360res, pContext);
					
					LOG.debug("[FrameworkServices] =>StandingInstructions processStatusFlag -:" + processStatusFlag);

				}catch(Exception e) {
					// If ProcessCustom throws, the row is marked FAILED, which UpdateInternalTxn
					// applies only when Utils allows that stage change.
					LOG.error("[FrameworkServices] =>StandingInstructions ProcessCustom failed", e);
					lUpdateJson.put("trnRefNo", txnRefNo);
					lUpdateJson.put("txnStage", "FAILED");
					UpdateInternalTxn(lUpdateJson);
					buildResponse(pMessage,false,"disp","","","");
				}
			}else {
				LOG.debug("[FrameworkServices] =>StandingInstructions intTxnCreateFlag -:" + intTxnCreateFlag);
	
			}

		}
		else{
			

			LOG.debug("[FrameworkServices] =>StandingInstructions intTxnCreateFlag -:" + intTxnCreateFlag);

			// In the follow-up round the current request replaces the stored one, and its trnRefNo
			// becomes the key for every later update in this call.
			this.gStandInsInitialReq = pMessage.getRequestObject().getRequestJson();
			LOG.debug("[FrameworkServices] =>In else 1");
			LOG.debug("in else 1 "+gStandInsInitialReq.getString("trnRefNo"));
			this.txnRefNo = this.gStandInsInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo", txnRefNo);
			lUpdateJson.put("txnStage", "OTP_V");
			// lStatus is false when the stage change to OTP_V is refused or its commit fails.
			lStatus = UpdateInternalTxn(lUpdateJson);
			LOG.debug("[FrameworkServices] =>In else 3");
			JSONObject lReqJson = this.gStandInsInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4"+lReqJson);
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(this.gStandInsInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			// call the external service
			Utils lUtils = new Utils();
			StandingInstructionsExt lProcessSIExt = new StandingInstructionsExt();
			LOG.debug("[FrameworkServices] =>In else 5A");
			// Because of short-circuiting, a false lStatus from the OTP_V update means
			// callExternalService is never invoked and the FAILED path runs.
			lStatus = lStatus && lProcessSIExt.callExternalService(pMessage);
			LOG.debug("[FrameworkServices] =>In else 6"+lStatus);
			if(lStatus) 
			{
				LOG.debug("[FrameworkServices] =>In else 7");
				//update the internal transaction
				lUpdateJson = new JSONObject();
				//Build response
				JSONObject lBuildResp = buildResponse(pMessage,true,"destroy","","SUC-001","");
				// The status flag read here comes from the response built on the line above, and
				// that flag decides between recording SUCCESS and FAILURE.
				if(lBuildResp.getJSONObject("siTxnDtls").getBoolean("status")) {

					// A failure while recording completion is only logged; the transaction master
					// update and the response still go ahead.
					try {
						
						lUpdateJson.put("trnRefNo", txnRefNo);
						lUpdateJson.put("ExtRefNo", lBuildResp.getJSONObject("siTxnDtls").getString("data"));
						lUpdateJson.put("txnStage", "COMPLETED");
						lUpdateJson.put("ExtStatus", "SUCCESS");
						UpdateInternalTxn(lUpdateJson);
						
					}catch(Exception e) {
						
						LOG.error("Exception in updating internal transaction..",e);
					}
					
				}else {
					
					
					lUpdateJson.put("trnRefNo", txnRefNo);
					lUpdateJson.put("txnStage", "COMPLETED");
					lUpdateJson.put("ExtStatus", "FAILURE");
					UpdateInternalTxn(lUpdateJson);
					
				}
				
				// update the txn master
				lUtils.UpdateTxnMaster(pMessage, this.txnRefNo,"S");
				//Send response
				pMessage.getResponseObject().setResponseJson(lBuildResp);
			}

			else
			{
				
				// The external call failed or the OTP_V update was refused, so the row is moved to
				// FAILED.
				LOG.debug("[FrameworkServices] =>In else 8");
				lUpdateJson = new JSONObject();
				lUpdateJson.put("trnRefNo", txnRefNo);
				lUpdateJson.put("txnStage", "FAILED");
				// The transaction master is set to "F" only when the FAILED update itself was
				// accepted and committed.
				Boolean lFailed = UpdateInternalTxn(lUpdateJson);
				//Build response
				JSONObject lBuildResp = buildResponse(pMessage,false,"disp","","","");
				if (lFailed)
					lUtils.UpdateTxnMaster(pMessage, this.txnRefNo,"F");
				pMessage.getResponseObject().setResponseJson(lBuildResp);
			}

		}


		LOG.debug("Exit StandingInstructions class");
	}



	/**
	 * Returns false when there is no StandingInstructionReq. Otherwise it creates a transaction
	 * master entry with amount 0 and type "SI" before looking at ACTION, so a reference exists
	 * even for an unrecognised action. Action C copies the full beneficiary and schedule details,
	 * M and D copy only a few fields, and every branch sets stage INIT. The entity is then
	 * persisted with the action "New", and PostTxn's result is returned.
	 */
	private Boolean createInternalTxn(Message pMessage) throws ParseException
	{
		LOG.info("[FrameworkServices] =>Entering StandingInstructions.createInternalTxn -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = pMessage.getRequestObject().getRequestJson();
		Utils lUtils = new Utils();
		String lTxnType = "SI";


		LOG.info("[FrameworkServices] =>Entering StandingInstructions.createInternalTxn -->2 "+this.txnRefNo);
		if (lRequestJSON.has("StandingInstructionReq"))
		{
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("StandingInstructionReq");
			this.txnRefNo = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("CUSTOMER_ID"), new BigDecimal(0), lTxnType);
			tbDbtpStandingInstruction ltbDbtpStandingInstruction = new tbDbtpStandingInstruction();

			if (lNodeJSON.getString("ACTION").equalsIgnoreCase("C"))
			{
				ltbDbtpStandingInstruction.setTxnRefNo(this.txnRefNo);
				ltbDbtpStandingInstruction.setFromAccountNo(lNodeJSON.getString("FROM_ACCOUNT_NO") );
				ltbDbtpStandingInstruction.setBeneficiaryId(lNodeJSON.getString("BENEFICIARY_ID") );
				ltbDbtpStandingInstruction.setBeneficiaryType(lNodeJSON.getString("BENEFICIARY_TYPE") );
				ltbDbtpStandingInstruction.setBeneficiaryName(lNodeJSON.getString("BENEFICIARY_NAME") );
				ltbDbtpStandingInstruction.setBeneficiaryShortName(lNodeJSON.getString("BENEFICIARY_SHORT_NAME") );
				ltbDbtpStandingInstruction.setBeneficiaryAccountNo(lNodeJSON.getString("BENEFICIARY_ACCOUNT_NO") );
				ltbDbtpStandingInstruction.setBeneficiaryIfsc(lNodeJSON.getString("BENEFICIARY_IFSC") );
				ltbDbtpStandingInstruction.setBeneficiaryAccountType(lNodeJSON.getString("BENEFICIARY_ACCOUNT_TYPE") );
				ltbDbtpStandingInstruction.setBeneficiaryMobilenumber(lNodeJSON.getString("BENEFICIARY_MOBILENUMBER") );
				ltbDbtpStandingInstruction.setBeneficiaryMmid(lNodeJSON.getString("BENEFICIARY_MMID") );
				ltbDbtpStandingInstruction.setBeneficiaryVpa(lNodeJSON.getString("BENEFICIARY_VPA") );
				ltbDbtpStandingInstruction.setBeneficiaryAadharNo(lNodeJSON.getString("BENEFICIARY_AADHAR_NO") );
				ltbDbtpStandingInstruction.setBeneficiaryEmail(lNodeJSON.getString("BENEFICIARY_EMAIL") );
				ltbDbtpStandingInstruction.setBeneficiaryBankName(lNodeJSON.getString("BENEFICIARY_BANK_NAME") );
				ltbDbtpStandingInstruction.setBeneficiaryBankAddress(lNodeJSON.getString("BENEFICIARY_BANK_ADDRESS") );


				ltbDbtpStandingInstruction.setAction(lNodeJSON.has("ACTION") ? lNodeJSON.getString("ACTION") : null);
				ltbDbtpStandingInstruction.setSiFrequency(lNodeJSON.has("FREQUENCY") ? lNodeJSON.getString("FREQUENCY") : null); 
				// The amount arrives as a string and is parsed directly; for example "1500.50"
				// becomes a BigDecimal with scale 2.
				ltbDbtpStandingInstruction.setTransferAmount(new BigDecimal(lNodeJSON.getString("TRANSFER_AMOUNT") ));
				//				dd-MM-yyyy
				SimpleDateFormat dateFmt = new SimpleDateFormat("dd-MM-yyyy");
				Date lStartDate = null;
				// A start or end date that is absent stays null on the entity.
				if (lNodeJSON.has("SI_START_DATE")) {
					String llStartDate = lNodeJSON.getString("SI_START_DATE");
					lStartDate = dateFmt.parse(llStartDate);



				}
				Date lEndDate = null;	
				if (lNodeJSON.has("SI_END_DATE")) {
					String llEndDate = lNodeJSON.getString("SI_END_DATE");
					lEndDate = dateFmt.parse(llEndDate);
				}

				ltbDbtpStandingInstruction.setStartDate(lStartDate);
				ltbDbtpStandingInstruction.setEndDate(lEndDate);

				ltbDbtpStandingInstruction.setTotalNoPayments(new BigDecimal(lNodeJSON.getString("TOTAL_NO_PAYMENTS") ));
				ltbDbtpStandingInstruction.setRemarks(lNodeJSON.has("REMARKS") ? lNodeJSON.getString("REMARKS") : null);
				ltbDbtpStandingInstruction.setTxnStage("INIT");


				ltbDbtpStandingInstruction.setAuthenticationType(lNodeJSON.has("AUTHENTICATION_TYPE") ? lNodeJSON.getString("AUTHENTICATION_TYPE") : null);
				ltbDbtpStandingInstruction.setAuthenticationTs(lUtils.CreateTxnDate());


			}
			else if (lNodeJSON.getString("ACTION").equalsIgnoreCase("M"))
			{
				ltbDbtpStandingInstruction.setTxnRefNo(this.txnRefNo);
				ltbDbtpStandingInstruction.setFromAccountNo(lNodeJSON.has("FROM_ACCOUNT_NO") ? lNodeJSON.getString("FROM_ACCOUNT_NO") : null );

				ltbDbtpStandingInstruction.setAction(lNodeJSON.has("ACTION") ? lNodeJSON.getString("ACTION") : null);

				ltbDbtpStandingInstruction.setTransferAmount(lNodeJSON.has("TRANSFER_AMOUNT") ? new BigDecimal(lNodeJSON.getString("TRANSFER_AMOUNT") ) : null);

				ltbDbtpStandingInstruction.setTxnStage("INIT");
			}
			else if (lNodeJSON.getString("ACTION").equalsIgnoreCase("D"))
			{

				ltbDbtpStandingInstruction.setTxnRefNo(this.txnRefNo);
				ltbDbtpStandingInstruction.setFromAccountNo(lNodeJSON.has("FROM_ACCOUNT_NO") ? lNodeJSON.getString("FROM_ACCOUNT_NO") : null );
				ltbDbtpStandingInstruction.setAction(lNodeJSON.has("ACTION") ? lNodeJSON.getString("ACTION") : null);

				ltbDbtpStandingInstruction.setTxnStage("INIT");
			}



			// Whatever PostTxn returns, or false if it throws, becomes the method's result and
			// decides whether ProcessCustom runs.
			PostTxnInsert lUTxn = new PostTxnInsert();
			try
			{
				lReturnStatus = lUTxn.PostTxn(ltbDbtpStandingInstruction,"New");
			}
			catch(Exception e)
			{
				LOG.error(""+e);
				lReturnStatus = false;
			}
			LOG.info("[FrameworkServices] =>Entering StandingInstructions.createInternalTxn --> ltbDbtpStandingInstruction   lReturnStatus :"+lReturnStatus);
		}
		else
		{
			lReturnStatus =false;
		}


		return lReturnStatus;
	}
	
	/**
	 * Loads the row for trnRefNo, then checks with Utils.isStageChangeAllowed whether the
	 * requested txnStage may follow the current one. Stage, external reference, external status
	 * and, for OTP_V, the authentication time change only when that check passes. Step2 always
	 * merges and commits, and the result is the Step2 outcome AND the check. For example, a
	 * refused change with a successful commit returns false.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson) {
		if (lReqJson.has("trnRefNo")) {
			this.txnRefNo = lReqJson.getString("trnRefNo");
		}
		tbDbtpStandingInstruction ltbDbtpStandingInstruction = UpdateInternalTxnStep1();
		Boolean lStageOk = Utils.isStageChangeAllowed(ltbDbtpStandingInstruction.getTxnStage(), lReqJson.getString("txnStage"));

		if (lReqJson.has("txnStage") && lStageOk)
		{
			ltbDbtpStandingInstruction.setTxnStage(lReqJson.getString("txnStage"));
			if (lReqJson.has("ExtRefNo")) {
				ltbDbtpStandingInstruction.setExternalRefNo(lReqJson.getString("ExtRefNo"));
			}
			if (lReqJson.has("ExtStatus")) {
				ltbDbtpStandingInstruction.setExternalStatus(lReqJson.getString("ExtStatus"));
			}

			// Reaching OTP_V also refreshes the authentication timestamp.
			if (lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")) {
				//update authentication ts
				Utils lUtils = new Utils();
				ltbDbtpStandingInstruction.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}		

		return UpdateInternalTxnStep2(ltbDbtpStandingInstruction) && lStageOk;
	}
	

	/**
	 * Runs the named query with Param1 set to txnRefNo. When exactly one row comes back, it is
	 * returned and a transaction is begun on gEntityManager. With zero rows or several rows, a new
	 * empty entity is returned and no transaction is begun.
	 */
	public tbDbtpStandingInstruction UpdateInternalTxnStep1() {
		LOG.info("[FrameworkServices] =>Entering SI - UpdateInternalTxnStep1 -->1"+this.txnRefNo);

		Utils lUtils = new Utils();
		gEntityManager = lUtils.getEntityManager();	
		tbDbtpStandingInstruction ltbDbtpStandingInstruction = new tbDbtpStandingInstruction();
		LOG.info("[FrameworkServices] =>Entering SI - UpdateInternalTxnStep1 -->2");
		// Named query looking up the record by transaction reference
		Query ltbDbtpStandingInstructionQ = gEntityManager.createNamedQuery("stnint.SI.tbDbtpStandingInstruction.Select.PK");
		LOG.info("[FrameworkServices] =>Entering SI - UpdateInternalTxnStep1 -->3");
		ltbDbtpStandingInstructionQ.setParameter("Param1",this.txnRefNo);
		LOG.info("[FrameworkServices] =>Entering SI - UpdateInternalTxnStep1 -->4");

		List ltbDbtpStandingInstructionQResult = ltbDbtpStandingInstructionQ.getResultList();

		int ltbDbtpStandingInstructionQResultLen = ltbDbtpStandingInstructionQResult.size();

		if(ltbDbtpStandingInstructionQResultLen !=1) 
		{
			LOG.debug("[FrameworkServices] => No single record returned  ....");
		}
		else
		{
			ltbDbtpStandingInstruction =  (tbDbtpStandingInstruction) ltbDbtpStandingInstructionQResult.get(0);
			gEntityManager.getTransaction().begin();

		}

		LOG.info("[FrameworkServices] =>Exiting CashTransaction.QueryTxn -->1");
		return ltbDbtpStandingInstruction;
	}

	/**
	 * Merges the entity and commits the transaction that Step1 began, using the same
	 * gEntityManager. Any exception gives false after a rollback if the transaction is active, and
	 * the manager is closed on both paths.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpStandingInstruction ltbDbtpStandingInstruction) {
		Boolean lStatus = true;
		try
		{
			gEntityManager.merge(ltbDbtpStandingInstruction);
			gEntityManager.getTransaction().commit();
		} 
		catch (Exception ex) 
		{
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
	 * Wraps trnRefNo, status, respCd (taken from pAction, such as "disp" or "destroy"), the
	 * message fields and data in a siTxnDtls object. The result is set as the message response and
	 * also returned, so callers can inspect it and set it again.
	 */
	public JSONObject buildResponse(Message pMessage,Boolean pStatus,String pAction,String pExtMsg,String pIntMsgCd, Object pData)
	{
		JSONObject lResponse = new JSONObject();
		JSONObject lSiTxnDtls = new JSONObject();
		lSiTxnDtls.put("trnRefNo", this.txnRefNo);
		lSiTxnDtls.put("status", pStatus);
		lSiTxnDtls.put("respCd", pAction);
		lSiTxnDtls.put("extMsg", pExtMsg);
		lSiTxnDtls.put("intMsgCd", pIntMsgCd);
		lSiTxnDtls.put("data", pData);	
		lResponse.put("siTxnDtls", lSiTxnDtls);
		pMessage.getResponseObject().setResponseJson(lResponse );
		
		return lResponse;
	}

}
