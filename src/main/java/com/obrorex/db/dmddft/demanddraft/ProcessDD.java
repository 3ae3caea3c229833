/*
 * Routes a demand-draft request through two phases, chosen by the incoming JSON. A request with
 * action "Confirm" creates a transaction-master entry and an INIT demand-draft row, then passes
 * control to ProcessDDExt, which starts OTP generation. A request without "action" carries a
 * stored trnRefNo: it moves that row to OTP_V, swaps the message request for its nested "req"
 * object and interface id, and finishes the row as COMPLETED or FAILED with a matching response.
 * The instance fields carry the request, the reference number and the entity manager between
 * methods, so UpdateInternalTxnStep1 must run before UpdateInternalTxnStep2 on the same instance.
 */
package com.obrorex.db.dmddft.demanddraft;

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

public class ProcessDD extends ExternalServicesRouter
{
    /**
     * This is the logger for this class.
     */
    private final static Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest",  ProcessDD.class.toString());

    /**
     * Holds the request JSON as received, so the helper methods can still read it after the
     * no-action branch replaces the message's request.
     */
    private JSONObject gDDInitialReq  = new JSONObject();
    /**
     * Opened by UpdateInternalTxnStep1, then committed and closed by UpdateInternalTxnStep2; it is
     * shared between those two calls.
     */
    private EntityManager gEntityManager = null;
 
    /**
     * Reference number of the demand-draft transaction. It is set by CreateInternalTxn, by the
     * no-action branch or by UpdateInternalTxn, and buildResponse writes it into every response.
     */
    private String gRefNo = null;

    @SuppressWarnings("deprecation")
	@Override
    public void serviceRequestDispatcher(final Message pMessage, final SpringCamelContext pContext)
                                        throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException, JSONException
    {
        // Saved before any branch runs, because the no-action branch later replaces the message's
        // request with the nested "req" object.
        gDDInitialReq = pMessage.getRequestObject().getRequestJson();
        LOG.debug("[FrameworkServices] =>DemandDraft Request json is -:"+pMessage.getResponseObject().getResponseJson());
        Boolean lStatus = true;
        JSONObject lUpdateJson = new JSONObject();
        
        LOG.debug("[FrameworkServices] =>DemandDraft Request json is -:"+pMessage.getResponseObject().getResponseJson());
        LOG.debug("[FrameworkServices] =>DemandDraft Request json is -:"+pMessage);
        LOG.debug("[FrameworkServices] =>DemandDraft Request json is -:"+pMessage.getRequestObject().getRequestJson());
        LOG.debug("[FrameworkServices] =>DemandDraft Request json is -:"+gDDInitialReq);
        
        		
        // Only the exact action "Confirm" creates a transaction here; any other action value skips
        // both branches and goes straight to ProcessDDExt.
        if (this.gDDInitialReq.has("action"))
        {
        	final String lAction = (String) this.gDDInitialReq.get("action");
        	//Create a Transaction in Internal table
        	if (lAction.equals("Confirm"))
        	{
        		// On Confirm no response is built here; ProcessDDExt builds it when the draft uses
        		// OTP authentication.
        		lStatus = this.CreateInternalTxn(pMessage, pContext);
        	}
        }
        
        else {
        	
        	// A request without "action" is read through the keys trnRefNo, req and interfaceId,
        	// the same keys that ProcessDDExt puts in the OTP payload.
        	LOG.debug("[FrameworkServices] =>In else 1");
        	 //Fetch the reference number from the execute service request
            gRefNo = this.gDDInitialReq.getString("trnRefNo");
            
            LOG.debug("[FrameworkServices] =>In else 2");
            

            lUpdateJson.put("trnRefNo", gRefNo);
            lUpdateJson.put("txnStage", "OTP_V");
            // lStatus becomes false if the stored stage may not move to OTP_V or the commit fails,
            // which sends the flow to the FAILED branch below.
            lStatus = this.UpdateInternalTxn(lUpdateJson);
            
            
            
            LOG.debug("[FrameworkServices] =>In else 3");
            //Build service request and switch
            JSONObject lReqJson = this.gDDInitialReq.getJSONObject("req");
            LOG.debug("[FrameworkServices] =>In else 4" +lReqJson);
            // From here on the message's request is the nested "req" object, so ProcessCustom
            // below sees that object rather than the original request.
            pMessage.getRequestObject().setRequestJson(lReqJson);
            pMessage.getHeader().setInterfaceId(this.gDDInitialReq.getString("interfaceId"));

            
            
            
            LOG.debug("[FrameworkServices] =>In else 5");


            
            Utils lUtils = new Utils();
            
            LOG.debug("[FrameworkServices] =>In else 5A");
            //Final Success Status
            LOG.debug("[FrameworkServices] =>In else 6" +lStatus);
            // Example: a row at OTP_S that may move to OTP_V gives true here, so it is moved on to
            // COMPLETED and its master entry is marked "S".
            if (lStatus)
            {       
            	LOG.debug("[FrameworkServices] =>In else 7");
            	lUpdateJson = new JSONObject();
            	lUpdateJson.put("trnRefNo", gRefNo);
                lUpdateJson.put("txnStage", "COMPLETED");              
            	// The result of this update is not checked; the success response is sent either
            	// way.
            	this.UpdateInternalTxn(lUpdateJson);
            	
            	lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
            	this.buildResponse(pMessage, "success", "ack", "", "SUC-001", "");
            }
            //Final Failure Status
            else
            {
            	LOG.debug("[FrameworkServices] =>In else 8");
            	lUpdateJson = new JSONObject();
            	lUpdateJson.put("trnRefNo", gRefNo);
                lUpdateJson.put("txnStage", "FAILED");              
            	// The master entry is marked "F" only when the FAILED stage was allowed and
            	// committed; the failure response goes out either way.
            	Boolean lFailed = this.UpdateInternalTxn(lUpdateJson);
            	if (lFailed)
                    lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
            	this.buildResponse(pMessage, "failure", "msg", "", "", "");
            }
        }
        
    	// Runs after both branches; ProcessCustom acts only when the message's current request has
    	// action "Confirm".
    	try 
    	{
            ProcessDDExt lProcessDDExt = new ProcessDDExt();
            lStatus   = lProcessDDExt.ProcessCustom(gRefNo, pMessage, pContext);
    	}
        catch (Exception e)
        {
    	}
        
      }    // end of function serviceRequestDispatcher
      
    /**
     * Returns true without creating anything when the request has no "demandDraftDtls"; otherwise
     * it returns the result of PostTxn.
     */
    private Boolean CreateInternalTxn(final Message pMessage, final SpringCamelContext pContext)
    {
    	LOG.info("[FrameworkServices] =>Entering DemandDraft.CreateInternalTransaction -->1");
    	Boolean lReturnStatus = true;
        JSONObject lRequestJSON = this.gDDInitialReq;
        Utils lUtils     = new Utils();
    	LOG.info("[FrameworkServices] =>Entering DemandDraft.CreateInternalTransaction -->11 " +gRefNo);
        if (lRequestJSON.has("demandDraftDtls"))
        {
        	JSONObject lNodeJSON = lRequestJSON.getJSONObject("demandDraftDtls");
        	LOG.debug("Inside demandDraftDtls Function in Create Internal TXN");
            // The master entry supplies the reference number that keys the detail row, the later
            // stage updates and the response. amount is parsed from a string, so "1500.50" keeps
            // its exact decimal value, while a non-numeric string throws NumberFormatException.
            gRefNo = lUtils.CreateTxnMaster(pMessage,lNodeJSON.getString("customerId"), new BigDecimal(lNodeJSON.getString("amount")) ,"DD");
            LOG.info("[FrameworkServices] =>Entering DemandDraft.CreateInternalTransaction -->111 " +gRefNo);
            tbDbtpDemandDraft lTbDbtpDD = new tbDbtpDemandDraft();
            lTbDbtpDD.setTxnRefNo(gRefNo);
            
            lTbDbtpDD.setCustomerId(lNodeJSON.getString("customerId"));
            lTbDbtpDD.setDebitAccountNo(lNodeJSON.getString("debitAccountNo"));
            lTbDbtpDD.setAmount(new BigDecimal(lNodeJSON.getString("amount")));
            
            lTbDbtpDD.setPayableBank(lNodeJSON.getString("payableBank"));
            lTbDbtpDD.setPayableBranchName(lNodeJSON.getString("payableBranchName"));
            lTbDbtpDD.setInFavourOf(lNodeJSON.getString("inFavourOf"));
            lTbDbtpDD.setCreditAccountNo(lNodeJSON.getString("creditAccountNo")); 
            lTbDbtpDD.setPayableBranchState(lNodeJSON.getString("payableBranchState"));
            lTbDbtpDD.setPayableBranchCity(lNodeJSON.getString("payableBranchCity"));
            lTbDbtpDD.setIssueDate(lUtils.CreateTxnDate());
            
            lTbDbtpDD.setTrnDate(lUtils.CreateTxnDate());
            lTbDbtpDD.setFrequency(lNodeJSON.getString("frequency"));
            lTbDbtpDD.setFrequencyUnit(lNodeJSON.getInt("frequencyUnit"));
          
            // INIT is the starting stage; later requests move the row through OTP_S and OTP_V to
            // COMPLETED or FAILED, and Utils.isStageChangeAllowed checks each move.
            lTbDbtpDD.setTxnStage("INIT");
            lTbDbtpDD.setAuthenticationType(lNodeJSON.getString("authenticationType"));
            lTbDbtpDD.setAuthenticationTarget(lNodeJSON.getString("authenticationTarget"));
          
            lReturnStatus = lUtils.PostTxn(lTbDbtpDD, "New");
            LOG.info("[FrameworkServices] =>Entering DemandDraft.CreateInternalTransaction -->1");
            
        }
        return lReturnStatus;
    }
    
    /**
     * Loads the row for the reference number, applies the requested stage only when Utils allows
     * the move from the stored stage, and commits. Returns true only if the move was allowed and
     * the commit succeeded, so a disallowed move still runs the commit but reports false.
     */
    public Boolean UpdateInternalTxn(JSONObject pReqJson)
    {
        // Without trnRefNo the lookup uses whatever gRefNo already holds.
        if (pReqJson.has("trnRefNo"))
            gRefNo = pReqJson.getString("trnRefNo");
  
        final tbDbtpDemandDraft lTbDbtpDemandDraft = this.UpdateInternalTxnStep1();
        Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpDemandDraft.getTxnStage(), pReqJson.getString("txnStage"));
        if (pReqJson.has("txnStage") && lStageOk)
        {
            // Setting the stage on the managed entity between begin and commit is what persists
            // it; no explicit merge is needed.
            lTbDbtpDemandDraft.setTxnStage(pReqJson.getString("txnStage"));
            // Moving to OTP_V also stamps the authentication time.
            if (pReqJson.getString("txnStage").equalsIgnoreCase("OTP_V"))
            {
                final Utils lUtils = new Utils();
                lTbDbtpDemandDraft.setAuthenticationTs(lUtils.CreateTxnDate());
            }
        }
        
        return this.UpdateInternalTxnStep2(lTbDbtpDemandDraft) && lStageOk;
    }
    
    /**
     * Runs the named query with gRefNo as Param1 and returns the single match, beginning a
     * transaction on gEntityManager only in that case. With zero or several matches it returns a
     * new empty entity and begins no transaction.
     */
    public tbDbtpDemandDraft UpdateInternalTxnStep1()
    {
    	LOG.info("[FrameworkServices] =>Entering DemandDraft.UpdateDetailTxn -->1" +gRefNo);
        final Utils lUtils = new Utils();
        gEntityManager = lUtils.getEntityManager();
        tbDbtpDemandDraft lTbDbtpDemandDraft  = new tbDbtpDemandDraft();
        LOG.info("[FrameworkServices] =>Entering DemandDraft.UpdateDetailTxn -->2");
        final Query lTbDbtpDemandDraftNQ  = gEntityManager.createNamedQuery("dmddft.DD.tbDbtpDemandDraft.Select.PK");
        LOG.info("[FrameworkServices] =>Entering DemandDraft.UpdateDetailTxn -->3");
        lTbDbtpDemandDraftNQ.setParameter("Param1", gRefNo);
        LOG.info("[FrameworkServices] =>Entering DemandDraft.UpdateDetailTxn -->4");
        final List lTbDbtpDemandDraftNQResult = lTbDbtpDemandDraftNQ.getResultList();
        final int lTbDbtpDemandDraftNQResultLen = lTbDbtpDemandDraftNQResult.size();
        if (lTbDbtpDemandDraftNQResultLen != 1)
        {
            LOG.debug("[FrameworkServices] => No single record returned  ....");
        }
        else
        {
            lTbDbtpDemandDraft = (tbDbtpDemandDraft) lTbDbtpDemandDraftNQResult.get(0);
            gEntityManager.getTransaction().begin();
        }
        LOG.info("[FrameworkServices] =>Exiting DemandDraft.QueryTxn -->1");
        return lTbDbtpDemandDraft;
    }
    
    /**
     * Commits the transaction begun by UpdateInternalTxnStep1 and closes gEntityManager. The
     * argument is not used, because the commit flushes changes made to the managed entity. If the
     * commit fails, it rolls back an active transaction and sets the result to false.
     */
    public Boolean UpdateInternalTxnStep2(tbDbtpDemandDraft ptbDbtpDemandDraft)
    {
        Boolean lStatus = true;
        try
        {
            gEntityManager.getTransaction().commit();
        }catch (Exception ex){
            LOG.debug("[FrameworkServices] => Exception  ...."+ex.getMessage());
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
     * Example: ("success","ack","","SUC-001","") yields
     * {"demandDraftDtls":{"txnRefNo":gRefNo,"status":"success","respCd":"ack","extMsg":"","intMsgCd":"SUC-001","data":""}},
     * which is set as the message response and returned.
     */
    public JSONObject buildResponse(final Message pMessage, final String pStatus, final String pAction, final String pExtMsg, final String pIntMsgCd, final Object pData)
    {
        final JSONObject lResponse  = new JSONObject();
        final JSONObject lDemandDraftDtls = new JSONObject();
            lDemandDraftDtls.put("txnRefNo",gRefNo);
            lDemandDraftDtls.put("status", pStatus);
            lDemandDraftDtls.put("respCd", pAction);
            lDemandDraftDtls.put("extMsg", pExtMsg);
            lDemandDraftDtls.put("intMsgCd", pIntMsgCd);
            lDemandDraftDtls.put("data", pData);
            
        LOG.debug("Final Response value : "+lDemandDraftDtls);
        
        lResponse.put("demandDraftDtls", lDemandDraftDtls);
        pMessage.getResponseObject().setResponseJson(lResponse);

        return lResponse;
    }

}
