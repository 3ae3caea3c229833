/*
 * Holds the state of one cash-limit check as it passes through CashLimitLogicService, which builds
 * a new instance for each request in populateTxnHolder. Request fields are set first, then
 * populateLimitData adds the channel list and the agent's cash figures, and processLimit reads
 * them back. Any step that fails writes errCode, errMsg and limitStatus. The JSON response methods
 * then turn that shared state into the reply.
 */
package com.obrorex.db.limits;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TxnHolder { //Class to hold all primary objects related to txn
	
	//Variables
	private BigDecimal txnAmt = BigDecimal.ZERO;
	private String txnType;
	private String customerId;
	private String channelId;
	private String appId;
	private String txnRefNo;
	private String toAccNo;
	private String fromAccNo;
	private String benId; //Beneficiary id
	
	private boolean isBeneCoolingReq; 
	private BigDecimal beneCoolingLimitAmt = BigDecimal.ZERO;
	private BigDecimal beneCoolingPeriod = BigDecimal.ZERO;
	private BigDecimal beneTotUtlAmt = BigDecimal.ZERO;
	private BigDecimal beneUtlAmount = BigDecimal.ZERO; //Total beneficiary utilized amount
	private Date beneAddTS; //Beneficiary addition timestamp
	
	/**
	 * Both maps stay null unless a setter is called, and displayFullTxnData iterates them
	 * directly. Set them first, or that method throws a NullPointerException.
	 */
	private HashMap<String,Limits> channelLimits; //Channel limits map
	private HashMap<String,Limits> userUtilLimits; //User daily/monthly utilized limit map
	/**
	 * Filled by populateLimitData with one channel id per mapping row, in query order.
	 * getCustUtilMasterListObj builds one utilisation record per entry, so this must be set before
	 * upsertTxnRecord runs.
	 */
	private String[] channelsList; //To maintain all the channels to which tx al limitations will be checked
	
	/**
	 * Null until a failing step sets it. The value "NO-CHNL-FOUND" makes initiateLimitCheck turn
	 * the failure back into a pass.
	 */
	private String errCode;
	private String errMsg;
	/**
	 * Defaults to false. populateTxnHolder sets it to true, and each failing check sets it back to
	 * false, so it reads true only if every step passed.
	 */
	private boolean limitStatus;
	private String txnStage;
	
	/**
	 * These three come from the agent cash limit view. processLimit first rejects when cashInHand
	 * + avbLmt > cashLmt, e.g. 300 + 800 = 1100 > 1000 gives MAX-LMT-EXD. After that, a CSWD
	 * amount is checked against cashInHand and any other type against avbLmt.
	 */
	private BigDecimal cashInHand = BigDecimal.ZERO;
	private BigDecimal avbLmt = BigDecimal.ZERO;
	private BigDecimal cashLmt = BigDecimal.ZERO;
	
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", TxnHolder.class.toString());
	
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public BigDecimal getTxnAmt() {
		return txnAmt;
	}
	public void setTxnAmt(BigDecimal txnAmt) {
		this.txnAmt = txnAmt;
	}
	public String getTxnType() {
		return txnType;
	}
	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getTxnRefNo() {
		return txnRefNo;
	}
	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}
	
	public boolean limitStatus() {
		return limitStatus;
	}
	public void setLimitStatus(boolean limitStatus) {
		this.limitStatus = limitStatus;
	}
	public String getToAccNo() {
		return toAccNo;
	}
	public void setToAccNo(String toAccNo) {
		this.toAccNo = toAccNo;
	}
	public String getFromAccNo() {
		return fromAccNo;
	}
	public void setFromAccNo(String fromAccNo) {
		this.fromAccNo = fromAccNo;
	}
	public boolean isBeneCoolingReq() {
		return isBeneCoolingReq;
	}
	public void setBeneCoolingReq(boolean isBeneCoolingReq) {
		this.isBeneCoolingReq = isBeneCoolingReq;
	}
	public BigDecimal getBeneCoolingLimitAmt() {
		return beneCoolingLimitAmt;
	}
	public void setBeneCoolingLimitAmt(BigDecimal beneCoolingLimitAmt) {
		this.beneCoolingLimitAmt = beneCoolingLimitAmt;
	}
	public BigDecimal getBeneCoolingPeriod() {
		return beneCoolingPeriod;
	}
	public void setBeneCoolingPeriod(BigDecimal beneCoolingPeriod) {
		this.beneCoolingPeriod = beneCoolingPeriod;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
	//common method to process and send success/failure response in case of request
	public JSONObject getErrResponse(){
		// Status is always false here. The code and message are read from the fields at call time,
		// so set them before calling this.
		JSONObject resp = new JSONObject();
		resp.put("errorCode", errCode);
		resp.put("errMsg", errMsg);
		resp.put("status", false);
		return resp;
	}
	
	//Success response JSON
	public JSONObject getSuccessResponse(){
		// Carries only the status flag, with no code or message. It is used for the
		// "NO-CHNL-FOUND" bypass even though errCode still holds that value.
		JSONObject resp = new JSONObject();
		resp.put("status", true);
		return resp;
	}
	public BigDecimal getBeneUtlAmount() {
		return beneUtlAmount;
	}
	public void setBeneUtlAmount(BigDecimal beneUtlAmount) {
		this.beneUtlAmount = beneUtlAmount;
	}
	public Date getBeneAddTS() {
		return beneAddTS;
	}
	public void setBeneAddTS(Date beneAddTS) {
		this.beneAddTS = beneAddTS;
	}
	public HashMap<String, Limits> getChannelLimits() {
		return channelLimits;
	}
	public void setChannelLimits(HashMap<String, Limits> channelLimits) {
		this.channelLimits = channelLimits;
	}
	public HashMap<String, Limits> getUserUtilLimits() {
		return userUtilLimits;
	}
	public void setUserUtilLimits(HashMap<String, Limits> userUtilLimits) {
		this.userUtilLimits = userUtilLimits;
	}
	
	public void displayFullTxnData(){
		LOG.debug("Customer Id : " + customerId);
		LOG.debug("Txn Type : " + txnType);
		LOG.debug("Txn Amt : " + txnAmt);
		LOG.debug("Channel Id : " + channelId);
		LOG.debug("App Id : " + appId);
		LOG.debug("Txn ref No : " + txnRefNo);
		LOG.debug("To account : " + toAccNo);
		LOG.debug("From account : " + fromAccNo);
		LOG.debug("Bene cooling req flag : " + isBeneCoolingReq);
		LOG.debug("Bene cooling limit amt : " + beneCoolingLimitAmt);
		LOG.debug("Bene cooling period : " + beneCoolingPeriod);
		LOG.debug("Bene utl amount : " + beneUtlAmount);
		LOG.debug("Bene addition timestamp : " + beneAddTS);
		LOG.debug("Error code : " + errCode);
		LOG.debug("Error message : " + errMsg);
		LOG.debug("Limit status : " + limitStatus);
		
		//Display channel limits
		Iterator iterator = channelLimits.entrySet().iterator();
		Map.Entry pair = null;
		String channel = "";
		
		LOG.debug("Printing channel limits data.");
		while (iterator.hasNext()) {
			pair = (Map.Entry)iterator.next();
			channel = pair.getKey().toString();
			LOG.debug("Channel : " + channel);
			LOG.debug("Daily Limit : " + channelLimits.get(channel).getDailyLimit());
			LOG.debug("Monthly Limit : " + channelLimits.get(channel).getMonthlyLimit());
			LOG.debug("Min Limit : " + channelLimits.get(channel).getMinAmt());
			LOG.debug("Max Limit : " + channelLimits.get(channel).getMaxAmt());
		}
		
		
		// Reuses the iterator, pair and channel variables from the loop above. Utilised amounts
		// are printed under the same limit labels.
		iterator = userUtilLimits.entrySet().iterator();
		LOG.debug("Printing Utilized limits data.");
		while (iterator.hasNext()) {
			pair = (Map.Entry)iterator.next();
			channel = pair.getKey().toString();
			LOG.debug("Channel : " + channel);
			LOG.debug("Daily Limit : " + userUtilLimits.get(channel).getDailyLimit());
			LOG.debug("Monthly Limit : " + userUtilLimits.get(channel).getMonthlyLimit());
			LOG.debug("Min Limit : " + userUtilLimits.get(channel).getMinAmt());
			LOG.debug("Max Limit : " + userUtilLimits.get(channel).getMaxAmt());
		}
		
	}
	public String[] getChannelsList() {
		return channelsList;
	}
	/**
	 * Stores the caller's array reference itself, so later changes to that array show through
	 * getChannelsList.
	 */
	public void setChannelsList(String[] channelsList) {
		this.channelsList = channelsList;
	}
	public String getBenId() {
		return benId;
	}
	public void setBenId(String benId) {
		this.benId = benId;
	}
	public String getTxnStage() {
		return txnStage;
	}
	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
	}
	public BigDecimal getBeneTotUtlAmt() {
		return beneTotUtlAmt;
	}
	public void setBeneTotUtlAmt(BigDecimal beneTotUtlAmt) {
		this.beneTotUtlAmt = beneTotUtlAmt;
	}
	public BigDecimal getCashInHand() {
		return cashInHand;
	}
	public void setCashInHand(BigDecimal cashInHand) {
		this.cashInHand = cashInHand;
	}
	public BigDecimal getAvbLmt() {
		return avbLmt;
	}
	public void setAvbLmt(BigDecimal avbLmt) {
		this.avbLmt = avbLmt;
	}
	public BigDecimal getCashLmt() {
		return cashLmt;
	}
	public void setCashLmt(BigDecimal cashLmt) {
		this.cashLmt = cashLmt;
	}

}
