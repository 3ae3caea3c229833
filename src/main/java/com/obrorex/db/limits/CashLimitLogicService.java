package com.obrorex.db.limits;

import com.obrorex.db.common.Utils;
import com.obrorex.db.limits.entities.tbDbmiAppidChannelMap;
import com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlMast;
import com.obrorex.db.limits.entities.vwAgentCashLimit;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Checks a cash transaction against the agent's row in VW_AGENT_CASH_LIMIT on the fixed "MA"
 * channel, then keeps per-channel "CASH" utilization totals. Request state lives in txnHolder on
 * the instance, so upsertTxnRecord works on the holder filled by the checkLimit call before it.
 */
public class CashLimitLogicService { 
	
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", CashLimitLogicService.class.toString());
	private static final String NODE = "RequestJson";
	private TxnHolder txnHolder;
	private Utils gUtil = new Utils();
	
	/**
	 * The response is set here from the final status, replacing whatever initiateLimitCheck wrote;
	 * false means a breach, missing data or a read error.
	 */
	public boolean checkLimit(Message pMessage){
		boolean limitStatus = initiateLimitCheck(pMessage);
		
		if(limitStatus){
			pMessage.getResponseObject().setResponseJson(txnHolder.getSuccessResponse());
		}else{
			pMessage.getResponseObject().setResponseJson(txnHolder.getErrResponse());
		}
		
		return limitStatus;
	}
	
	private boolean initiateLimitCheck(Message pMessage){ 
		LOG.debug("Just got into method :: check limit ::");
		populateTxnHolder(pMessage); //Populating main txn holder object which will be used further
		
		if(txnHolder.limitStatus()){
			LOG.debug("All set to get limit data and process it.");
			// Limit data is read only while status is still true, and processLimit runs only when
			// that read left it true, so processLimit never sees a holder without the view
			// amounts.
			populateLimitData();
			if(txnHolder.limitStatus()){ //No error encountered in populate limit data
				LOG.debug("No error found in getting the limit data. Going further to process it.");
				processLimit(); //Processing limit only when pre-configured data found	
				LOG.debug("Limit processing done.");
			}
		}
		
		if(!txnHolder.limitStatus()){
			pMessage.getResponseObject().setResponseJson(txnHolder.getErrResponse());
			LOG.debug("Some error in txn . Do not process transaction");
		}
		
		// A missing channel mapping is let through: status goes back to true and the success
		// response replaces the error response written just above. The error code stays
		// "NO-CHNL-FOUND" in the holder.
		if(txnHolder.getErrCode() != null && txnHolder.getErrCode().equals("NO-CHNL-FOUND")){ //No channel found case
			LOG.debug("No channel found bypassing txn");
			txnHolder.setLimitStatus(true);
			pMessage.getResponseObject().setResponseJson(txnHolder.getSuccessResponse());	
		}
		
		LOG.debug("Limit job done. Taking exit from the method.");
		return txnHolder.limitStatus();
	}
	
	/**
	 * A fresh holder per call drops the amounts, channels and error code of any earlier request.
	 */
	private void populateTxnHolder(Message pMessage){
		//Populating the json object from the message object
		JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject(NODE);
		
		//Initialize TxnHolder object of class level
		txnHolder = new TxnHolder();
		
		//Populate Common objects in Txn TxnHolder
		txnHolder.setAppId(pMessage.getHeader().getAppId());
		//Channel is fixed for this service
		String channel = "MA";
		LOG.debug("Got channel id : " + channel);
		txnHolder.setChannelId(channel);
		txnHolder.setCustomerId(req.getString("customerId"));
		txnHolder.setFromAccNo(req.getString("fromAccNo"));
		txnHolder.setErrMsg("");
		// Status starts true; every later step can only set it to false, except the no-channel
		// bypass.
		txnHolder.setLimitStatus(true);
		txnHolder.setToAccNo(req.getString("toAccNo"));
		// A txnAmt that is not a decimal number throws NumberFormatException out of checkLimit;
		// nothing here catches it.
		txnHolder.setTxnAmt(new BigDecimal(req.getString("txnAmt")));
		txnHolder.setTxnRefNo(req.getString("txnRefNo"));
		txnHolder.setTxnType(req.getString("txnType"));
		txnHolder.setBenId(req.getString("benId"));
	}
	
	
	//Method which will read limit data from db
	private void populateLimitData(){
		//Reads the channel mapping and then the agent cash limit from the view
		List<tbDbmiAppidChannelMap> appChannelMap = null;
		javax.persistence.EntityManager objEntityManager = null;
		javax.persistence.Query query = null;
		vwAgentCashLimit lVwAgentCashLimit=null;
		
		
		try {
		    objEntityManager = gUtil.getEntityManager();
		    query = objEntityManager.createNamedQuery("txnlim.Entity.tbDbmiAppidChannelMap.Query.Channels");
		    //Actual query execution and populating result to result object which we will use further
		    query.setParameter("Param1",txnHolder.getChannelId());
		    appChannelMap = query.getResultList();
		    //Populate channels data in channels list class variable which will be used further in app
		    if(appChannelMap != null && !appChannelMap.isEmpty()){
		    	//Get channel list from app_chnl_map
		    	String [] channels = new String[appChannelMap.size()];
		    	for(int i = 0; i < appChannelMap.size(); i++){
		    		channels[i] = appChannelMap.get(i).getChannelId(); //Directly populate channels from db
		    	}
		    	
		    	// upsertTxnRecord builds one utilization record per entry of this list.
		    	txnHolder.setChannelsList(channels);
		    	
		    	//Get agent cash limit data from the view
				 query = objEntityManager.createNativeQuery("Select * from VW_AGENT_CASH_LIMIT where AGENT_ID = ?",vwAgentCashLimit.class);
				 // Only the first returned view row is used; an agent with several rows is checked
				 // against whichever comes first.
				 query.setParameter(1, txnHolder.getCustomerId());
				
				 List<?> lVwAgentCashLimitRows = query.getResultList();
				 lVwAgentCashLimit = lVwAgentCashLimitRows.isEmpty() ? null : (vwAgentCashLimit) lVwAgentCashLimitRows.get(0);
				 LOG.debug( "Size..."+lVwAgentCashLimitRows.size());
		    	
				 // No view row for the agent fails with NO-DATA-FOUND; unlike a missing channel
				 // mapping, this is not bypassed.
				 if(lVwAgentCashLimit == null){
					txnHolder.setLimitStatus(false);
					txnHolder.setErrMsg("Agent Limit Not Maintained For This Transaction");
					txnHolder.setErrCode("NO-DATA-FOUND");
					return;
				}
				else{	//Populate values into the txn holder object
					txnHolder.setCashInHand(lVwAgentCashLimit.getCashInHand());
					txnHolder.setAvbLmt(lVwAgentCashLimit.getAvailbleLimit());
					txnHolder.setCashLmt(lVwAgentCashLimit.getCashLimit());
				}

		    }else{ //No app channel mapping found
				txnHolder.setLimitStatus(false);
				txnHolder.setErrMsg("No app channel mapping found");
				txnHolder.setErrCode("NO-CHNL-FOUND");
				return;
		    }
		}
		catch (Exception e) {
			LOG.error("Exception in View:: : ",e);
			// Nothing in this method begins a transaction, so rollback runs only if one is already
			// active on the manager.
			if (objEntityManager != null && objEntityManager.getTransaction().isActive()) {
				objEntityManager.getTransaction().rollback();
			}
			// No error code is set, so a read failure reaches the caller with only the message.
			txnHolder.setLimitStatus(false); //Exception occurred
			txnHolder.setErrMsg("Server error. Please try again later.");
		}finally {
			if(objEntityManager != null){
			    objEntityManager.close();
			}
		}
	}
	
	
	//Method which will process limit data
	private void processLimit(){
		LOG.debug("Going to process limits..");
		
		/*
		 * Take necessary objects to process limit data from txnholder object
		 */
		BigDecimal cashInHand = txnHolder.getCashInHand();
		BigDecimal avbLmt = txnHolder.getAvbLmt();
		BigDecimal cashLmt = txnHolder.getCashLmt();
		
		
		LOG.debug("Got cashInHand : " + cashInHand);
		LOG.debug("Got Available Amount : " + avbLmt);
		LOG.debug("Got Cash Limit : " + cashLmt);
		
		BigDecimal txnAmt = txnHolder.getTxnAmt();
		LOG.debug("txnAmt : " + txnAmt);
		// The agent's position is checked before the amount: cash in hand plus available limit may
		// not exceed the cash limit. E.g. 600 in hand plus 500 available is 1100 against a limit
		// of 1000, so any amount fails with MAX-LMT-EXD.
		if(cashInHand.add(avbLmt).compareTo(cashLmt) > 0){
				
							txnHolder.setErrMsg("Amount Exceeding the Cash Limit");
							txnHolder.setErrCode("MAX-LMT-EXD");
				
							txnHolder.setLimitStatus(false);
							return;
		}
		else{
				// A withdrawal ("CSWD") is capped by cash in hand, every other type by the
				// available limit. E.g. a 700 withdrawal with 600 in hand fails with
				// CASHIN-LMT-EXD.
				if(txnHolder.getTxnType().equals("CSWD")){
					if(txnAmt.compareTo(cashInHand) > 0){
					
						txnHolder.setErrMsg("Amount Exceeding the Cash In Hand");
						txnHolder.setErrCode("CASHIN-LMT-EXD");
					
						txnHolder.setLimitStatus(false);
						return;
					}
				}
				else{
					if(txnAmt.compareTo(avbLmt) > 0){
						
						txnHolder.setErrMsg("Amount Exceeding the Available Limit");
						txnHolder.setErrCode("AVAILABLE-LMT-EXD");
					
						txnHolder.setLimitStatus(false);
						return;
					}
				}
		}
		
		}
	
	
	
	/*
	 * Method to update the data in cust lmt utl master after success of txn
	 */
	public void upsertTxnRecord(){
		List<tbDbtpCustomerLmtUtlMast> custUtilMaster = null;
		List<tbDbtpCustomerLmtUtlMast> custUtilMasterDb = null;
		javax.persistence.EntityManager objEntityManager = null;
		javax.persistence.Query query = null;
		LOG.debug("Entering into Upsert txn Record");
		
		try {
		    objEntityManager = gUtil.getEntityManager();
		    // All merges and inserts commit together below; any exception rolls back every
		    // channel's change.
		    objEntityManager.getTransaction().begin();
		    custUtilMaster = getCustUtilMasterListObj();
		    
		  //Get limit data from cust_lmt_utl_m
		    query = objEntityManager.createNamedQuery("txnlim.Entity.tbDbtpUserLmtUtlMaster.Query.UtlMaster");
			query.setParameter("custId", txnHolder.getCustomerId());
			// The type is fixed to "CASH", so deposits and withdrawals share one utilization row
			// per channel.
			query.setParameter("txnType", "CASH");
			custUtilMasterDb = query.getResultList();
			
			String channel = "";
			boolean persistFlag = true;
			BigDecimal dailyAmt = BigDecimal.ZERO;
			for(int i = 0; i < custUtilMaster.size(); i++){
				channel = custUtilMaster.get(i).getChannelId();
				persistFlag = true;
				
				for(int j = 0; j < custUtilMasterDb.size(); j++){
					// "CSDP" adds the amount and every other type subtracts it; monthly moves by
					// the same delta as daily. E.g. daily 300, monthly 900 and a 200 deposit give
					// 500 and 1100; a 200 withdrawal gives 100 and 700. No day or month reset
					// happens here.
					if(channel.equals(custUtilMasterDb.get(j).getChannelId())){
						//We have to update the value with new data for any channel which is mapped with particular app channel id
						if(txnHolder.getTxnType().equals("CSDP")){
							dailyAmt = txnHolder.getTxnAmt().add(custUtilMasterDb.get(j).getDailyTxnUtilAmt());
						}else{
							//Condition for subtraction amount on the basis of transaction type
							dailyAmt = custUtilMasterDb.get(j).getDailyTxnUtilAmt().subtract(txnHolder.getTxnAmt());
						}
						// the stored row keeps its other values and takes the new daily amount
						custUtilMasterDb.get(j).setMonthlyTxnUtilAmt(dailyAmt.subtract(custUtilMasterDb.get(j).getDailyTxnUtilAmt()).add(custUtilMasterDb.get(j).getMonthlyTxnUtilAmt()));
						custUtilMasterDb.get(j).setDailyTxnUtilAmt(dailyAmt);
						objEntityManager.merge(custUtilMasterDb.get(j));
						persistFlag = false;
						break;
					}
				}

				// Only channels with no stored row are inserted, and each channel is written at
				// most once since the inner loop stops at the first match.
				if(persistFlag){
					// a withdrawal starts the utilisation below zero, as updates subtract it
					if(!txnHolder.getTxnType().equals("CSDP")){
						custUtilMaster.get(i).setDailyTxnUtilAmt(txnHolder.getTxnAmt().negate());
						custUtilMaster.get(i).setMonthlyTxnUtilAmt(txnHolder.getTxnAmt().negate());
					}
					objEntityManager.persist(custUtilMaster.get(i));
				}
			}
			
			objEntityManager.getTransaction().commit();
		 }
		catch (Exception e) {
			LOG.error("From limits ::upsertTxnRecord:: : ",e);
			if (objEntityManager != null && objEntityManager.getTransaction().isActive()) {
				objEntityManager.getTransaction().rollback();
			}
			// A write failure turns an already passed check into a failed result in persistLimit.
			txnHolder.setLimitStatus(false); //Exception occurred
			txnHolder.setErrMsg("Server error. Please try again later.");
		}finally {
			if(objEntityManager != null){
			    objEntityManager.close();
			}
		}
		
	}
	
	
	/**
	 * checkLimit runs again here and fills the holder, including the channel list upsertTxnRecord
	 * needs; utilization is written only after a passing check.
	 */
	public boolean persistLimit(Message pMessage){
		if(checkLimit(pMessage)){
			upsertTxnRecord();
		}

		// The status read here includes the outcome of the write, not just the check.
		if(txnHolder.limitStatus()){
			pMessage.getResponseObject().setResponseJson(txnHolder.getSuccessResponse());
		}else{
			pMessage.getResponseObject().setResponseJson(txnHolder.getErrResponse());
		}
		
		return txnHolder.limitStatus();
	}
	
	
	//Builds one utilization record per mapped channel
	private List<tbDbtpCustomerLmtUtlMast> getCustUtilMasterListObj(){
		// Each record starts at +txnAmt with empty currency and custom fields; upsertTxnRecord
		// negates these for non-"CSDP" types before inserting. Type "CASH" matches the query used
		// to find existing rows.
		List<tbDbtpCustomerLmtUtlMast> custMasterList = new ArrayList<tbDbtpCustomerLmtUtlMast>();
				
		String [] channels = txnHolder.getChannelsList();
		for(String channel: channels){
			tbDbtpCustomerLmtUtlMast custUtilMaster= new tbDbtpCustomerLmtUtlMast();
			custUtilMaster.setCurrency("");
			custUtilMaster.setCustomerId(txnHolder.getCustomerId());
			custUtilMaster.setCustomField1("");
			custUtilMaster.setCustomField2("");
			custUtilMaster.setCustomField3("");
			custUtilMaster.setCustomField4("");
			custUtilMaster.setCustomField5("");
			custUtilMaster.setDailyTxnUtilAmt(txnHolder.getTxnAmt());
			custUtilMaster.setLastUpdDate(new Date());
			custUtilMaster.setMonthlyTxnUtilAmt(txnHolder.getTxnAmt());
			custUtilMaster.setTxnType("CASH");
			custUtilMaster.setChannelId(channel);
			custMasterList.add(custUtilMaster);
		}
		
		return custMasterList;
	}
	
}
