/*
 * Handles loan payment requests in two passes, chosen by the request JSON. A request with action
 * Confirm stores a new loan payment row at stage INIT, under a reference from
 * Utils.CreateTxnMaster. A request without action carries trnRefNo, req and interfaceId; it moves
 * that row to OTP_V, swaps req in as the message's request, then marks the row COMPLETED or FAILED
 * and answers through buildResponse. Both branches then pass gRefNo and the message to
 * LoanPaymentExt.ProcessCustom. Stage updates share gEntityManager: UpdateInternalTxnStep1 loads
 * the row and opens a transaction, and UpdateInternalTxnStep2 commits and closes it, so Step1 must
 * run first.
 */
package com.obrorex.db.lnpymt.loanpayment;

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

public class LoanPayment extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", LoanPayment.class.toString());
	/**
	 * Request JSON as received; CreateInternalTxn reads its LoanPaymentDtls from here.
	 */
	private JSONObject gLPInitialReq;
	/**
	 * Set by UpdateInternalTxnStep1 and used by UpdateInternalTxnStep2; it stays null until Step1
	 * has run.
	 */
	private EntityManager gEntityManager;
	/**
	 * Current transaction reference. CreateInternalTxn sets it, as do the no-action branch and
	 * UpdateInternalTxn whenever its input has trnRefNo; buildResponse reports it.
	 */
	private String gRefNo;
	/**
	 * These hold the last dates that parsed. A failed parse leaves the earlier value in place
	 * (null on a new instance), and that earlier value is what gets stored.
	 */
	private Date gAmountDueDate;
	private Date gPayableDueDate;
	
	public LoanPayment(){
		
		gLPInitialReq = new JSONObject();
		gEntityManager = null;
		gRefNo = null;
	}

	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException,URIException, JSONException
	{
		//Read Request Json from Message
		gLPInitialReq = pMessage.getRequestObject().getRequestJson();	
		LOG.debug("[FrameworkServices] =>LP Request json is -:" + pMessage.getResponseObject().getResponseJson());
		Boolean lStatus= true;
		JSONObject lUpdateJson= new JSONObject();
		
		LOG.debug("[FrameworkServices] =>LP Request json is -:" + pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>LP Request json is -:" + gLPInitialReq);
		
		
		if(gLPInitialReq.has("action"))
		{
			String lAction = (String)gLPInitialReq.get("action");
			// Any other action value, such as Query, creates nothing here and is left to
			// ProcessCustom.
			if (lAction.equals("Confirm"))
			{
				// Sets gRefNo, which ProcessCustom below needs so it can send the reference with
				// the OTP request.
				lStatus= CreateInternalTxn(pMessage,pContext);
			}
		}
		else
		{
			LOG.debug("[FrameworkServices] =>In else 1");
			//read the transaction reference number from the request
			gRefNo= gLPInitialReq.getString("trnRefNo");
			LOG.debug("[FrameworkServices] =>In else 2");
			lUpdateJson.put("trnRefNo",gRefNo);
			lUpdateJson.put("txnStage","OTP_V");
		    // Moves the stored row to OTP_V. The result is false if no single row matches
		    // trnRefNo, the stage change is refused or the commit fails.
		    lStatus = UpdateInternalTxn(lUpdateJson);
		    LOG.debug("[FrameworkServices] =>In else 3");
		    
		    //1.Initialize the original request
			//2.Set the interface Id
			
			JSONObject lReqJson = gLPInitialReq.getJSONObject("req");
			LOG.debug("[FrameworkServices] =>In else 4" +lReqJson );
			// The nested req replaces the wrapper as the message's request, and interfaceId
			// reroutes the message, so anything that reads the request later, ProcessCustom
			// included, sees req and not the wrapper.
			pMessage.getRequestObject().setRequestJson(lReqJson);
			pMessage.getHeader().setInterfaceId(gLPInitialReq.getString("interfaceId"));
			LOG.debug("[FrameworkServices] =>In else 5");
			Utils lUtils = new Utils();
			LOG.debug("[FrameworkServices] =>In else 5A");
			LOG.debug("[FrameworkServices] =>In else 6" +lStatus);
		// Only a successful OTP_V update leads to COMPLETED, and the COMPLETED update's own result
		// is ignored. On the failure path the master record is set to F only if FAILED was
		// actually stored.
		if (lStatus)
		{
			LOG.debug("[FrameworkServices] =>In else 7");
			//set response json
			lUpdateJson= new JSONObject();
			lUpdateJson.put("trnRefNo",gRefNo);
			lUpdateJson.put("txnStage","COMPLETED");
		    UpdateInternalTxn(lUpdateJson);
		    
		    lUtils.UpdateTxnMaster(pMessage,gRefNo, "S");
		    // A success response carries respCd destroy and code SUC-001; a failure response
		    // carries respCd msg and no code.
		    buildResponse(pMessage,"success","destroy","","SUC-001","");
		}
		else
		{
			LOG.debug("[FrameworkServices] =>In else 8");// Payement failed
			lUpdateJson= new JSONObject();
			lUpdateJson.put("trnRefNo",gRefNo);
			lUpdateJson.put("txnStage","FAILED");
		    Boolean lFailed = UpdateInternalTxn(lUpdateJson);
		    if (lFailed)
		    	lUtils.UpdateTxnMaster(pMessage,gRefNo,"F");
			buildResponse(pMessage,"failure","msg","","","");		
		}
	}
		
    // Runs after either branch. Any exception it throws, including one from OTP generation, is
    // swallowed here, so the caller never sees it.
    try{
    	LoanPaymentExt lLoanPaymentExt = new LoanPaymentExt();
    	lStatus = lLoanPaymentExt.ProcessCustom(gRefNo, pMessage, pContext);
			}
    	catch(Exception exp){}
    }
	
	
	
	
	//Method to create Internal Transaction on initial Request
private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext) 
	{
	// Returns true without touching the database when LoanPaymentDtls is missing, and gRefNo then
	// keeps its earlier value. Otherwise it returns the result of Utils.PostTxn in mode New.
	LOG.info("[FrameworkServices] =>Entering LP.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
		JSONObject lRequestJSON = gLPInitialReq;		
		Utils lUtils = new Utils();
		LOG.info("[FrameworkServices] =>Entering LP.CreateInternalTransaction -->11 " +gRefNo);
		if( lRequestJSON.has("LoanPaymentDtls") )
		{
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("LoanPaymentDtls");
			//Create and set the RefNo for the Transaction 
			//Generate the RefNo using java Function
			gRefNo = lUtils.CreateTxnMaster(pMessage,  lNodeJSON.getString("customerId"), new BigDecimal(lNodeJSON.getString("outstandingBalance")),"LP" );
		
			LOG.info("[FrameworkServices] =>Entering LP.CreateInternalTransaction -->111 " +gRefNo);
			tbDbtpLoanPayment lTbDbtpLoanPayment =  new tbDbtpLoanPayment();
			lTbDbtpLoanPayment.setTxnRefNo(gRefNo);
			lTbDbtpLoanPayment.setCustomerId(lNodeJSON.getString("customerId"));
			lTbDbtpLoanPayment.setLoanAccountNo(lNodeJSON.getString("loanAccountNo"));
			lTbDbtpLoanPayment.setLoanAccountBranch(lNodeJSON.getString("branch"));
			lTbDbtpLoanPayment.setCurrency(lNodeJSON.getString("currency"));
			lTbDbtpLoanPayment.setAmountDue(lNodeJSON.getString("amountDue"));
			lTbDbtpLoanPayment.setPrincipal(lNodeJSON.getString("principal"));
			lTbDbtpLoanPayment.setInterest(lNodeJSON.getString("interest"));
			lTbDbtpLoanPayment.setAmountOverdue(lNodeJSON.getString("amountDue"));
			try
			{
				// amountDueDate must match dd-MMM-yyyy, with month abbreviations in the default
				// locale, while payableDueDate below must match yyyy-MM-dd.
				gAmountDueDate = new SimpleDateFormat("dd-MMM-yyyy").parse(lNodeJSON.getString("amountDueDate"));
			} 
			catch (ParseException pe) 
			{
				LOG.info("In Exception 1 " + lNodeJSON.getString("amountDueDate"));
			}
			
			lTbDbtpLoanPayment.setAmountDueDate(gAmountDueDate);
			lTbDbtpLoanPayment.setPaymentAmount(lNodeJSON.getString("paymentAmount"));
			lTbDbtpLoanPayment.setPaymentAccountNo(lNodeJSON.getString("paymentAccountNo"));
			try
			{
				gPayableDueDate = new SimpleDateFormat("yyyy-MM-dd").parse(lNodeJSON.getString("payableDueDate"));
			} 
			catch (ParseException pe) 
			{
				LOG.info("In Exception 2 " + lNodeJSON.getString("payableDueDate"));
			}
			lTbDbtpLoanPayment.setPaymentDate(gPayableDueDate);
			lTbDbtpLoanPayment.setRemarks(lNodeJSON.getString("remarks"));
			lTbDbtpLoanPayment.setAuthenticationType(lNodeJSON.getString("authenticationType"));
			
			// New rows start at INIT. Later stages (OTP_S, OTP_V, COMPLETED, FAILED) are applied
			// through UpdateInternalTxn, subject to Utils.isStageChangeAllowed.
			lTbDbtpLoanPayment.setTxnStage("INIT");
			// The authentication timestamp is set when the row is created and set again when the
			// stage becomes OTP_V.
			lTbDbtpLoanPayment.setAuthenticationTs(lUtils.CreateTxnDate());
			lReturnStatus = lUtils.PostTxn(lTbDbtpLoanPayment,"New");
			LOG.info("[FrameworkServices] =>Entering APY.CreateInternalTransaction -->1");
		} 
		return lReturnStatus;
	}

	/**
	 * Loads the row for trnRefNo, or for the current gRefNo when trnRefNo is absent. It applies
	 * txnStage if Utils.isStageChangeAllowed permits the change from the stored stage, then
	 * commits.
	 */
	public Boolean UpdateInternalTxn(JSONObject lReqJson)
	{
		if( lReqJson.has("trnRefNo") )
		{
			gRefNo = lReqJson.getString("trnRefNo");
		}
		// Load the loan payment details based on RefNo.
		tbDbtpLoanPayment lTbDbtpLoanPayment = UpdateInternalTxnStep1();
		// txnStage is read here before the has check below, so the input must contain it.
		Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpLoanPayment.getTxnStage(), lReqJson.getString("txnStage"));
		
		if( lReqJson.has("txnStage") && lStageOk)
		{
			lTbDbtpLoanPayment.setTxnStage(lReqJson.getString("txnStage"));
			if(lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V"))
			{
				Utils lUtils = new Utils();
				lTbDbtpLoanPayment.setAuthenticationTs(lUtils.CreateTxnDate());
			}
		}
				// Update the record using the updated object
		return UpdateInternalTxnStep2(lTbDbtpLoanPayment) && lStageOk;
		
	}
	/**
	 * Gets a fresh EntityManager and runs the named query with Param1 bound to gRefNo. It begins a
	 * transaction only when exactly one row comes back; that row is managed, so setter calls on it
	 * are written at commit. With zero or several rows it returns a new unsaved object, and no
	 * transaction is open.
	 */
	public tbDbtpLoanPayment UpdateInternalTxnStep1()
	{
		LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->1"+gRefNo);
		Utils lUtils = new Utils();
    	 gEntityManager = lUtils.getEntityManager();
		//Create the tbDbtpLoanPayment object
		tbDbtpLoanPayment lTbDbtpLoanPayment =new tbDbtpLoanPayment();
		LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->2");
	    // Create the query with requested parameters
	   Query lTbDbtpLoanPaymentNQ = gEntityManager.createNamedQuery("lnpymt.LP.tbDbtpLoanPayment.Select.PK");
	   LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->3");
	   lTbDbtpLoanPaymentNQ.setParameter("Param1", gRefNo);
	   LOG.info("[FrameworkServices] =>Entering APY.UpdateDetailTxn -->4");
	   List<tbDbtpLoanPayment> lTbDbtpLoanPaymentNQResult = lTbDbtpLoanPaymentNQ.getResultList();
	   //Check the size of the list, if more than one only log it
	   int lTbDbtpLoanPaymentNQResultLen = lTbDbtpLoanPaymentNQResult.size();
	   // For example, with 0 or 2 rows no transaction begins, so commit in Step2 throws
	   // IllegalStateException, which is caught there and gives false.
	   if ( lTbDbtpLoanPaymentNQResultLen != 1 )
	   {
		   LOG.debug("[FrameworkServices] => No single record returned  ....");
	   }
	   else
	   {
		   lTbDbtpLoanPayment =  lTbDbtpLoanPaymentNQResult.get(0);
		   gEntityManager.getTransaction().begin();
	   }
		LOG.info("[FrameworkServices] =>Exiting APY.QueryTxn -->1");
		
		return lTbDbtpLoanPayment;
	}

	/**
	 * Commits the transaction on the gEntityManager from the last Step1 call. The argument is not
	 * read: changes reach the database only because the entity is managed by that EntityManager.
	 * Returns false when commit throws, after rolling back any transaction still active.
	 */
	public Boolean UpdateInternalTxnStep2(tbDbtpLoanPayment lTbDbtpLoanPayment)
	{
		Boolean lStatus = true;
		try
		{
			gEntityManager.getTransaction().commit();
		}
		catch(Exception ex)
		{
			LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());
	        lStatus = false;
	        if (gEntityManager.getTransaction().isActive())
	        	gEntityManager.getTransaction().rollback();
	        gEntityManager.close();
		}
		
		LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");
		// Closes the EntityManager on both paths, so any later update must call Step1 again to get
		// a new one.
		gEntityManager.close();
		 
		return lStatus;
	}

	/**
	 * Wraps the fields under LoanPaymentDtls, taking txnRefNo from this instance's gRefNo and
	 * sending pAction as respCd. It sets the result as the message's response and also returns it.
	 */
	public JSONObject buildResponse(Message pMessage,String pStatus,String pAction, String pExtMsg, String pIntMsgCd, Object pData)
	{
		JSONObject lResponse = new JSONObject();
		JSONObject lLoanPaymentDtls = new JSONObject();
		lLoanPaymentDtls.put("txnRefNo",gRefNo);
		lLoanPaymentDtls.put("status",pStatus);
		lLoanPaymentDtls.put("respCd",pAction);
		lLoanPaymentDtls.put("extMsg",pExtMsg);
		lLoanPaymentDtls.put("intMsgCd",pIntMsgCd);
		lLoanPaymentDtls.put("data", pData);
		lResponse.put("LoanPaymentDtls",lLoanPaymentDtls);
		pMessage.getResponseObject().setResponseJson(lResponse);
		return lResponse;
	}
}
