/*
 * Drives the account and mini statement services against a stubbed core reply (field "125") and
 * checks what is sent out, what is returned and the stage stored in TB_DBTP_ACCSTMT_MASTER. Paging
 * works by feeding back the returned lastRecord: a reply starting "Y" yields one, and a reply
 * starting "N" does not. Failure cases use a fresh customer id for each call, so a join on that id
 * finds exactly that call's row.
 */
package com.obrorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class AccountStatementTest extends ServiceTestBase {

	/**
	 * Builds one fixed-width statement record of 147 characters: 8+9+4+1+2+1+8+17+50+14+16+17. The
	 * amount is right-aligned in its 17-character field, and the other text fields are
	 * left-aligned.
	 */
	static String record(String pTxnId, String pAmount) {
		return String.format("%-8s%-9s%-4s%-1s%-2s%-1s%-8s%17s%-50s%-14s%-16s%17s", "20240105", pTxnId, "0001", "T", "CI", "D",
				"20240105", pAmount, "ATM WITHDRAWAL", "20240105101010", "CHQ000001", "1500.00");
	}

	static final String REQUEST = "{\"accStmtMaster\":{\"customerId\":\"C100\",\"accountNo\":\"1234567890123456\",\"stmtType\":\"30\"}}";

	/**
	 * Reads the most recent outbound message, parsed from its first '{', and returns the
	 * period-and-filter string sent in field "125".
	 */
	String sentPeriodAndFilters() {
		return new JSONObject(lastOutbound.substring(lastOutbound.indexOf('{'))).getString("125");
	}

	/**
	 * Returns the date pDays ago followed by today, both in yyyyMMdd form, giving 16 characters.
	 * If today were 20240131, period(30) would be "2024010120240131".
	 */
	static String period(int pDays) {
		return LocalDate.now().minusDays(pDays).format(DateTimeFormatter.BASIC_ISO_DATE) + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	@Test
	public void statementParsesRecordsAndPagesOn() throws Exception {
		// The reply holds a prefix followed by two 147-character records. The "Y" prefix is what
		// leads to lastRecord being returned below.
		reply("cbacst__CBS_ONLINESTATEMENT", new JSONObject().put("125", "Y02" + record("S1", "100.00") + record("S2", "250.00")).toString());
		JSONObject lOut = post("accstm__AccountStatement", REQUEST).getJSONObject("response").getJSONObject("accStmtMaster");
		// The expected outbound string is the 30-day period, two 17-character zero amounts, 32
		// spaces, then "20AB".
		assertEquals(period(30) + "00000000000000.0000000000000000.00" + String.format("%32s", "") + "20AB", sentPeriodAndFilters());
		JSONArray lRecords = lOut.getJSONArray("acctStmtDtls");
		assertEquals(2, lRecords.length());
		assertEquals("S2", lRecords.getJSONObject(1).getString("trnId"));
		assertEquals("250.00", lRecords.getJSONObject(1).getString("trnAmount"));
		assertEquals("D", lRecords.getJSONObject(0).getString("drcrInd"));
		assertEquals("Completed", column("SELECT TXN_STAGE FROM TB_DBTP_ACCSTMT_MASTER WHERE TXN_REF_NO = ?1", lOut.getString("txnRefNo")));
		String lLast = lOut.getString("lastRecord");
		// lastRecord is built from the last record's date, padded transaction id, "0001",
		// timestamp, and right-aligned amount.
		assertEquals("20240105S2       000120240105101010           250.00", lLast);

		JSONObject lNext = new JSONObject(REQUEST);
		// The second page asks for a 90-day period with a low amount of 500 and echoes lastRecord
		// back.
		lNext.getJSONObject("accStmtMaster").put("NextReqRequired", "Y").put("lastRecord", lLast).put("stmtType", "90")
				.put("LowAmount", "500");
		reply("cbacst__CBS_ONLINESTATEMENT", new JSONObject().put("125", "N02" + record("S3", "5.00")).toString());
		JSONObject lSecond = post("accstm__AccountStatement", lNext.toString()).getJSONObject("response").getJSONObject("accStmtMaster");
		// LowAmount 500 fills the first amount field as "00000000000500.00".
		assertTrue(sentPeriodAndFilters().startsWith(period(90) + "00000000000500.00"));
		// The echoed lastRecord is appended after the filters.
		assertTrue(sentPeriodAndFilters().endsWith("20AB" + lLast));
		assertEquals(1, lSecond.getJSONArray("acctStmtDtls").length());
		// An "N" reply ends paging, so no lastRecord is returned.
		assertFalse(lSecond.has("lastRecord"));
		// no transactions in the period: no records
		reply("cbacst__CBS_ONLINESTATEMENT", new JSONObject().put("125", "N00").toString());
		// A reply of just "N00" yields an empty list rather than an error.
		assertEquals(0, post("accstm__AccountStatement", REQUEST).getJSONObject("response").getJSONObject("accStmtMaster")
				.getJSONArray("acctStmtDtls").length());
	}

	@Test
	public void failedCoreCallStoresFailureStage() {
		// The plain 30-day request is expected to fail in this test and to leave a Failure stage.
		assertFailureStage("accstm__AccountStatement", REQUEST);
		// a period other than 30/60/90 days, and a mini statement for a short account number
		assertFailureStage("accstm__AccountStatement", REQUEST.replace("\"30\"", "\"15\""));
		assertFailureStage("accstm__MiniStatement", REQUEST.replace("accStmtMaster", "miniStmtMaster").replace("1234567890123456", "123"));
	}

	/**
	 * The nanoTime customer id makes the join on TB_DBTP_TXN_MASTER match only the row this call
	 * created.
	 */
	static void assertFailureStage(String pInterfaceId, String pRequest) {
		String lCustomer = "CF" + System.nanoTime();
		JSONObject lOut = post(pInterfaceId, pRequest.replace("C100", lCustomer));
		assertFalse(lOut.getJSONObject("response").has("accStmtMaster"));
		assertEquals("Failure", column("SELECT t.TXN_STAGE FROM TB_DBTP_ACCSTMT_MASTER t JOIN TB_DBTP_TXN_MASTER m"
				+ " ON m.TXN_REF_NO = t.TXN_REF_NO WHERE m.CUSTOMER_ID = ?1", lCustomer));
	}

	@Test
	public void miniStatementSplitsRecordsOf87() throws Exception {
		// Each mini statement record is 87 characters: 8+16+5+40+1+17.
		String lRecord = String.format("%-8s%-16s%-5s%-40s%-1s%17s", "20240105", "CHQ000001", "RC1", "SALARY", "C", "2500.00");
		// The trailing "TAIL" is shorter than 87 characters and yields no record, so only two
		// records come back.
		reply("cbacst__CBS_ONLINESTATEMENT", new JSONObject().put("125", lRecord + lRecord.replace("SALARY", "RENT  ") + "TAIL").toString());
		JSONObject lOut = post("accstm__MiniStatement", REQUEST.replace("accStmtMaster", "miniStmtMaster")).getJSONObject("response")
				.getJSONObject("miniStmtMaster");
		JSONArray lRecords = lOut.getJSONArray("miniStmtDtls");
		assertEquals(2, lRecords.length());
		// The description was padded with spaces and comes back trimmed to "RENT".
		assertEquals("RENT", lRecords.getJSONObject(1).getString("trnDescription"));
		assertEquals("2500.00", lRecords.getJSONObject(0).getString("trnAmount"));
		// The mini statement returns its reference under tnxRefNo, and its row sits in the same
		// ACCSTMT table.
		assertEquals("Completed", column("SELECT TXN_STAGE FROM TB_DBTP_ACCSTMT_MASTER WHERE TXN_REF_NO = ?1", lOut.getString("tnxRefNo")));
	}
}
