/*
 * Runs a per-customer transaction limit check in three stages chosen by the request's txnStage:
 * check only, check then record utilization, or reverse a recorded transaction. All three build a
 * fresh TxnHolder from the request and pass it through private helpers that read limit tables
 * through JPA named queries and write their verdict back into it. The holder's limitStatus,
 * errCode and errMsg decide which response JSON is set on the message. For a beneficiary whose txn
 * type has cooling maintained, a separate cooling window and cap are checked before the channel
 * limits. Each database helper opens and closes its own EntityManager.
 */
package com.obrorex.db.limits;

import com.obrorex.db.common.Utils;
import com.obrorex.db.limits.entities.tbDbmiAppidChannelMap;
import com.obrorex.db.limits.entities.tbDbmiBanklvlTxnLimit;
import com.obrorex.db.limits.entities.tbDbmiBenCoolperiodLimit;
import com.obrorex.db.limits.entities.tbDbmiBeneficiaryDetails;
import com.obrorex.db.limits.entities.tbDbmiCustlvlTxnLimit;
import com.obrorex.db.limits.entities.tbDbtpBenUtilization;
import com.obrorex.db.limits.entities.tbDbtpBenUtilization_PK;
import com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlDtls;
import com.obrorex.db.limits.entities.tbDbtpCustomerLmtUtlMast;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.lang.time.DateUtils;

/**
 * Routed service whose results go back through the Message's response object; the boolean returns
 * of the public methods mirror the response that was set.
 */
public class LimitLogicService extends ExternalServicesRouter {

	private static final Logger     LOG      = LoggerFactory.getLoggerFactory().getFrameWorksLogger("com.iexceed.obrorex.rest", LimitLogicService.class.toString());
	/**
	 * Key of the inner JSON object under the request JSON that holds every transaction field read
	 * here.
	 */
	private final static String     NODE     = "RequestJson";
	/**
	 * Per-request state built again by populateTxnHolder or postTxnLimitProcess at the start of
	 * each stage and then read and updated by every helper, so helpers only work after one of
	 * those two has run.
	 */
	private TxnHolder               txnHolder;

	private Utils                   gUtil    = new Utils();


	/**
	 * Selects the stage by txnStage, ignoring case; any other value sets no response at all.
	 */
	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext context) throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException,
	        URIException {

		JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject(NODE);

		String txnStage = req.getString("txnStage");

		if (txnStage.equalsIgnoreCase("BeforeOTP")) {
			checkLimit(pMessage);
		} else if (txnStage.equalsIgnoreCase("AfterOTP")) {
			persistLimit(pMessage);
		}else if (txnStage.equalsIgnoreCase("ReverseLimit")) {
			reverseLimit(pMessage);
		}

	}


	/**
	 * Reversal needs no amount in the request, because the amount to undo is read back from the
	 * stored detail row by revertLimitChanges.
	 */
	public boolean reverseLimit(Message pMessage){
		LOG.info("Got into limit logic service. About to reverse limit.");
		boolean limitStatus = postTxnLimitProcess(pMessage);
		
		 if(limitStatus)
			 pMessage.getResponseObject().setResponseJson(txnHolder.getSuccessResponse());
		 else
			 pMessage.getResponseObject().setResponseJson(txnHolder.getErrResponse());

		 
		 return limitStatus;
	}
	
	/**
	 * Runs the full check again before writing, so the stored utilization is re-tested against
	 * current data; only a passing check writes, and the final response reflects any write failure
	 * that upsertTxnRecord marks on the holder.
	 */
	public boolean persistLimit(Message pMessage){
		
		if(checkLimit(pMessage))
			upsertTxnRecord();
		
		 if(txnHolder.limitStatus())
			 pMessage.getResponseObject().setResponseJson(txnHolder.getSuccessResponse());
		 else
			 pMessage.getResponseObject().setResponseJson(txnHolder.getErrResponse());

		 return txnHolder.limitStatus();
	}
	
	
	 /**
	  * initiateLimitCheck may already have set a response; this sets it again from the final
	  * status so the two agree.
	  */
	 public boolean checkLimit(Message pMessage){
		 boolean limitStatus = initiateLimitCheck(pMessage);
		 
		 if(limitStatus)
			 pMessage.getResponseObject().setResponseJson(txnHolder.getSuccessResponse());
		 else
			 pMessage.getResponseObject().setResponseJson(txnHolder.getErrResponse());
		 
		 return limitStatus;
	}
	 
	 /**
	  * Fills only the fields the reversal queries use (reference, customer, txn type, beneficiary
	  * and channel); amount and account fields stay unset.
	  */
	 private boolean postTxnLimitProcess(Message pMessage) {
			LOG.info("Populating txn holder.");
			JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject(NODE);

			txnHolder = new TxnHolder();

			txnHolder.setTxnRefNo(req.getString("txnRefNo"));
			txnHolder.setCustomerId(req.getString("customerId"));
			txnHolder.setTxnType(req.getString("txnType"));
			txnHolder.setBenId(req.getString("benId"));

			// Device id "WEB" in any case maps to channel IB and every other device id maps to MB;
			// the same rule is used in populateTxnHolder, so both stages query the same channel
			// mapping.
			String channel = "MB";
			if (pMessage.getHeader().getDeviceId().equalsIgnoreCase("WEB"))
				channel = "IB";

			LOG.debug("Got channel id : "+channel);
			txnHolder.setChannelId(channel);
			LOG.info("Txn holder populated. Will be reverting the changes soon.");
			
			
			revertLimitChanges();

			return txnHolder.limitStatus();
		}
	
	/**
	 * Undoes a recorded transaction in one database transaction: deletes its detail rows, lowers
	 * the customer's daily and monthly utilization by the stored amount, and lowers the
	 * beneficiary utilization when a beneficiary id is present. Any exception rolls everything
	 * back and reports LMT-GEN-ERR.
	 */
	private void revertLimitChanges() {
		LOG.info("Reverting..");
		List<tbDbmiAppidChannelMap> appChannelMap = null;
		List<tbDbtpCustomerLmtUtlDtls> custUtilDetails = null;
		List<tbDbtpCustomerLmtUtlMast> custUtilMaster = null;
		List<tbDbtpBenUtilization> benUtil = null;
		EntityManager entityManager = null;
		Query query = null;
		BigDecimal txnAmt = BigDecimal.ZERO;
		BigDecimal dailyUtlAmt = BigDecimal.ZERO;
		BigDecimal monthUtlAmt = BigDecimal.ZERO;
		BigDecimal benUtlAmt = BigDecimal.ZERO;

		try {
			entityManager = gUtil.getEntityManager();
			entityManager.getTransaction().begin();
			LOG.debug("Got session for db");

			query = entityManager.createNamedQuery("txnlim.Entity.tbDbmiAppidChannelMap.Query.Channels");
			query.setParameter("Param1", txnHolder.getChannelId());

			appChannelMap = query.getResultList();

			// Without a mapping nothing is reverted and NO-CHNL-FOUND is returned; unlike the
			// check stage, no caller here turns this code into success.
			if (appChannelMap == null || appChannelMap.isEmpty()) {
				txnHolder.setLimitStatus(false);
				txnHolder.setErrMsg("No app channel mapping found");
				txnHolder.setErrCode("NO-CHNL-FOUND");
				return;
			} else {
				LOG.info("Got "+appChannelMap.size()+" channels");
				String[] channels = new String[appChannelMap.size()];
				for (int i = 0; i < appChannelMap.size(); i++) {
					channels[i] = appChannelMap.get(i).getChannelId();
				}
				txnHolder.setChannelsList(channels);
			}
			
			// Revert customer detail
			query = entityManager.createNamedQuery("txnlim.Entity.tbDbtpCustomerUtilDetails.Query.UtlDetail");
			query.setParameter("custId", txnHolder.getCustomerId());
			query.setParameter("trnRefNo", txnHolder.getTxnRefNo());
			query.setParameter("txnType", txnHolder.getTxnType());

			
			custUtilDetails = query.getResultList();
			
			// The amount to undo comes from the first detail row for this reference and txn type;
			// an empty result makes get(0) throw, which the catch turns into LMT-GEN-ERR with
			// nothing changed.
			txnAmt = custUtilDetails.get(0).getTxnAmt();
			 
			for (int i = 0; i < custUtilDetails.size(); i++) {
				entityManager.remove(custUtilDetails.get(i));
			}
			
			// Revert customer master
			query = entityManager.createNamedQuery("txnlim.Entity.tbDbtpUserLmtUtlMaster.Query.UtlMaster");
			query.setParameter("custId", txnHolder.getCustomerId());
			query.setParameter("txnType", txnHolder.getTxnType());

			
			custUtilMaster = query.getResultList();
			
			for (int i = 0; i < custUtilMaster.size(); i++) {
										
				// Each utilization is lowered only if it stays non-negative; e.g. daily 500 minus
				// txn 200 stores 300, but daily 100 minus 200 gives -100, so 100 is kept
				// unchanged.
				dailyUtlAmt = custUtilMaster.get(i).getDailyTxnUtilAmt().subtract(txnAmt);
				monthUtlAmt = custUtilMaster.get(i).getMonthlyTxnUtilAmt().subtract(txnAmt);
				
				if(dailyUtlAmt.compareTo(BigDecimal.ZERO)>=0)
					custUtilMaster.get(i).setDailyTxnUtilAmt(dailyUtlAmt);

				if(monthUtlAmt.compareTo(BigDecimal.ZERO)>=0)
					custUtilMaster.get(i).setMonthlyTxnUtilAmt(monthUtlAmt);
	
				entityManager.merge(custUtilMaster.get(i));
			}
			
			
			// Revert Ben Utilization
			if(txnHolder.getBenId() != null && !txnHolder.getBenId().isEmpty()){
			
				query = entityManager.createNamedQuery("txnlim.Entity.tbDbtpBenUtilization.Query.BenUtl");
				query.setParameter("custId", txnHolder.getCustomerId());
				query.setParameter("benId", txnHolder.getBenId());
				query.setParameter("txnType", txnHolder.getTxnType());

				
				benUtil = query.getResultList();
				
				// Only the first matching utilization row is adjusted, under the same non-negative
				// rule as the customer master.
				benUtlAmt = benUtil.get(0).getUtilAmt().subtract(txnAmt);
				
				if(benUtlAmt.compareTo(BigDecimal.ZERO)>=0){
					benUtil.get(0).setUtilAmt(benUtlAmt);
				}
				entityManager.merge(benUtil.get(0));
				
			}
			
			// Success is set before commit; if commit throws, the catch sets it back to false.
			txnHolder.setLimitStatus(true);

			entityManager.getTransaction().commit();
			LOG.info("Changes reverted. In case there are no error stack trace found above.");
		} catch (Exception e) {
			LOG.error("From limits ::revertLimitChanges:: : ", e);
			if (entityManager != null && entityManager.getTransaction().isActive())
				entityManager.getTransaction().rollback();

			txnHolder.setLimitStatus(false);
			txnHolder.setErrMsg("Server error. Please try again later.");
			txnHolder.setErrCode("LMT-GEN-ERR");
		} finally {
			if (entityManager != null)
				entityManager.close();
		} 
		
		
		return;
	}
	
	
	 // Prelim function to check limit
		private boolean initiateLimitCheck(Message pMessage) {
			// Order of checks: load request data and cooling settings, then the beneficiary
			// cooling window, then channel limits; each later step runs only while limitStatus is
			// still true.
			LOG.debug("Just got into method :: check limit ::");
			populateTxnHolder(pMessage);
			if (txnHolder.isBeneCoolingReq()) {            
	            // Cooling maintained for the txn type but no destination account means the
	            // beneficiary check is turned off for this transaction, so the upsert later writes
	            // no beneficiary utilization either.
	            if(txnHolder.getToAccNo()==null || txnHolder.getToAccNo().isEmpty())
	            {
	                LOG.debug("didnt found ben id although cooling for this type is maintained. By passing the txn without checking beneficiary as per new flow..");
	                txnHolder.setBeneCoolingReq(false);
	            }
	        }
			if (validAccount()) {
				LOG.debug("Valid Account :- Going further -:");

				if (txnHolder.isBeneCoolingReq()) {
					LOG.debug("Bene cooling required. More job. Validating bene cooling period and limit.");
					validateBeneCoolingPeriod();
				} 

				// A cooling failure stops here, so channel limits are not loaded or tested.
				if (txnHolder.limitStatus()) {
					LOG.debug("All set to get limit data and process it.");
					populateLimitData();
					if (txnHolder.limitStatus()) {
						LOG.debug("No error found in getting the limit data. Going further to process it.");
						processLimit();
						LOG.debug("Limit processing done.");
					}

				} 

			} 


			// Sets the error response right away; checkLimit sets it again from the same status.
			if (!txnHolder.limitStatus()) {
				pMessage.getResponseObject().setResponseJson(txnHolder.getErrResponse());
				LOG.debug("Some error in txn . Do not process transaction");
			}

			// A missing channel mapping is treated as "no limits apply": the status is forced back
			// to true and a success response is sent, so persistLimit will go on to
			// upsertTxnRecord for such transactions.
			if (txnHolder.getErrCode()!=null && txnHolder.getErrCode().equals("NO-CHNL-FOUND")) {
				LOG.debug("No channel found bypassing txn");
				txnHolder.setLimitStatus(true);
				pMessage.getResponseObject().setResponseJson(txnHolder.getSuccessResponse());
			}

			LOG.debug("Limit job done. Taking exit from the method.");
			return txnHolder.limitStatus();
		}

		
		// Getting txn holder object populated
		private void populateTxnHolder(Message pMessage) {
			// Resets the holder with limitStatus true and an empty error message; every later
			// check can only turn that status to false.
			JSONObject req = pMessage.getRequestObject().getRequestJson().getJSONObject(NODE);

			txnHolder = new TxnHolder();
			txnHolder.setAppId(pMessage.getHeader().getAppId());

			String channel = "MB";
			if (pMessage.getHeader().getDeviceId().equalsIgnoreCase("WEB"))
				channel = "IB";

			LOG.debug("Got channel id : "+channel);
			txnHolder.setChannelId(channel);

			txnHolder.setCustomerId(req.getString("customerId"));
			txnHolder.setFromAccNo(req.getString("fromAccNo"));
			txnHolder.setErrMsg("");
			txnHolder.setLimitStatus(true);
			txnHolder.setToAccNo(req.getString("toAccNo"));
			// The amount arrives as a string; a non-numeric value throws NumberFormatException out
			// of the whole check.
			txnHolder.setTxnAmt(new BigDecimal(req.getString("txnAmt")));
			txnHolder.setTxnRefNo(req.getString("txnRefNo"));
			txnHolder.setTxnType(req.getString("txnType"));
			txnHolder.setBenId(req.getString("benId"));

			// Called after limitStatus is set to true, so a database failure inside it leaves the
			// status false for the rest of the check.
			checkBeneCoolingPeriodReq();
		}

		
		// Account validation; currently accepts every account
		private boolean validAccount() {
			return true;
		}
		
		
		// Bene Cooling Period method
		private boolean validateBeneCoolingPeriod() {

			// Cooling is evaluated only when the beneficiary row and its utilization were loaded
			// without error.
			if (getBeneDetails()) {
				processBeneCoolingPeriodCheck();
			}

			return txnHolder.limitStatus();

		}

		
		/**
		 * Inside the cooling window the new amount plus the beneficiary's total utilization across
		 * all txn types must stay strictly below the cooling cap; outside the window the
		 * beneficiary is not limited here.
		 */
		private void processBeneCoolingPeriodCheck() {
			LOG.debug("Got into function to check bene cooling period and limit amt");
			Date date = new Date();

			// Cooling period is held in minutes and turned into milliseconds; e.g. period 30 gives
			// 1,800,000 ms, and a beneficiary authenticated 10 minutes ago (600,000 ms) is still
			// inside the window.
			BigDecimal beneTimeDiffInMs = new BigDecimal(date.getTime()- txnHolder.getBeneAddTS().getTime());
			BigDecimal beneTimeLimitInMs = txnHolder.getBeneCoolingPeriod().multiply(new BigDecimal(60000));

			LOG.debug("beneTimeDiff  :" + beneTimeDiffInMs.toString()+ " beneTimeLimit : "+ beneTimeLimitInMs.toString());

			// The boundary counts as inside: a difference equal to the limit still applies the
			// cap.
			if (beneTimeDiffInMs.compareTo(beneTimeLimitInMs) <= 0) {
				LOG.debug("Bene inside cooling period. Checking for amount now.");
				BigDecimal totalAmt = txnHolder.getTxnAmt().add(txnHolder .getBeneTotUtlAmt());


				LOG.debug("Total Amt "+totalAmt.toString()+" beneUTL AMT : "+txnHolder.getBeneUtlAmount().toString()+" tot ben UTL AMT : "+txnHolder.getBeneTotUtlAmt().toString());


				// Strictly less than: cap 5000 with txn 1000 and total 4000 gives 5000, which
				// fails with BEN-COOL-FAIL.
				if (totalAmt.compareTo(txnHolder.getBeneCoolingLimitAmt()) < 0) {
					LOG.debug("Transaction approved from beneficiary cooling logic");
					txnHolder.setLimitStatus(true);
				} else {
					LOG.debug("Transaction rejected from beneficiary cooling logic");
					txnHolder.setLimitStatus(false);
					txnHolder.setErrCode("BEN-COOL-FAIL");
					// The message carries the excess over the cap as a plain number, "0" in the
					// example above.
					txnHolder.setErrMsg(totalAmt.subtract(txnHolder .getBeneCoolingLimitAmt()).toString());
				}
			} else {
				txnHolder.setLimitStatus(true);
			}

			LOG.debug("taking exit from bene check function.");
		}

		
		//Process limit function
		private void processLimit() {
			// Tests the amount against every mapped channel's limits; the first failure sets a
			// code whose message is the amount by which the limit is missed, and stops the loop.
			LOG.debug("Going to process limits..");
			txnHolder.displayFullTxnData();
			String channel = "";
			HashMap<String, Limits> channelLimits = txnHolder.getChannelLimits();
			HashMap<String, Limits> userUtlAmount = txnHolder.getUserUtilLimits();
			Iterator iterator;
			Map.Entry pair = null;
			BigDecimal dailyUtlAmt = BigDecimal.ZERO;
			BigDecimal monthUtlAmt = BigDecimal.ZERO;
			BigDecimal dailyLimit = BigDecimal.ZERO;
			BigDecimal monthLimit = BigDecimal.ZERO;
			BigDecimal minLimit = BigDecimal.ZERO;
			BigDecimal maxLimit = BigDecimal.ZERO;
			BigDecimal txnAmt = txnHolder.getTxnAmt();
			BigDecimal netAmt = BigDecimal.ZERO;

			
			LOG.debug("Got channel limits : "+channelLimits.size());
			LOG.debug("Got user utl amount : "+userUtlAmount.size());
			

			LOG.debug("txnAmt : "+txnAmt);

			iterator = channelLimits.entrySet().iterator();

			LOG.debug("Iterator has next"+iterator.hasNext());
			
			// An empty limit map means no test runs and the status set earlier stands.
			while (iterator.hasNext()) {
				pair = (Map.Entry) iterator.next();
				
				channel = pair.getKey().toString();
				LOG.debug("Got channel : "+channel);
				dailyLimit = channelLimits.get(channel).getDailyLimit();
				monthLimit = channelLimits.get(channel).getMonthlyLimit();
				minLimit = channelLimits.get(channel).getMinAmt();
				maxLimit = channelLimits.get(channel).getMaxAmt();
				
				LOG.debug("Got dailyLimit "+dailyLimit);
				LOG.debug("Got monthLimit "+monthLimit);
				LOG.debug("Got minLimit "+minLimit);
				LOG.debug("Got maxLimit "+maxLimit);
				
				// Both maps are keyed by the same mapped channels in populateLimitData, so the
				// lookup finds an entry for each channel in channelLimits.
				dailyUtlAmt = userUtlAmount.get(channel).getDailyLimit();
				monthUtlAmt = userUtlAmount.get(channel).getMonthlyLimit();
				
				LOG.debug("Got dailyUtlAmt "+dailyUtlAmt);
				LOG.debug("Got monthUtlAmt "+monthUtlAmt);
				
				netAmt = txnAmt;

				// Checks run in a fixed order, minimum, maximum, daily, monthly, and only the
				// first breach is reported.
				if (netAmt.compareTo(minLimit) < 0) {
					txnHolder.setErrMsg(minLimit.subtract(netAmt).toString());
					txnHolder.setErrCode("MIN-LMT-EXD");
					txnHolder.setLimitStatus(false);
					break;

				} else if (netAmt.compareTo(maxLimit) > 0) {
					txnHolder.setErrMsg(netAmt.subtract(maxLimit).toString());
					txnHolder.setErrCode("MAX-LMT-EXD");
					txnHolder.setLimitStatus(false);
					break;
				}

				// Daily check adds what was already used today; e.g. daily limit 2000, used 1800,
				// txn 500 gives 2300, so DLY-LMT-EXD with message "300".
				netAmt = txnAmt.add(dailyUtlAmt);

				if (netAmt.compareTo(dailyLimit) > 0) {
					txnHolder.setErrMsg(netAmt.subtract(dailyLimit).toString());
					txnHolder.setErrCode("DLY-LMT-EXD");
					txnHolder.setLimitStatus(false);
					break;

				}

				netAmt = txnAmt.add(monthUtlAmt);

				if (netAmt.compareTo(monthLimit) > 0) {
					txnHolder.setErrMsg(netAmt.subtract(monthLimit).toString());
					txnHolder.setErrCode("MTH-LMT-EXD");
					txnHolder.setLimitStatus(false);
					break;

				}
			}

			return;
		}


		// Persist txn limit data
		private void upsertTxnRecord() {
			// Writes the approved transaction in one database transaction: customer master per
			// channel, detail rows, and, when cooling applies, the beneficiary utilization; any
			// failure rolls all of it back.
			List<tbDbtpCustomerLmtUtlDtls> customerUtil = null;
			List<tbDbtpCustomerLmtUtlMast> custUtilMaster = null;
			List<tbDbtpCustomerLmtUtlMast> custUtilMasterDb = null;
			tbDbtpBenUtilization benUtil = null;
			tbDbtpBenUtilization_PK benUtilPk = new tbDbtpBenUtilization_PK();
			EntityManager entityManager = null;
			Query query = null;

			try {
				entityManager = gUtil.getEntityManager();
				entityManager.getTransaction().begin();

				// Check for customer utilization programme and accordingly either persist the record or update the record.
				custUtilMaster = getCustUtilMasterListObj();

				// Reads the customer's existing master rows to decide, per channel, between update
				// and insert.
				query = entityManager.createNamedQuery("txnlim.Entity.tbDbtpUserLmtUtlMaster.Query.UtlMaster");
				query.setParameter("custId", txnHolder.getCustomerId());
				query.setParameter("txnType", txnHolder.getTxnType());

				custUtilMasterDb = query.getResultList();

				String channel = "";
				boolean persistFlag = true;
				BigDecimal monthAmt = BigDecimal.ZERO;
				BigDecimal dailyAmt = BigDecimal.ZERO;

				for (int i = 0; i < custUtilMaster.size(); i++) {
					channel = custUtilMaster.get(i).getChannelId();
					persistFlag = true;

					for (int j = 0; j < custUtilMasterDb.size(); j++) {
						if (channel.equals(custUtilMasterDb.get(j).getChannelId())) {
							// New utilization is the prior amount loaded by populateLimitData
							// (already zeroed for a new day or month) plus this txn; e.g. prior
							// daily 1800, txn 500 stores 2300, and after a day change prior 0
							// gives 500.
							monthAmt = txnHolder.getUserUtilLimits().get(channel).getMonthlyLimit().add(custUtilMaster.get(i).getMonthlyTxnUtilAmt());
							dailyAmt = txnHolder.getUserUtilLimits().get(channel).getDailyLimit().add(custUtilMaster.get(i).getDailyTxnUtilAmt());
							custUtilMaster.get(i).setDailyTxnUtilAmt(dailyAmt);
							custUtilMaster.get(i).setMonthlyTxnUtilAmt(monthAmt);
							entityManager.merge(custUtilMaster.get(i));
							persistFlag = false;
							break;
						}
					}

					// A channel with no stored master row gets a new row seeded with the txn
					// amount.
					if (persistFlag)
						entityManager.persist(custUtilMaster.get(i));
				}

				// Detail rows record the transaction reference and amount that revertLimitChanges
				// later reads back.
				customerUtil = getCustomerUtilTbListObj();
				for (int i = 0; i < customerUtil.size(); i++) {
					entityManager.persist(customerUtil.get(i));
				}
				
				
				// The lookup key is set from app id, customer id and txn type only.
				benUtilPk.setAppId(txnHolder.getAppId());
				benUtilPk.setCustomerId(txnHolder.getCustomerId());
				benUtilPk.setTxnType(txnHolder.getTxnType());
				
				benUtil = entityManager.find(tbDbtpBenUtilization.class, benUtilPk);

				
				// Beneficiary utilization is written only when a cooling check ran; the entity is
				// rebuilt from the holder either way, and an existing row decides merge over
				// persist.
				if (txnHolder.isBeneCoolingReq()) {
					if(benUtil==null){
						benUtil = getBenUtilTbObj();
						entityManager.persist(benUtil);
					}else{
						benUtil = getBenUtilTbObj();
						entityManager.merge(benUtil);
					}
				} 



				entityManager.getTransaction().commit();
			} catch (Exception e) {
				LOG.error("From limits ::upsertTxnRecord:: : ", e);
				if (entityManager != null && entityManager.getTransaction().isActive())
					entityManager.getTransaction().rollback();
				// Marks the failure so persistLimit returns the error response; errCode is left as
				// it was.
				txnHolder.setLimitStatus(false);
				txnHolder.setErrMsg("Server error. Please try again later.");

			} finally {
				if (entityManager != null)
					entityManager.close();
			}

		}

		
		/**
		 * Builds one master row per mapped channel, each starting with the txn amount as both
		 * daily and monthly utilization and today as its last update date.
		 */
		private List<tbDbtpCustomerLmtUtlMast> getCustUtilMasterListObj(){
			List<tbDbtpCustomerLmtUtlMast> custMasterList = new ArrayList<tbDbtpCustomerLmtUtlMast>();
			String[] channels = txnHolder.getChannelsList();


			for (String channel : channels) {
				tbDbtpCustomerLmtUtlMast custUtilMaster = new tbDbtpCustomerLmtUtlMast();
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
				custUtilMaster.setTxnType(txnHolder.getTxnType());
				custUtilMaster.setChannelId(channel);

				custMasterList.add(custUtilMaster);
			}

			return custMasterList;

		}

		
		private tbDbtpBenUtilization getBenUtilTbObj(){
			tbDbtpBenUtilization benUtil = new tbDbtpBenUtilization();

			benUtil.setAppId(txnHolder.getAppId());
			benUtil.setBeneficiaryId(txnHolder.getBenId());
			benUtil.setCoolPeriodTrackReq("");
			benUtil.setCurrency("");
			benUtil.setCustomerId(txnHolder.getCustomerId());
			benUtil.setExpiryDateTs(new Date());
			benUtil.setLastUpdatedOn(new Date());
			benUtil.setTxnType(txnHolder.getTxnType());
			// Stored utilization is the txn amount plus the prior amount for this txn type found
			// by getBeneDetails; the expiry and update timestamps are both set to now.
			benUtil.setUtilAmt(txnHolder.getTxnAmt().add(txnHolder.getBeneUtlAmount()));

			return benUtil;
		}
		
		/**
		 * Builds the detail row from the holder, with the transaction reference stored as both the
		 * txn and internal reference.
		 */
		private List<tbDbtpCustomerLmtUtlDtls> getCustomerUtilTbListObj(){
			List<tbDbtpCustomerLmtUtlDtls> custDetailList = new ArrayList<tbDbtpCustomerLmtUtlDtls>();
			tbDbtpCustomerLmtUtlDtls customerUtil = new tbDbtpCustomerLmtUtlDtls();
			String[] channels = txnHolder.getChannelsList();

			customerUtil.setBeneficiaryId(txnHolder.getBenId());
			customerUtil.setCreditAcNo(txnHolder.getToAccNo());
			customerUtil.setCustomerId(txnHolder.getCustomerId());
			customerUtil.setCustomField1("");
			customerUtil.setCustomField2("");
			customerUtil.setCustomField3("");
			customerUtil.setCustomField4("");
			customerUtil.setCustomField5("");
			customerUtil.setDebitAcNo(txnHolder.getFromAccNo());
			customerUtil.setInternalRefNo(txnHolder.getTxnRefNo());
			customerUtil.setRelatedCustomer(txnHolder.getCustomerId());
			customerUtil.setStatus("");
			customerUtil.setTxnAmt(txnHolder.getTxnAmt());
			customerUtil.setTxnDate(new Date());
			customerUtil.setTxnRefNo(txnHolder.getTxnRefNo());
			customerUtil.setTxnType(txnHolder.getTxnType());

			for (String channel : channels) {
				customerUtil.setChannelId(channel);
				custDetailList.add(customerUtil);
			}

			return custDetailList;
		}

		

		
		// Get limit data
		private void populateLimitData() {
			// Loads the channel limits and the customer's current utilization into the holder.
			// Limits come from customer-level rows if any exist, else bank-level rows, else very
			// large caps with minimum 0; only channels in the app-channel mapping are kept.
			List<tbDbmiAppidChannelMap> appChannelMap = null;
			List<tbDbmiBanklvlTxnLimit> bankLvlLimit = null;
			List<tbDbmiCustlvlTxnLimit> custLvlLimit = null;
			List<tbDbtpCustomerLmtUtlMast> userUtlLimit = null;
			HashMap<String, Limits> channelLimits = new HashMap<String, Limits>();
			HashMap<String, Limits> userChannelUtlLimits = new HashMap<String, Limits>();
			String channel = "";
			boolean diffDay = false;
			boolean diffMonth = false;

			EntityManager entityManager = null;
			Query query = null;

			try {
				entityManager = gUtil.getEntityManager();
				// Uses its own EntityManager without starting a transaction; the rollback in the
				// catch only acts if one is active.
				query = entityManager.createNamedQuery("txnlim.Entity.tbDbmiAppidChannelMap.Query.Channels");
				query.setParameter("Param1", txnHolder.getChannelId());

				appChannelMap = query.getResultList();

				// Get channel limits first
				if (appChannelMap == null || appChannelMap.isEmpty()) {
					// Returning here leaves the channel maps unset, and initiateLimitCheck later
					// turns this code into success.
					txnHolder.setLimitStatus(false);
					txnHolder.setErrMsg("No app channel mapping found");
					txnHolder.setErrCode("NO-CHNL-FOUND");
					return;
				} else {
					String[] channels = new String[appChannelMap.size()];

					for (int i = 0; i < appChannelMap.size(); i++) {
						channelLimits.put(appChannelMap.get(i).getChannelId(), new Limits());
						userChannelUtlLimits.put(appChannelMap.get(i).getChannelId(), new Limits());
						channels[i] = appChannelMap.get(i).getChannelId();
					}

					txnHolder.setChannelsList(channels);

					// At this point we have channel data filled. Now going for customer level limits maintenance.
					query = entityManager.createNamedQuery("txnlim.Entity.tbDbmiCustlvlTxnLimit.Query.CustLmt");
					// Only authorized rows (status "Y") count at either level.
					query.setParameter("custId", txnHolder.getCustomerId());
					query.setParameter("txnType", txnHolder.getTxnType());
					query.setParameter("authStatus", "Y");
					LOG.debug("params for query: "+txnHolder.getCustomerId() + txnHolder.getTxnType());

					custLvlLimit = query.getResultList();

					// Check if limit maintained at customer level
					if (custLvlLimit == null || custLvlLimit.isEmpty()) {

						// Now check bank level limit
						query = entityManager.createNamedQuery("txnlim.Entity.tbDbmiBanklvlTxnLimit.Query.BankLmt");
						query.setParameter("txnType", txnHolder.getTxnType());
						query.setParameter("authStatus", "Y");
						bankLvlLimit = query.getResultList();
						LOG.debug("bank level limit"+bankLvlLimit);
						boolean bypasslimitflag = false;
						// No bank-level row either: each mapped channel gets 9999999999999 as
						// daily, monthly and maximum limit and 0 as minimum, so processLimit
						// passes any non-negative amount.
						if (bankLvlLimit == null || bankLvlLimit.isEmpty()) {

							LOG.debug("By passing limit as no limit maintaineance found.");
							// Initializing channel data with infinity limit.
							for (int i = 0; i < channels.length; i++) {
								channel = channels[i];
								LOG.debug("In by pass limit if stmt..");
								if (channelLimits.containsKey(channel)) {
									LOG.debug("setting infinite limits for channel : "+channel); 
									channelLimits.get(channel).setDailyLimit(new BigDecimal("9999999999999"));
									channelLimits.get(channel).setMonthlyLimit(new BigDecimal("9999999999999"));
									channelLimits.get(channel).setMaxAmt(new BigDecimal("9999999999999"));
									channelLimits.get(channel).setMinAmt(new BigDecimal("0"));
								}
							}
						}


						// Bank rows for channels outside the mapping are ignored; the loop does
						// nothing when the list is empty.
						for (int i = 0; i < bankLvlLimit.size(); i++) {

							channel = bankLvlLimit.get(i).getChannelId();

							if (channelLimits.containsKey(channel)) {
								channelLimits.get(channel).setDailyLimit(bankLvlLimit.get(i).getDailyLmt());
								channelLimits.get(channel).setMonthlyLimit(bankLvlLimit.get(i).getMonthlyLmt());
								channelLimits.get(channel).setMaxAmt(bankLvlLimit.get(i).getTxnMaxLmt());
								channelLimits.get(channel).setMinAmt(bankLvlLimit.get(i).getTxnMinLmt());
							}

						}

					} else {
						// Found customer level limit
						for (int i = 0; i < custLvlLimit.size(); i++) {
							// A customer-level row for a channel replaces the bank level
							// completely for that channel.
							channel = custLvlLimit.get(i).getChannelId();
							LOG.debug("Channel limits"+channel);
							if (channelLimits.containsKey(channel)) {

								LOG.debug("Channel limits dtls"+custLvlLimit.get(i).getDailyLmt() + " -" + custLvlLimit.get(i).getMonthlyLmt() + " -" + custLvlLimit.get(i).getTxnMaxLmt() + " -" +custLvlLimit.get(i).getTxnMinLmt());
								channelLimits.get(channel).setDailyLimit(custLvlLimit.get(i).getDailyLmt());
								channelLimits.get(channel).setMonthlyLimit(custLvlLimit.get(i).getMonthlyLmt());
								channelLimits.get(channel).setMaxAmt(custLvlLimit.get(i).getTxnMaxLmt());
								channelLimits.get(channel).setMinAmt(custLvlLimit.get(i).getTxnMinLmt());
							}
						}
					}

					// At this point we have limits data populated channel wise. Now we will go ahead and check for utilized amount for this user.
					query = entityManager.createNamedQuery("txnlim.Entity.tbDbtpUserLmtUtlMaster.Query.UtlMaster");
					query.setParameter("custId", txnHolder.getCustomerId());
					query.setParameter("txnType", txnHolder.getTxnType());

					userUtlLimit = query.getResultList();

					// The day and month reset is decided once from the first row's last update
					// date and applied to every channel's row.
					if (!userUtlLimit.isEmpty()) {

						LOG.debug("Got utilized data for the user");
						// We have utilized data. Now going to check for day and month wise utilization.
						if (DateUtils.isSameDay(new Date(), userUtlLimit.get(0).getLastUpdDate()) == false) {
							LOG.debug("LIMITS :: not a same day :: Got to reset the day utilized value");
							diffDay = true;
						}
						if (isSameMonth(userUtlLimit.get(0).getLastUpdDate()) == false) {
							LOG.debug("LIMITS :: not a same month :: Got to reset the month utilized value");
							diffMonth = true;
						}

						// Utilized amounts are stored in the daily and monthly fields of a Limits
						// object, so this second map holds usage, not limits.
						for (int i = 0; i < userUtlLimit.size(); i++) {
							channel = userUtlLimit.get(i).getChannelId();
							if (channelLimits.containsKey(channel)) {
								userChannelUtlLimits.get(channel).setDailyLimit(userUtlLimit.get(i).getDailyTxnUtilAmt());
								userChannelUtlLimits.get(channel).setMonthlyLimit(userUtlLimit.get(i).getMonthlyTxnUtilAmt());

								if (diffDay)
									userChannelUtlLimits.get(channel).setDailyLimit(BigDecimal.ZERO);

								if (diffMonth)
									userChannelUtlLimits.get(channel).setMonthlyLimit(BigDecimal.ZERO);
							}
						}

					}

					// Logs only the last channel handled by the loops above.
					if (userChannelUtlLimits.containsKey(channel))
						LOG.debug("userChannelLimits: :" + userChannelUtlLimits.get(channel).getDailyLimit() + " " +userChannelUtlLimits.get(channel).getMonthlyLimit());

					txnHolder.setChannelLimits(channelLimits);
					txnHolder.setUserUtilLimits(userChannelUtlLimits);


				}

			} catch (Exception e) {
				LOG.error("From limits ::getBeneUtlDetails:: : ", e);
				if (entityManager != null && entityManager.getTransaction().isActive())
					entityManager.getTransaction().rollback();

				txnHolder.setLimitStatus(false);
				txnHolder.setErrMsg("Server error. Please try again later.");


			} finally {
				if (entityManager != null)
					entityManager.close();
			}

			return;
		}

		
		/**
		 * True when the date falls in the current calendar month and year of the default time
		 * zone; a null date makes setTime throw.
		 */
		public static boolean isSameMonth(Date date) {

			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal1.setTime(date);
			// Leaves cal2 at the current time.
			cal2.setTime(cal2.getTime());

			boolean sameMonth = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);

			if (sameMonth)
				return true;

			return false;
		}

		
		// Get bene details now.
		private boolean getBeneDetails() {
			// Loads the beneficiary's authentication time and utilization for the cooling check; a
			// missing beneficiary fails with NO-BEN-FOUND.
			List<tbDbtpBenUtilization> benUtil = null;
			List<tbDbmiBeneficiaryDetails> benDetails = null;
			EntityManager entityManager = null;
			Query query = null;
			BigDecimal utlAmt = new BigDecimal(0);
			BigDecimal totUtlAmt = new BigDecimal(0);


			try {
				entityManager = gUtil.getEntityManager();
				LOG.debug("Instance of em : getBeneDetails : "+entityManager.toString());
				

				query = entityManager.createNamedQuery(
						"txnlim.Entity.tbDbmiBeneficiaryDetails.Select.PK");

				query.setParameter("custId",txnHolder.getCustomerId());
				query.setParameter("benId", txnHolder.getBenId());

				LOG.debug("Getting bene details.. ");
				benDetails = query.getResultList();
				LOG.debug("GOT BENE DETAILS.. "+benDetails.toString());

				// An empty result means the beneficiary is not registered for this customer.
				if (benDetails == null || benDetails.isEmpty()) {
					txnHolder.setLimitStatus(false);
					txnHolder.setErrMsg("No such beneficiary found for the user.");
					txnHolder.setErrCode("NO-BEN-FOUND");
				} else {
					query = entityManager.createNamedQuery(
							"txnlim.Entity.tbDbtpBenUtilization.Query.BenUtl.NoTxnType");

					query.setParameter("custId",
							txnHolder.getCustomerId());
					query.setParameter("benId", txnHolder.getBenId());

					benUtil = query.getResultList();
					
					LOG.debug("Fetched ben utilization data");

					// Total sums utilization over all txn types, while utlAmt keeps the row for
					// this txn type; if several match, the last one wins, and with no rows both
					// stay 0.
					if (benUtil != null && !benUtil.isEmpty()) {
						for (int i = 0; i < benUtil.size(); i++) {
							totUtlAmt = totUtlAmt.add(benUtil.get(i)
									.getUtilAmt());

							if (txnHolder.getTxnType().equals(
									benUtil.get(i)
											.getTxnType()))

								utlAmt = benUtil.get(i).getUtilAmt();
						}
					}

					txnHolder.setBeneUtlAmount(utlAmt);
					txnHolder.setBeneTotUtlAmt(totUtlAmt);
					// The cooling window is measured from the first matching row's authentication
					// time.
					txnHolder.setBeneAddTS(benDetails.get(0).getAuthenticationTs());
				}
				
				
				LOG.debug("Taking exit from getBeneDetails function"); 

			} catch (Exception e) {
				LOG.error("From limits ::getBeneUtlDetails:: : ", e);
				if (entityManager != null && entityManager.getTransaction().isActive())
					entityManager.getTransaction().rollback();
				

				txnHolder.setLimitStatus(false);
				txnHolder.setErrMsg("Server error. Please try again later.");

				
			} finally {
				if (entityManager != null)
					entityManager.close();
			}

			return txnHolder.limitStatus();
		}
		
		
		/**
		 * Reads the cooling settings for the app and txn type; only the first authorized row is
		 * used, and no rows turns the cooling check off.
		 */
		private boolean checkBeneCoolingPeriodReq(){
			List<tbDbmiBenCoolperiodLimit> benCoolPeriodLmt = null;
			EntityManager entityManager = null;
			Query query = null;


			try {
				entityManager = gUtil.getEntityManager();

				query = entityManager.createNamedQuery("txnlim.Entity.tbDbmiBenCoolperiodLimit.Query.BenCoolPrd");
				query.setParameter("appId", txnHolder.getAppId());
				query.setParameter("txnType", txnHolder.getTxnType());
				query.setParameter("authStatus", "Y");

				benCoolPeriodLmt = query.getResultList();

				// This list is used without a null check, unlike the other query results.
				if (benCoolPeriodLmt.isEmpty()) {
					LOG.debug("No beneficary maintaineance found. So less job. No cooling period check required");
					txnHolder.setBeneCoolingReq(false);
				}else{
					txnHolder.setBeneCoolingReq(true);
					// Period is taken as minutes by processBeneCoolingPeriodCheck; the cap is the
					// amount allowed inside that window.
					txnHolder.setBeneCoolingPeriod(benCoolPeriodLmt.get(0).getCoolingperiod());
					txnHolder.setBeneCoolingLimitAmt(benCoolPeriodLmt.get(0).getLimitAmt());
				}

			} catch (Exception e) {
				LOG.error("From limits ::checkBeneCoolingPeriod:: : ", e);
				if (entityManager != null && entityManager.getTransaction().isActive())
					entityManager.getTransaction().rollback();

				txnHolder.setLimitStatus(false);
				txnHolder.setErrMsg("Server error. Please try again later.");

				// Returns true even on failure; the failure is carried only by the holder's
				// limitStatus.
				return true;
			} finally {
				if (entityManager != null)
					entityManager.close();
			}

			return true;
		}
}
