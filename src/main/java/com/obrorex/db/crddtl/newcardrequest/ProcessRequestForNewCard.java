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
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class ProcessRequestForNewCard extends ExternalServicesRouter{
    
     private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest",ProcessRequestForNewCard.class.toString());
     private JSONObject  gRNCInitialReq = new JSONObject();
     private EntityManager gEntityManager = null;
     private  String gRefNo = null;
     private Date lDOB;
    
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
        JSONObject lMasterResponseJSON = new JSONObject();
        JSONObject lUpdateJson = new JSONObject();  
        LOG.debug("[FrameworkServices] =>RNC Request json is -:" + pMessage.getResponseObject().getResponseJson());
        LOG.debug("[FrameworkServices] =>RNC Request json is -:" + gRNCInitialReq);
        
        if( gRNCInitialReq.has("action")){
                String lAction = (String)gRNCInitialReq.get("action");
                if(lAction.equals("Confirm")){
                    
                    lStatus = CreateInternalTxn(pMessage,pContext);
                }
	}else{
            
            LOG.debug("[FrameworkServices] =>In else 1");
            
            gRefNo = gRNCInitialReq.getString("trnRefNo");
            LOG.debug("[FrameworkServices] =>In else 2");
            
            lUpdateJson.put("trnRefNo",gRefNo);
            lUpdateJson.put("txnStage","OTP_V");
            
            lStatus = UpdateInternalTxn(lUpdateJson); 
            LOG.debug("[FrameworkServices] =>In else 3");
            
            JSONObject lReqJson = new JSONObject();
            lReqJson = gRNCInitialReq.getJSONObject("req");
            
            LOG.debug("[FrameworkServices] =>In else 4" + lReqJson);
            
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
                lUtils.UpdateTxnMaster(pMessage, gRefNo, "S");
                buildResponse(pMessage,"success","destroy","","SUC-001","");
            }else{
                LOG.debug("[FrameworkServices] =>In else 8");
                lUpdateJson = new JSONObject();
                lUpdateJson.put("trnRefNo",gRefNo);
                lUpdateJson.put("txnStage","FAILED");
                Boolean lFailed = UpdateInternalTxn(lUpdateJson);   
                if (lFailed)
                    lUtils.UpdateTxnMaster(pMessage, gRefNo, "F");
                buildResponse(pMessage,"failure","msg","","","");
            } 
        }
        try{
            // The extension step runs for every request, whatever the status
            if(true){	
		ProcessRequestForNewCardExt lProcessLiquiRDExt = new ProcessRequestForNewCardExt();
                lStatus = lProcessLiquiRDExt.ProcessCustom(gRefNo, pMessage, pContext);
            }  

	}catch(Exception e){  }
    }
    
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
        
         if(lNodeJSON.getString("amount").isEmpty()){
         gRefNo = lUtils.CreateTxnMaster(pMessage,lNodeJSON.getString("customerId"),new BigDecimal(0),"RNC");
         }else{
        if(!lNodeJSON.getString("amount").isEmpty()){
        gRefNo = lUtils.CreateTxnMaster(pMessage,lNodeJSON.getString("customerId"),new BigDecimal(lNodeJSON.getString("amount")),"RNC");
       }
       }
        
        LOG.info("[FrameworkServices] =>Entering RNC.CreateInternalTransaction -->111 " + gRefNo);
        
        tbDbtpCardReq lTbDbtpApyDet = new tbDbtpCardReq();
      
        lTbDbtpApyDet.setTxnRefNo(gRefNo);
        lTbDbtpApyDet.setCustomerId(lNodeJSON.getString("customerId"));
        lTbDbtpApyDet.setProduct(lNodeJSON.getString("product"));
        lTbDbtpApyDet.setCardType(lNodeJSON.getString("cardType"));
        lTbDbtpApyDet.setAccountNo(lNodeJSON.getString("accountNo"));        
        lTbDbtpApyDet.setAccountCcy(lNodeJSON.getString("accountCcy"));
        lTbDbtpApyDet.setNameOnCard(lNodeJSON.getString("nameOnCard"));        
        lTbDbtpApyDet.setNameOnCard(lNodeJSON.getString("nameOnCard"));        
        lTbDbtpApyDet.setCustImage(lNodeJSON.getString("custImageBase64"));

        LOG.info("test 1 " + gRefNo);
        lTbDbtpApyDet.setCustName(lNodeJSON.getString("custName"));
        lTbDbtpApyDet.setMobileNo(lNodeJSON.getString("mobileNo"));        
        lTbDbtpApyDet.setEmailId(lNodeJSON.getString("emailId"));        
        lTbDbtpApyDet.setAddress(lNodeJSON.getString("address"));
        
        lTbDbtpApyDet.setAddressProofDoc(lNodeJSON.getString("addressProofDoc"));        
        lTbDbtpApyDet.setAddressProofDocId(lNodeJSON.getString("addressProofDocID"));        
        lTbDbtpApyDet.setIdProofDoc(lNodeJSON.getString("idProofDoc"));
        lTbDbtpApyDet.setIdProofDocId(lNodeJSON.getString("idProofDocID"));
            
        if (lNodeJSON.getString("amount").equals(""))
                lTbDbtpApyDet.setAmount(new BigDecimal(0));    
            else
                lTbDbtpApyDet.setAmount(new BigDecimal(lNodeJSON.getString("amount")));
        
        
        lTbDbtpApyDet.setValidity(lNodeJSON.getString("validity"));           
        lTbDbtpApyDet.setCardReqDate(lUtils.CreateTxnDate());        
        lTbDbtpApyDet.setApplicationDt(lUtils.CreateTxnDate());           
        lTbDbtpApyDet.setAuthenticationType(lNodeJSON.getString("authenticationType"));
        lTbDbtpApyDet.setTxnStage("INIT");      
        lTbDbtpApyDet.setAuthenticationTs(lUtils.CreateTxnDate());
        LOG.info("test 2 ");
        lReturnStatus = lUtils.PostTxn(lTbDbtpApyDet, "New");
        
        LOG.info("[FrameworkServices] =>Entering RNC.CreateInternalTransaction -->1");
        }    
        return lReturnStatus;
    }
    
    public Boolean UpdateInternalTxn(JSONObject lReqJson) {
        
       if (lReqJson.has("trnRefNo")){
           gRefNo = lReqJson.getString("trnRefNo");
       }
        
        tbDbtpCardReq lTbDbtpApyDet = UpdateInternalTxnStep1();
        Boolean lStageOk = Utils.isStageChangeAllowed(lTbDbtpApyDet.getTxnStage(), lReqJson.getString("txnStage"));
        if (lReqJson.has("txnStage") && lStageOk){
            lTbDbtpApyDet.setTxnStage(lReqJson.getString("txnStage")); 
            if(lReqJson.getString("txnStage").equalsIgnoreCase("OTP_V")){
                Utils lUtils = new Utils();
                lTbDbtpApyDet.setAuthenticationTs(lUtils.CreateTxnDate());
            }
        }
              
        return UpdateInternalTxnStep2(lTbDbtpApyDet) && lStageOk;
    }
    
    public tbDbtpCardReq UpdateInternalTxnStep1() {

                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->1"+ gRefNo);
                Utils lUtils = new Utils();
                gEntityManager = lUtils.getEntityManager();
                tbDbtpCardReq lTbDbtpApyDet = new tbDbtpCardReq();
                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->2");
                Query lTbDbtpApyDetNQ =  gEntityManager.createNamedQuery("crddtl.DB.tbDbtpCardReq.Select.PK");


                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->3");
                lTbDbtpApyDetNQ.setParameter("Param1",gRefNo);

                LOG.info("[FrameworkServices] =>Entering RNC.UpdateDetailTxn -->4");
                List lTbDbtpApyDetNQResult = lTbDbtpApyDetNQ.getResultList();
                int lTbDbtpApyDetNQResultLen = lTbDbtpApyDetNQResult.size();
                if (lTbDbtpApyDetNQResultLen != 1){
                    LOG.debug("[FrameworkServices] => No single record returned  ....");	
                }else{
                    // Changes to the managed entity are committed in UpdateInternalTxnStep2
                    lTbDbtpApyDet = (tbDbtpCardReq)lTbDbtpApyDetNQResult.get(0);
                    gEntityManager.getTransaction().begin();
                }
                LOG.info("[FrameworkServices] =>Exiting RNC.QueryTxn -->1");

                return lTbDbtpApyDet;
    }
    
    public Boolean UpdateInternalTxnStep2( tbDbtpCardReq lTbDbtpApyDet) {


            Boolean lStatus = true;
            try{
                    gEntityManager.getTransaction().commit();
            } catch(Exception ex) {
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
    
    public JSONObject buildResponse(Message pMessage, 
                                    String pStatus,
                                    String pAction,
                                    String pExtMsg,
                                    String pIntMsgCd,
                                    Object pData){
        
        JSONObject lResponse = new JSONObject();
        JSONObject lTbDbtpApyDet = new JSONObject();
        
        lTbDbtpApyDet.put("txnRefNo",gRefNo);
        lTbDbtpApyDet.put("status",pStatus);
        lTbDbtpApyDet.put("respCd",pAction);
        lTbDbtpApyDet.put("extMsg",pExtMsg);
        lTbDbtpApyDet.put("intMsgCd",pIntMsgCd);
        lTbDbtpApyDet.put("data",pData);
        
        ProcessRequestForNewCardExt lProcessLiquiRDExt = new ProcessRequestForNewCardExt();
        
        lResponse.put("cardReqDtl",lTbDbtpApyDet);
        pMessage.getResponseObject().setResponseJson(lResponse);
        return lResponse;
    }
    
}
