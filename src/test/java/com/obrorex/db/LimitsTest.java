/*
 * Checks txnlim__LimitCheck and the agents' cash-limit service against limit rows written by the
 * tests. Channel rows are tied to an originating channel through TB_DBMI_APPID_CHANNEL_MAP. Usage
 * is recorded at the AfterOTP stage and undone by ReverseLimit with the same reference. Customer,
 * type and agent ids carry System.nanoTime, so rows left from earlier runs do not affect the
 * results.
 */
package com.obrorex.db;

import static org.junit.Assert.assertEquals;

import com.iexceed.obrorex.message.Message;
import com.obrorex.db.limits.CashLimitLogicService;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;

/** txnlim__LimitCheck and the agents' cash-limit check, over limit rows the tests write. */
public class LimitsTest extends ServiceTestBase {

	/**
	 * MERGE keeps the mapping idempotent across tests and runs.
	 */
	static void map(String pOrigin, String pChannel) {
		execute("MERGE INTO TB_DBMI_APPID_CHANNEL_MAP (ORIGINATING_CHANNEL_ID, CHANNEL_ID) KEY (ORIGINATING_CHANNEL_ID, CHANNEL_ID) VALUES (?, ?)",
				pOrigin, pChannel);
	}

	/**
	 * With a customer, the row goes into a customer-level table and the id is written into the
	 * SQL. Without one, the CUSTOMER_ID column is left out for bank-level rows. The monthly limit
	 * is always 100000 and AUTH_STATUS is 'Y'.
	 */
	static void limits(String pTable, String pCustomer, String pChannel, String pType, int pMin, int pMax, int pDaily) {
		execute("INSERT INTO " + pTable + " (CHANNEL_ID, TXN_TYPE, " + (pCustomer == null ? "" : "CUSTOMER_ID, ")
				+ "TXN_MIN_LMT, TXN_MAX_LMT, DAILY_LMT, MONTHLY_LMT, AUTH_STATUS) VALUES (?, ?, " + (pCustomer == null ? "" : "'" + pCustomer + "', ")
				+ "?, ?, ?, 100000, 'Y')", pChannel, pType, pMin, pMax, pDaily);
	}

	static JSONObject check(String pDeviceId, String pStage, String pCustomer, String pType, String pAmount, String pRefNo) {
		JSONObject lReq = new JSONObject().put("txnStage", pStage).put("customerId", pCustomer).put("fromAccNo", "111").put("toAccNo", "")
				.put("txnAmt", pAmount).put("txnRefNo", pRefNo).put("txnType", pType).put("benId", "");
		// The request is wrapped in RequestJson and posted with the given device id.
		return post("txnlim__LimitCheck", new JSONObject().put("RequestJson", lReq).toString(), pDeviceId).getJSONObject("response");
	}

	/**
	 * Shows "OK" for a passing check, or the error code otherwise.
	 */
	static String code(JSONObject pResponse) {
		return pResponse.getBoolean("status") ? "OK" : pResponse.getString("errorCode");
	}

	@Test
	public void limitRulesPerChannelWithUsageAndReversal() {
		String lCustomer = "L" + System.nanoTime();
		map("MB", "MB");
		map("MB", "UPI");
		limits("TB_DBMI_CUSTLVL_TXN_LIMIT", lCustomer, "MB", "IFT", 10, 500, 700);
		limits("TB_DBMI_CUSTLVL_TXN_LIMIT", lCustomer, "UPI", "IFT", 10, 1000, 700);
		assertEquals("OK", code(check("MOB", "BeforeOTP", lCustomer, "IFT", "400", "R0")));
		// 600 is under UPI's maximum of 1000 but over MB's 500, and it is still rejected.
		assertEquals("MAX-LMT-EXD", code(check("MOB", "BeforeOTP", lCustomer, "IFT", "600", "R0")));
		assertEquals("MIN-LMT-EXD", code(check("MOB", "BeforeOTP", lCustomer, "IFT", "5", "R0")));
		// AfterOTP records 400 against the daily limit under the reference lCustomer + "R1".
		assertEquals("OK", code(check("MOB", "AfterOTP", lCustomer, "IFT", "400", lCustomer + "R1")));
		// A further 400 would bring the day's total to 800, above the daily limit of 700.
		assertEquals("DLY-LMT-EXD", code(check("MOB", "BeforeOTP", lCustomer, "IFT", "400", "R2")));
		// Reversing with the same reference removes the 400, so the next 400 passes again.
		assertEquals("OK", code(check("MOB", "ReverseLimit", lCustomer, "IFT", "400", lCustomer + "R1")));
		assertEquals("OK", code(check("MOB", "BeforeOTP", lCustomer, "IFT", "400", "R2")));
	}

	@Test
	public void bankLimitsWithAnUnmappedChannel() {
		String lType = "T" + System.nanoTime();
		map("IB", "IB");
		limits("TB_DBMI_BANKLVL_TXN_LIMIT", null, "IB", lType, 1, 500, 1000);
		limits("TB_DBMI_BANKLVL_TXN_LIMIT", null, "MB", lType, 1, 50, 1000);
		// 100 passes although the MB row's maximum is 50, so only the IB row applies here. 600
		// then exceeds IB's maximum of 500.
		assertEquals("OK", code(check("WEB", "BeforeOTP", "C1", lType, "100", "R0")));
		assertEquals("MAX-LMT-EXD", code(check("WEB", "BeforeOTP", "C1", lType, "600", "R0")));
	}

	static String cash(String pAgent, String pType, String pAmount) {
		return cash(pAgent, pType, pAmount, false);
	}

	/**
	 * Builds the message directly and calls the cash-limit service, either to check the limit or
	 * to persist usage. It returns the result code.
	 */
	static String cash(String pAgent, String pType, String pAmount, boolean pPersist) {
		Message lMessage = new Message();
		lMessage.getHeader().setAppId("mblbnk");
		lMessage.getRequestObject().setRequestJson(new com.iexceed.obrorex.json.JSONObject("{\"RequestJson\":" + new JSONObject()
				.put("customerId", pAgent).put("fromAccNo", "111").put("toAccNo", "222").put("txnAmt", pAmount).put("txnRefNo", "R")
				.put("txnType", pType).put("benId", "") + "}"));
		if (pPersist) {
			new CashLimitLogicService().persistLimit(lMessage);
		} else {
			new CashLimitLogicService().checkLimit(lMessage);
		}
		return code(new JSONObject(lMessage.getResponseObject().getResponseJson().toString()));
	}

	@Test
	public void cashLimitRules() {
		String lAgent = "A" + System.nanoTime();
		map("MA", "MA");
		// Agent rows: lAgent has cash in hand 300 and 500 available. lAgent + "X" has cash in hand
		// 600.
		execute("INSERT INTO VW_AGENT_CASH_LIMIT (AGENT_ID, CASH_LIMIT, VERSION_NO, CASH_IN_HAND, AVAILBLE_LIMIT) VALUES (?, ?, 1, ?, ?)",
				lAgent, new BigDecimal(1000), new BigDecimal(300), new BigDecimal(500));
		execute("INSERT INTO VW_AGENT_CASH_LIMIT (AGENT_ID, CASH_LIMIT, VERSION_NO, CASH_IN_HAND, AVAILBLE_LIMIT) VALUES (?, ?, 1, ?, ?)",
				lAgent + "X", new BigDecimal(1000), new BigDecimal(600), new BigDecimal(500));
		assertEquals("OK", cash(lAgent, "CSWD", "200"));
		// A withdrawal of 400 exceeds the cash in hand of 300.
		assertEquals("CASHIN-LMT-EXD", cash(lAgent, "CSWD", "400"));
		// A deposit of 600 exceeds the available limit of 500.
		assertEquals("AVAILABLE-LMT-EXD", cash(lAgent, "CSDP", "600"));
		assertEquals("MAX-LMT-EXD", cash(lAgent + "X", "CSDP", "100"));
		// An agent with no row gives NO-DATA-FOUND.
		assertEquals("NO-DATA-FOUND", cash(lAgent + "Y", "CSWD", "100"));
		// withdrawals of 200, then 100: the stored utilisation goes to -200, then adds up to -300
		cash(lAgent, "CSWD", "200", true);
		cash(lAgent, "CSWD", "100", true);
		// The agent id serves as CUSTOMER_ID in the utilisation table. The daily and monthly
		// totals move together.
		assertEquals("-300.00 -300.00", column("SELECT CAST(DAILY_TXN_UTIL_AMT AS VARCHAR) || ' ' || CAST(MONTHLY_TXN_UTIL_AMT AS VARCHAR)"
				+ " FROM TB_DBTP_CUSTOMER_LMT_UTL_MAST WHERE CUSTOMER_ID = ?1", lAgent));
	}
}
