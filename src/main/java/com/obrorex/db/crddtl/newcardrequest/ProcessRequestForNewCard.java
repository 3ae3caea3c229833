/*
 * Handles a new-card request in two passes, chosen by the request JSON. A request with action
 * "Confirm" creates a transaction master entry and a tbDbtpCardReq record at stage INIT. A request
 * without an action is the verification pass: it moves that record to OTP_V and then to COMPLETED
 * or FAILED, marks the master S or F and writes the response. Each stage update goes through
 * UpdateInternalTxn, which must call UpdateInternalTxnStep1 before UpdateInternalTxnStep2, because
 * the first opens the entity manager and transaction that the second commits. gRefNo is shared by
 * all methods and is what buildResponse reports as txnRefNo; after either pass,
 * ProcessRequestForNewCardExt runs on the same message.
 */
package com.obrorex.db.crddtl.newcardrequest;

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

public class ProcessRequestForNewCard extends ExternalServicesRouter{
    
     private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest",ProcessRequestForNewCard.class.toString());
     /**
      * Holds the incoming request for the whole dispatch; CreateInternalTxn reads cardReqDtl from
      * it, so it must be set before that call.
      */
     private JSONObject  gRNCInitialReq = new JSONObject();
     /**
      * Opened by UpdateInternalTxnStep1, then committed and closed by UpdateInternalTxnStep2; each
      * stage update gets a fresh one.
      */
     private EntityManager gEntityManager = null;
     /**
      * Transaction reference shared by all methods: set from the master entry on Confirm and from
      * trnRefNo on verification or update, then read by buildResponse and passed to the extension
      * step.
      */
     private  String gRefNo = null;
    
    @Override
    public void serviceRequestDispatcher(Message pMessage,
		SpringCamelContext pContext)
	throws ExternalServicesRouterException,
               InvalidPayloadException,
	       ClassNotFoundException,
	       URIException,
	       JSONException {
        
        gRNCInitialReq = pMessage.getRequestObject().getRequestJson();
        LOG.debug("[FrameworkServices] =>RNC Request json is -:" + pMessage.getResponseObject().getResponseJson());
        
        Boolean lStatus = true;
        JSONObject lUpdateJson = new JSONObject();  
        LOG.debug("[FrameworkServices] =>RNC Request json is -:" + pMessage.getResponseObject().getResponseJson());
        LOG.debug("[FrameworkServices] =>RNC Request json is -:" + gRNCInitialReq);
        
        // Only the action "Confirm" is handled here; any other action goes straight to the
        // extension step with gRefNo still null, and there "Query" is answered.
        if( gRNCInitialReq.has("action")){
                String lAction = (String)gRNCInitialReq.get("action");
                if(lAction.equals("Confirm")){
                    
                    lStatus = CreateInternalTxn(pMessage,pContext);
                }
	}else{
            
            LOG.debug("[FrameworkServices] =>In else 1");
            
            // The verification request is read for trnRefNo, its inner req object and interfaceId.
            gRefNo = gRNCInitialReq.getString("trnRefNo");
            LOG.debug("[FrameworkServices] =>In else 2");
            
            lUpdateJson.put("trnRefNo",gRefNo);
            lUpdateJson.put("txnStage","OTP_V");
            
            // lStatus is not changed again before the branch below, so COMPLETED or FAILED depends
            // only on this OTP_V update, meaning the stage change was allowed and the commit
            // worked.
            lStatus = UpdateInternalTxn(lUpdateJson); 
            LOG.debug("[FrameworkServices] =>In else 3");
            
            JSONObject lReqJson = gRNCInitialReq.getJSONObject("req");
            
            LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
            
            // Replaces the request with the inner req object and retargets the interface, so the
            // extension step later sees req rather than the verification wrapper.
            pMessage.getRequestObject().setRequestJson(lReqJson);
            pMessage.getHeader().setInterfaceId(gRNCInitialReq.getString("interfaceId"));     
            
            LOG.debug("[FrameworkServices] =>In else 5");
            
            Utils lUtils = new Utils();
            
            LOG.debug("[FrameworkServices] =>In else 5A");
            LOG.debug("[FrameworkServices] =>In else 6"+lStatus);
            if (lStatus){
                LOG.debug("[FrameworkServices] =>In else 7");
                lUpdateJson = new JSONObject();
                lUpdateJson.put("trnRefNo",gRefNo);
                lUpdateJson.put("txnStage","COMPLETED");
                UpdateInternalTxn(lUpdateJson); 
                // Example: a record at OTP_V moves to COMPLETED, the master is marked S and the
                // response becomes {cardReqDtl:{txnRefNo:gRefNo, status:success, respCd:destroy,
                // extMsg:"", intMsgCd:SUC-001, data:""}}.
                lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
                buildResponse(pMessage,"success","destroy","","SUC-001","");
            }else{
                LOG.debug("[FrameworkServices] =>In else 8");
                lUpdateJson = new JSONObject();
                lUpdateJson.put("trnRefNo",gRefNo);
                lUpdateJson.put("txnStage","FAILED");
                Boolean lFailed = UpdateInternalTxn(lUpdateJson);   
                // The master is marked F only if the FAILED stage update itself succeeded;
                // otherwise only the failure response is set.
                if (lFailed)
                    lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
                buildResponse(pMessage,"failure","msg","","","");
            } 
        }
        try{
            // The extension step runs for every request, whatever the status
		ProcessRequestForNewCardExt lProcessRequestForNewCardExt = new ProcessRequestForNewCardExt();
                // The returned status and any exception are discarded, so whatever response is on
                // pMessage at that point is what the caller gets.
                lStatus = lProcessRequestForNewCardExt.ProcessCustom(gRefNo, pMessage, pContext);

	}catch(Exception e){  }
    }
    
    /**
     * Builds the master entry and the card request record from cardReqDtl; without that key
     * nothing is written and the method returns true with gRefNo unchanged.
     */
    private Boolean CreateInternalTxn(Message pMessage,
		SpringCamelContext pContext){
        LOG.info("[FrameworkServices] =>Entering RNC.CreateInternalTransaction -->1");
        
        Boolean lReturnStatus =  true;
        JSONObject lRequestJSON = gRNCInitialReq;
        Utils lUtils = new Utils();
        
        LOG.info("[FrameworkServices] =>Entering RNC.CreateInternalTransaction -->11 " + gRefNo);
        if (lRequestJSON.has("cardReqDtl")){
        JSONObject lNodeJSON = lRequestJSON.getJSONObject("cardReqDtl");
        
        LOG.info("Amount " + lNodeJSON.getString("amount"));
        
         // An empty amount records zero; any other value is parsed as a BigDecimal, e.g. "250.00"
         // gives 250.00, and a non-numeric value throws NumberFormatException.
         if(lNodeJSON.getString("amount").isEmpty()){
         gRefNo = lUtils.CreateTxnMaster(pMessage,lNodeJSON.getString("customerId"),new BigDecimal(0),"RNC");
         }else{
        if(!lNodeJSON.getString("amount").isEmpty()){
        gRefNo = lUtils.CreateTxnMaster(pMessage,lNodeJSON.getString("customerId"),new BigDecimal(lNodeJSON.getString("amount")),"RNC");
       }
       }
        
        LOG.info("[FrameworkServices] =>Entering RNC.CreateInternalTransaction -->111 " + gRefNo);
        
        tbDbtpCardReq lTbDbtpCardReq = new tbDbtpCardReq();
      
        // The record is keyed by the reference CreateTxnMaster returned, which the later
        // verification pass looks up through trnRefNo.
        lTbDbtpCardReq.setTxnRefNo(gRefNo);
        lTbDbtpCardReq.setCustomerId(lNodeJSON.getString("customerId"));
        lTbDbtpCardReq.setProduct(lNodeJSON.getString("product"));
        lTbDbtpCardReq.setCardType(lNodeJSON.getString("cardType"));
        lTbDbtpCardReq.setAccountNo(lNodeJSON.getString("accountNo"));        
        lTbDbtpCardReq.setAccountCcy(lNodeJSON.getString("accountCcy"));
        lTbDbtpCardReq.setNameOnCard(lNodeJSON.getString("nameOnCard"));        
        lTbDbtpCardReq.setNameOnCard(lNodeJSON.getString("nameOnCard"));        
        lTbDbtpCardReq.setCustImage(lNodeJSON.getString("custImageBase64"));

        LOG.info("test 1 " + gRefNo);
        lTbDbtpCardReq.setCustName(lNodeJSON.getString("custName"));
        lTbDbtpCardReq.setMobileNo(lNodeJSON.getString("mobileNo"));        
        lTbDbtpCardReq.setEmailId(lNodeJSON.getString("emailId"));        
        lTbDbtpCardReq.setAddress(lNodeJSON.getString("address"));
        
        lTbDbtpCardReq.setAddressProofDoc(lNodeJSON.getString("addressProofDoc"));        
        lTbDbtpCardReq.setAddressProofDocId(lNodeJSON.getString("addressProofDocID"));        
        lTbDbtpCardReq.setIdProofDoc(lNodeJSON.getString("idProofDoc"));
        lTbDbtpCardReq.setIdProofDocId(lNodeJSON.getString("idProofDocID"));
            
        // The amount is parsed again with the same empty-means-zero rule, so the master and the
        // record hold the same value.
        if (lNodeJSON.getString("amount").equals(""))
                lTbDbtpCardReq.setAmount(new BigDecimal(0));    
            else
                lTbDbtpCardReq.setAmount(new BigDecimal(lNodeJSON.getString("amount")));
        
        
        lTbDbtpCardReq.setValidity(lNodeJSON.getString("validity"));           
        // Request date, application date and authentication time each come from a separate
        // CreateTxnDate call.
        lTbDbtpCardReq.setCardReqDate(lUtils.CreateTxnDate());        
        lTbDbtpCardReq.setApplicationDt(lUtils.CreateTxnDate());           
        lTbDbtpCardReq.setAuthenticationType(lNodeJSON.getString("authenticationType"));
        // The stages this code later sets are OTP_S, then OTP_V, then COMPLETED or FAILED, each
        // checked by Utils.isStageChangeAllowed.
        lTbDbtpCardReq.setTxnStage("INIT");      
        lTbDbtpCardReq.setAuthenticationTs(lUtils.CreateTxnDate());
        LOG.info("test 2 ");
        // PostTxn's result becomes the return value; the dispatcher stores it in lStatus, but no
        // response is built on this path, so the extension step provides it.
        lReturnStatus = lUtils.PostTxn(lTbDbtpCardReq, "New");
        
        LOG.info("[FrameworkServices] =>Entering RNC.CreateInternalTransaction -->1");
        }    
        return lReturnStatus;
    }
    
    /**
     * Sets the record's stage from txnStage after checking the transition, and returns true only
     * if the transition was allowed and the commit succeeded; a disallowed stage still commits,
     * but with no change made.
     */
    public Boolean UpdateInternalTxn(JSONObject lReqJson) {
        
       if (lReqJson.has("trnRefNo")){
           gRefNo = lReqJson.getString("trnRefNo");
       }
        
        tbDbtpCardReq lTbDbtpCardReq = UpdateInternalTxnStep1();
        Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpCardReq.getTxnStage(), lReqJson.getString("txnStage"));
        if (lReqJson.has("txnStage") && lStageOk){
            lTbDbtpCardReq.setTxnStage(lReqJson.getString("txnStage")); 
            // Entering OTP_V also stamps the authentication time.
            if(lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")){
                Utils lUtils = new Utils();
                lTbDbtpCardReq.setAuthenticationTs(lUtils.CreateTxnDate());
            }
        }
              
        return UpdateInternalTxnStep2(lTbDbtpCardReq) && lStageOk;
    }
    
    /**
     * Looks up the record by gRefNo through a named query; with exactly one row it returns the
     * managed entity and begins a transaction, otherwise it returns a new empty tbDbtpCardReq and
     * begins none.
     */
    public tbDbtpCardReq UpdateInternalTxnStep1() {

                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->1"+ gRefNo);
                Utils lUtils = new Utils();
                gEntityManager = lUtils.getEntityManager();
                tbDbtpCardReq lTbDbtpCardReq = new tbDbtpCardReq();
                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->2");
                Query lTbDbtpCardReqNQ =  gEntityManager.createNamedQuery("crddtl.DB.tbDbtpCardReq.Select.PK");


                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->3");
                lTbDbtpCardReqNQ.setParameter("Param1",gRefNo);

                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->4");
                List lTbDbtpCardReqNQResult = lTbDbtpCardReqNQ.getResultList();
                int lTbDbtpCardReqNQResultLen = lTbDbtpCardReqNQResult.size();
                // Zero rows and several rows are treated the same way: only logged.
                if (lTbDbtpCardReqNQResultLen != 1){
                    LOG.debug("[FrameworkServices] => No single record returned  ....");	
                }else{
                    // Changes to the managed entity are committed in UpdateInternalTxnStep2
                    lTbDbtpCardReq = (tbDbtpCardReq)lTbDbtpCardReqNQResult.get(0);
                    gEntityManager.getTransaction().begin();
                }
                LOG.info("[FrameworkServices] =>Exiting RNC.QueryTxn -->1");

                return lTbDbtpCardReq;
    }
    
    /**
     * Commits the transaction begun in Step1; changes reach the database because the record is
     * managed by gEntityManager, so this must run on the same instance that ran Step1. Under JPA,
     * committing with no active transaction, as after a lookup without a single row, throws
     * IllegalStateException and yields false.
     */
    public Boolean UpdateInternalTxnStep2( tbDbtpCardReq lTbDbtpCardReq) {


            Boolean lStatus = true;
            try{
                    gEntityManager.getTransaction().commit();
            } catch(Exception ex) {
                    LOG.debug("[FrameworkServices] => Exception  ...." + ex.getMessage());	
                    lStatus = false;
                    // Rolls back only if the transaction is still active after the failed commit.
                    if (gEntityManager.getTransaction().isActive())
                        gEntityManager.getTransaction().rollback();
                    gEntityManager.close();

            }
            LOG.debug("[FrameworkServices] => Exiting PostTxn 1 ....");			
            gEntityManager.close();

            return lStatus;
        }
    
    /**
     * Wraps the fields in cardReqDtl, taking txnRefNo from gRefNo rather than a parameter, sets
     * the result as the message's response and returns it.
     */
    public JSONObject buildResponse(Message pMessage, 
                                    String pStatus,
                                    String pAction,
                                    String pExtMsg,
                                    String pIntMsgCd,
                                    Object pData){
        
        JSONObject lResponse = new JSONObject();
        JSONObject lCardReqDtl = new JSONObject();
        
        lCardReqDtl.put("txnRefNo",gRefNo);
        lCardReqDtl.put("status",pStatus);
        lCardReqDtl.put("respCd",pAction);
        lCardReqDtl.put("extMsg",pExtMsg);
        lCardReqDtl.put("intMsgCd",pIntMsgCd);
        lCardReqDtl.put("data",pData);
        
        lResponse.put("cardReqDtl",lCardReqDtl);
        pMessage.getResponseObject().setResponseJson(lResponse);
        return lResponse;
    }
    
}
