/*
 * Handles a fixed-deposit booking request in two passes that share a transaction reference number.
 * A request whose action is Confirm creates a transaction master record and a tbDbtpBookFd row at
 * stage INIT. A request with no action carries trnRefNo, req and interfaceId; it asks for stage
 * OTP_V, then COMPLETED or FAILED, marks the master S or F and writes the response. Every dispatch
 * ends by calling ProcessBookFDExt.ProcessCustom. The fields gRefNo and gEntityManager are
 * instance state shared by the methods: UpdateInternalTxnStep1 opens the entity manager and
 * transaction that UpdateInternalTxnStep2 must later commit and close.
 */
package com.obrorex.db.bookfd.bookfixeddeposit;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.domain.service.InterfaceMasterService;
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

public class ProcessBookFD extends ExternalServicesRouter {

    private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
            "com.iexceed.obrorex.rest", ProcessBookFD.class.toString());

    /**
     * Holds the inbound request for the current dispatch; CreateInternalTxn reads depositDtls from
     * it, and the no-action branch reads trnRefNo, req and interfaceId from it.
     */
    private JSONObject gBookFDInitialReq = new JSONObject();
    /**
     * Assigned by UpdateInternalTxnStep1 and used by UpdateInternalTxnStep2, so the two must be
     * called in that order on the same instance.
     */
    private EntityManager gEntityManager = null;
    /**
     * Reference number used across the methods: CreateInternalTxn and UpdateInternalTxn assign it,
     * UpdateInternalTxnStep1 queries by it, and buildResponse returns it as txnRefNo.
     */
    private String gRefNo = null;

    @Override
    public void serviceRequestDispatcher(Message pMessage, SpringCamelContext pContext) throws ExternalServicesRouterException,
            InvalidPayloadException, ClassNotFoundException, URIException, JSONException {

        //Obtain the generic request message from the input message and parse it as a JSON object
        //Note: This is JSONObject from com.iexceed.obrorex.json package.
        gBookFDInitialReq = pMessage.getRequestObject().getRequestJson();
        LOG.debug("[FrameworkServices] =>BookFD Request json is -:" + pMessage.getResponseObject().getResponseJson());
        Boolean lStatus = true;
   		JSONObject lUpdateJson = new JSONObject();

     	//Get the dgTxnLogRequired from the com.iexceed.obrorex.domain.service.InterfaceMasterService
		LOG.debug("InterfacemasterServ" + InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired());		
		LOG.debug("[FrameworkServices] =>BookFD Request json is -:" + pMessage.getResponseObject().getResponseJson());
		LOG.debug("[FrameworkServices] =>BookFD Request json is -:" + pMessage);
		LOG.debug("[FrameworkServices] =>BookFD Request json is -:" + pMessage.getRequestObject().getRequestJson());
		LOG.debug("[FrameworkServices] =>BookFD Request json is -:" + gBookFDInitialReq);
		// An action value other than Confirm does nothing in this branch and goes straight on to
		// the custom processing below.
		if(gBookFDInitialReq.has("action")){
			String lAction = (String) gBookFDInitialReq.get("action");
			 if(lAction.equals("Confirm"))
            {
              // On Confirm no response is built in this method; ProcessCustom builds it when the
              // deposit's authenticationType is OTP.
              lStatus   = this.CreateInternalTxn(pMessage, pContext);
            }
			
		}
        
		else{
            LOG.debug("[FrameworkServices] =>In else 1");
			// A request without an action must carry trnRefNo, req and interfaceId, the same keys
			// ProcessBookFDExt puts in the OTP payload; getString throws JSONException if trnRefNo
			// is missing.
			this.gRefNo = gBookFDInitialReq.getString("trnRefNo");
            LOG.debug("[FrameworkServices] =>In else 2");

            lUpdateJson.put("trnRefNo", this.gRefNo);
            lUpdateJson.put("txnStage", "OTP_V");

            // This update looks up the logging flag under the header's current interface id, while
            // the COMPLETED or FAILED updates below run after the interface id has been replaced
            // from the request, so they may use a different interface's flag.
            lStatus = this.UpdateInternalTxn(pMessage, lUpdateJson);
            LOG.debug("[FrameworkServices] =>In else 3");
            JSONObject lReqJson     = this.gBookFDInitialReq.getJSONObject("req");
            LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
            // Replaces the message's request with the inner req object, so the later ProcessCustom
            // call reads that object rather than the outer request.
            pMessage.getRequestObject().setRequestJson(lReqJson);
            pMessage.getHeader().setInterfaceId(this.gBookFDInitialReq.getString("interfaceId"));
            LOG.debug("[FrameworkServices] =>In else 5");
            //Utility to update the transaction master record
			Utils lUtils   = new Utils();
            
            LOG.debug("[FrameworkServices] =>In else 5A");
            LOG.debug("[FrameworkServices] =>In else 6" + lStatus);            

            // lStatus is false when the OTP_V update failed to commit or the stage change was
            // refused.
            if (lStatus)
            {
                LOG.debug("[FrameworkServices] =>In else 7");
                lUpdateJson       = new JSONObject();
                lUpdateJson.put("trnRefNo", this.gRefNo);
                lUpdateJson.put("txnStage", "COMPLETED");
                this.UpdateInternalTxn(pMessage, lUpdateJson);
                // The master is marked S whatever the COMPLETED update returns.
                lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
                this.buildResponse(pMessage, "success", "destroy", "", "SUC-001", "");
            }
            else
            {
                LOG.debug("[FrameworkServices] =>In else 8");
                lUpdateJson       = new JSONObject();
                lUpdateJson.put("trnRefNo", this.gRefNo);
                lUpdateJson.put("txnStage", "FAILED");
                Boolean lFailed = this.UpdateInternalTxn(pMessage, lUpdateJson);
                // The master is marked F only when the FAILED stage was saved, or when logging is
                // off, since UpdateInternalTxn then returns true.
                if (lFailed)
                    lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
                this.buildResponse(pMessage, "failure", "msg", "", "", "");                                
            }
		}
        //Run the custom processing; any failure here is ignored
        try{
        ProcessBookFDExt   lProcessBookFDExt    = new ProcessBookFDExt();
        lStatus   = lProcessBookFDExt.ProcessCustom(this.gRefNo, pMessage, pContext);
        }
        catch(Exception ex){}
        
    }

    /**Creates the transaction master record and stores the book FD details from the request.
     * @return status of posting the book FD record
     */ 
    private Boolean CreateInternalTxn(Message pMessage, SpringCamelContext pContext){
        LOG.info("[FrameworkServices] =>Entering BookFD.CreateInternalTransaction -->1");
		Boolean lReturnStatus = true;
        JSONObject lRequestJSON = gBookFDInitialReq;
		Utils lUtils   = new Utils();
        //Insertion into log table
        
        LOG.info("[FrameworkServices] =>Entering BookFD.CreateInternalTransaction -->11 " + gRefNo);
        // Nothing is created unless the interface has transaction logging set to Y and the request
        // carries depositDtls; otherwise the method returns true and gRefNo stays as it was.
        if(InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired().equals("Y") && lRequestJSON.has("depositDtls")){
			JSONObject lNodeJSON = lRequestJSON.getJSONObject("depositDtls");
			//Create reference number of transaction which is then used for tracking an transaction.
            this.gRefNo  = lUtils.CreateTxnMaster(pMessage, lNodeJSON.getString("customerId"), new BigDecimal(lNodeJSON.getString("depositAmountt")), "DEPOSIT");
            LOG.info("[FrameworkServices] =>Entering BookFD.CreateInternalTransaction -->111 " + gRefNo);
            //Create Subclass Transaction for posting into subclass table
            tbDbtpBookFd lTbDbtpBookFD = new tbDbtpBookFd();
			lTbDbtpBookFD.setTxnRefNo(this.gRefNo);
            lTbDbtpBookFD.setInterestType(lNodeJSON.getString("interestType"));
            lTbDbtpBookFD.setDebitAccountNo(lNodeJSON.getString("debitAccountNo"));
            lTbDbtpBookFD.setMaturityType(lNodeJSON.getString("maturityType"));
            //List transaction details.
            lTbDbtpBookFD.setDepositAmount(new BigDecimal(lNodeJSON.getString("depositAmountt")));
            lTbDbtpBookFD.setNumOfYears(lNodeJSON.getInt("numOfYears"));
            lTbDbtpBookFD.setNumOfMonths(lNodeJSON.getInt("numOfMonths"));
            lTbDbtpBookFD.setNumOfDays(lNodeJSON.getInt("numOfDays"));
            // maturityAmount goes through toString, so it may arrive as a JSON number or a numeric
            // string; for example 10500.5 and "10500.50" both parse.
            lTbDbtpBookFD.setMaturityAmount(new BigDecimal(lNodeJSON.get("maturityAmount").toString()));
            //Add Dummy data
            lTbDbtpBookFD.setMaturityDate(lUtils.CreateTxnDate());
            //Add Dummy data
            lTbDbtpBookFD.setBookDate(lUtils.CreateTxnDate());
            
            lTbDbtpBookFD.setCustomerId(lNodeJSON.getString("customerId"));
            lTbDbtpBookFD.setInterestRate(new BigDecimal(lNodeJSON.getString("interestRate")));
            lTbDbtpBookFD.setCreditAccountNo(lNodeJSON.getString("creditAccountNo"));
            lTbDbtpBookFD.setAttachNominee(lNodeJSON.getString("attachNominee"));
            // Each new booking starts at INIT; later stages pass through
            // Utils.isStageChangeAllowed in UpdateInternalTxn.
            lTbDbtpBookFD.setTxnStage("INIT");
            lTbDbtpBookFD.setAuthenticationType(lNodeJSON.getString("authenticationType"));
            lTbDbtpBookFD.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));

            //Persist the book FD record
		 	lReturnStatus = lUtils.PostTxn(lTbDbtpBookFD, "New");
            LOG.info("[FrameworkServices] =>Entering BookFD.CreateInternalTransaction -->1");
		}
        return lReturnStatus;
    } 
    
    public Boolean UpdateInternalTxn(Message pMessage, JSONObject lReqJson)
    {
		//Update only when transaction logging is enabled for the interface
		if(InterfaceMasterService.getInterfaceMasterMap().get(pMessage.getHeader().getAppId()).get(pMessage.getHeader().getInterfaceId()).getDgTxnLogRequired().equals("Y")){

            if ( lReqJson.has("trnRefNo") )
            {
                this.gRefNo       = lReqJson.getString("trnRefNo");
            }         
            
			tbDbtpBookFd lTbDbtpFixedDeposit = UpdateInternalTxnStep1();
			// The requested stage is read before the has check below, so a missing txnStage throws
			// JSONException here; the allowed check compares it with the stored row's current
			// stage.
			Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpFixedDeposit.getTxnStage(), lReqJson.getString("txnStage"));

            if ( lReqJson.has("txnStage") && lStageOk)
            {
                lTbDbtpFixedDeposit.setTxnStage(lReqJson.getString("txnStage"));
                if(lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V") ){
                    
            			//Record the authentication time
                        Utils lUtils   = new Utils();
                        lTbDbtpFixedDeposit.setAuthenticationTs(lUtils.CreateTxnDate());
                }

            }
            
            // Step2 runs first, so the transaction is committed and the entity manager closed even
            // when the stage change was refused; the result is true only when both the commit
            // succeeded and the change was allowed.
            return UpdateInternalTxnStep2(lTbDbtpFixedDeposit) && lStageOk;            

		}
		// With logging off no row is touched and the caller sees success.
		return true;
     }    
                 
    public tbDbtpBookFd UpdateInternalTxnStep1()
    {
        LOG.info("[FrameworkServices] =>Entering BookFD.UpdateDetailTxn -->1" + gRefNo);

		Utils lUtils   = new Utils();
		this.gEntityManager = lUtils.getEntityManager();

		tbDbtpBookFd lTbDbtpFixedDeposit = new tbDbtpBookFd();

		LOG.info("[FrameworkServices] =>Entering BookFD.UpdateDetailTxn -->2");
		// Selects book FD rows with Param1 bound to gRefNo.
		Query lTbDbtpFixedDepositNQ=this.gEntityManager.createNamedQuery("bookfd.FD.tbDbtpBookFd.Select.PK");

		LOG.info("[FrameworkServices] =>Entering BookFD.UpdateDetailTxn -->3");
		lTbDbtpFixedDepositNQ.setParameter("Param1",this.gRefNo);

		LOG.info("[FrameworkServices] =>Entering BookFD.UpdateDetailTxn -->4");
		List lTbDbtpFixedDepositNQResult=lTbDbtpFixedDepositNQ.getResultList();
		int lTbDbtpFixedDepositNQResultLen = lTbDbtpFixedDepositNQResult.size();
		// Zero or several matches leave a new, unpersisted tbDbtpBookFd and no transaction begun,
		// so the caller's changes are not saved, and Step2's commit on an inactive transaction
		// throws IllegalStateException under JPA, making it return false.
		if(lTbDbtpFixedDepositNQResultLen != 1 ) 
		{
			LOG.debug("[FrameworkServices] => No single record returned  ....");    
			//Transaction is incorrect
		} else {
			lTbDbtpFixedDeposit = (tbDbtpBookFd) lTbDbtpFixedDepositNQResult.get(0);
			// The transaction is begun here so that setters the caller applies to this managed
			// entity are written when Step2 commits.
			this.gEntityManager.getTransaction().begin();
		}

		LOG.info("[FrameworkServices] =>Exiting BookFD.QueryTxn -->1");

    	return lTbDbtpFixedDeposit;
    }
    
    public Boolean UpdateInternalTxnStep2(tbDbtpBookFd ptbDbtpFixedDeposit) 
    {
        Boolean lStatus = true;
        
		try {
            // Commit flushes the changes made to the managed entity since Step1.
            this.gEntityManager.getTransaction().commit();
		} catch (Exception ex) {
	    // On failure false is returned, after the transaction is rolled back if it is still
	    // active.
	    LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());                            
	    lStatus = false;
	    if (this.gEntityManager.getTransaction().isActive())
	        this.gEntityManager.getTransaction().rollback();
	    this.gEntityManager.close();
		}   
        LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");                    
        this.gEntityManager.close();
        return lStatus;        
    }
    
    
	/**
	 * Wraps the status fields in a depositDtls object, passes it through
	 * ProcessBookFDExt.buildResponse and stores the result as the message's response, replacing
	 * any earlier one; txnRefNo comes from this instance's gRefNo, so it is null on an instance
	 * where no reference was set.
	 */
	public JSONObject buildResponse( Message pMessage, String pStatus, String pAction, String pExtMsg, String pIntMsgCd, Object pData) 
	{
        JSONObject lResponse    = new JSONObject();        
        
		JSONObject lDepositDtls = new JSONObject();
		
        lDepositDtls.put("txnRefNo", this.gRefNo);
		lDepositDtls.put("status", pStatus);
		lDepositDtls.put("respCd", pAction);
		lDepositDtls.put("extMsg", pExtMsg);
		lDepositDtls.put("intMsgCd", pIntMsgCd);
		lDepositDtls.put("data", pData);		
		
		ProcessBookFDExt lProcessBookFdExt = new ProcessBookFDExt();
		lDepositDtls = lProcessBookFdExt.buildResponse( lDepositDtls);
        
        lResponse.put("depositDtls", lDepositDtls);
               
		pMessage.getResponseObject().setResponseJson(lResponse);
		
		return lResponse;
	}  
    
}
