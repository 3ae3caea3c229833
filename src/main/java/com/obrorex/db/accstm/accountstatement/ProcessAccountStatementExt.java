/*
 * Carries out the host statement enquiry for one accStmtMaster request. It builds a 1200 message
 * as a JSON map keyed by ISO field number, routes it through Utils.handleRequest under a fixed
 * interface id, and records the outcome on the master row through a fresh ProcessAccountStatement.
 * On a usable reply it slices the fixed-width data in fields 125, 126 and 127 into 147-character
 * records. It then replaces the message's response JSON with a statement list and a continuation
 * marker. A caller that receives NextReqRequired Y can send lastRecord back in the action object
 * to fetch the next page.
 */
package com.obrorex.db.accstm.accountstatement;

import com.obrorex.db.common.Utils;
import com.iexceed.obrorex.json.JSONArray;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProcessAccountStatementExt {
	private static final Logger LOG = LoggerFactory.getLoggerFactory().getFrameWorksLogger(
			"com.iexceed.obrorex.rest", ProcessAccountStatementExt.class.toString());

	/**
	 * Response body filled by BuildResponse; as an instance field, later calls on the same object
	 * overwrite its keys.
	 */
	JSONObject gFinalResp = new JSONObject();

	public void ProcessCustom(Message pMessage, JSONObject pActionObj, String pRefNo) {
		Boolean lStatusISO = false;
		// A separate instance is used only for UpdateInternalTxn, which takes the reference from
		// trnRefNo, so it needs none of the dispatcher's state.
		ProcessAccountStatement lProcessAccountStatement = new ProcessAccountStatement();

		// Build ISO Request
		JSONObject lISORequest = BuildISORequest(pMessage, pActionObj);
		pMessage.getHeader().setInterfaceId("cbacst__CBS_ONLINESTATEMENT");
		// The request JSON is swapped for the ISO map here, so BuildISORequest must read
		// accStmtMaster before this line.
		pMessage.getRequestObject().setRequestJson(lISORequest);
		Utils lutils = new Utils();
		try {
			// An exception here is logged and leaves lStatusISO false, which leads to the Failure
			// branch below.
			lStatusISO = lutils.handleRequest(pMessage);
		} catch (Exception e) {
			LOG.error("Error in processing:" + e);
		}

		JSONObject lUpdateObj = new JSONObject();
		if (lStatusISO) {
			// Get ISO Respose
			JSONObject lRespObj = pMessage.getResponseObject().getResponseJson();
			// A successful call whose reply lacks field 125, or has it empty, leaves the row
			// unchanged and builds no response.
			if (lRespObj.has("125") && !lRespObj.getString("125").isEmpty()) {
				// Update Intermediate Transaction
				lUpdateObj.put("txnStage", "Completed");
				lUpdateObj.put("trnRefNo", pRefNo);

				try {
					lProcessAccountStatement.UpdateInternalTxn(lUpdateObj);
				} catch (Exception e) {
					LOG.error("Error in processing:-" + e);
				}
				// Parse response by getting results from response object
				BuildResponse(pMessage, pRefNo);
			}
		} else {
			lUpdateObj.put("txnStage", "Failure");
			lUpdateObj.put("trnRefNo", pRefNo);
			lProcessAccountStatement.UpdateInternalTxn(lUpdateObj);
		}
	}

	// Buidl ISO Request
	public JSONObject BuildISORequest(Message pMessage, JSONObject pActionObj) {
		// Reads accStmtMaster from the message's current request, not from pActionObj; pActionObj
		// only supplies the paging keys.
		JSONObject lReqObject = pMessage.getRequestObject().getRequestJson();
		JSONObject lreqObj = lReqObject.getJSONObject("accStmtMaster");
		JSONObject lIsoRequest = new JSONObject();

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat dfa = new SimpleDateFormat("yyyyMMdd");
		Date lcurrDate = new Date();
		Date lFromDt = null;
		Calendar cal = new GregorianCalendar();
		cal.setTime(lcurrDate);

		String statementType = lreqObj.getString("stmtType");

		// Only stmtType 30, 60 or 90 sets a start date, which is that many calendar days before
		// the current time.
		if (statementType.equalsIgnoreCase("30")) {
			cal.add(Calendar.DATE, -30);
			lFromDt = cal.getTime();
		} else if (statementType.equalsIgnoreCase("60")) {
			cal.add(Calendar.DATE, -60);
			lFromDt = cal.getTime();
		} else if (statementType.equalsIgnoreCase("90")) {
			cal.add(Calendar.DATE, -90);
			lFromDt = cal.getTime();
		}

		// Get Date & Time
		String lDateTime = df.format(lcurrDate);
		String lDate = dfa.format(lcurrDate);

		// Build ISO 102 Field using Account & branch Id

		String lAccNo = lreqObj.getString("accountNo");
		// Field 102 is the fixed 11-character branch prefix, then the first four account
		// characters padded with four spaces, then the full account number; for account
		// 123456789012 it is 31 characters ending in 1234    123456789012.
		String firstFour = lAccNo.substring(0, 4) + "    ";

		String BranchId = "619        ";
		String lField102 = BranchId + firstFour + lAccNo;
		String lFromDate = dfa.format(lFromDt);
		String lToDate = dfa.format(lcurrDate);

		String lLowAmount = null;
		String lHighAmount = null;
		String lBeginChequeNum = null;
		String lEndChequeNum = null;
		// LowAmount
		if (lreqObj.has("LowAmount") && !(lreqObj.getString("LowAmount").isEmpty())) {
			// The amount must parse as an int and becomes 14 zero-padded digits plus .00, giving
			// 17 characters; LowAmount 500 gives 00000000000500.00.
			lLowAmount = String.format("%014d", Integer.valueOf(lreqObj.getString("LowAmount"))) + ".00";
		} else {
			lLowAmount = "00000000000000.00";
		}
		// HighAmount
		if (lreqObj.has("HighAmount") && !(lreqObj.getString("HighAmount").isEmpty())) {
			lHighAmount = String.format("%014d", Integer.valueOf(lreqObj.getString("HighAmount"))) + ".00";
		} else {
			lHighAmount = "00000000000000.00";
		}
		// A missing cheque number defaults to 16 spaces; a supplied value is used as given,
		// without padding.
		if (lreqObj.has("BeginChequeNum")) {
			lBeginChequeNum = lreqObj.getString("BeginChequeNum");
		} else {
			lBeginChequeNum = "                ";
		}
		if (lreqObj.has("EndChequeNum")) {
			lEndChequeNum = lreqObj.getString("EndChequeNum");
		} else {
			lEndChequeNum = "                ";
		}
		// NumberofRecords
		String lNumberofRecords = null;
		if (lreqObj.has("NumberofRecords") && !(lreqObj.getString("NumberofRecords").isEmpty())) {
			lNumberofRecords = lreqObj.getString("NumberofRecords");

		} else {
			// Default page size is 20 records.
			lNumberofRecords = "20";
		}

		String lSortingOrder = "A";
		String CreditDebit = "B";

		// Field 125 is the fixed sequence from-date, to-date, low and high amounts, begin and end
		// cheque, record count, sort order A and type B; with all defaults it is
		// 8+8+17+17+16+16+2+1+1 = 86 characters.
		String lField125 = lFromDate + lToDate + lLowAmount + lHighAmount + lBeginChequeNum + lEndChequeNum
				+ lNumberofRecords + lSortingOrder + CreditDebit;

		// For a follow-up page, the lastRecord value that BuildResponse returned earlier is
		// appended so the host can continue after that record.
		if (pActionObj.has("NextReqRequired") && pActionObj.getString("NextReqRequired").equalsIgnoreCase("Y")
				&& pActionObj.has("lastRecord")) {
			lField125 = lField125 + pActionObj.getString("lastRecord");
		}
		lIsoRequest.put("type", "1200");
		lIsoRequest.put("header", "1200");

		lIsoRequest.put("2", "Mobile Banking");
		lIsoRequest.put("3", "930000");
		lIsoRequest.put("4", "0000000000000000");
		lIsoRequest.put("11", "");
		lIsoRequest.put("12", lDateTime);
		lIsoRequest.put("17", lDate);
		lIsoRequest.put("24", "200");
		lIsoRequest.put("32", "504493600");
		lIsoRequest.put("37", "");
		lIsoRequest.put("49", "INR");
		lIsoRequest.put("62", "");
		lIsoRequest.put("102", lField102);
		lIsoRequest.put("123", "SWT");
		lIsoRequest.put("125", lField125);
		lIsoRequest.put("126", "");
		lIsoRequest.put("127", "");
		return lIsoRequest;
	}

	// Build Response json by getting fields from response object
	private JSONObject BuildResponse(Message pMessage, String pRefNo) {
		JSONObject lRequiredObj = pMessage.getResponseObject().getResponseJson();
		// First character of field 125 tells whether a further request is required
		String Field125 = lRequiredObj.getString("125");
		// Only the first character is the continuation flag; substring(3) below drops it together
		// with the next two characters.
		String NextReqRequired = Field125.substring(0, 1);

		String Field127 = "";
		String Field126 = "";

		Field125 = Field125.substring(3);
		// Field 126 Will carry repeated records
		if (lRequiredObj.has("126")) {
			Field126 = lRequiredObj.getString("126");
		}
		// Field 127 Will carry repeated records
		if (lRequiredObj.has("127")) {
			Field127 = lRequiredObj.getString("127");
		}

		// Records are taken from the three fields as one string, so a record may span the boundary
		// between fields.
		String lAllRecords = Field125 + Field126 + Field127;

		// Split into fixed-length records of 147 characters
		JSONArray lRecords = new JSONArray();
		int len = lAllRecords.length();
		int i = 0, j = 0, k = 147;
		// Takes whole 147-character slices; a trailing remainder shorter than 147 is dropped, so
		// 300 characters give 2 records and 6 leftover characters.
		while (len >= 147) {
			lRecords.put(i, lAllRecords.substring(j, k));
			i++;
			j = j + 147;
			k = k + 147;
			len = len - 147;
			if (len == 0)
				break;

		}
		// Declaring essential Variables
		String lRec = null;
		String lTxnDate = null;
		String lTxnId = null;
		String lTxnSlNo = null;
		String lTxnType = null;
		String lTxnSubType = null;
		String lIndicator = null;
		String lTxnvalueDate = null;
		String lAmount = null;
		String lTxnDetailRemarks = null;
		String lTxnDatetime = null;
		String lInstrumentNo = null;
		String lBalaneLeft = null;
		JSONArray finalRecords = new JSONArray();

		for (i = 0; i < lRecords.length(); i++) {
			JSONObject lRespObj = new JSONObject();
			lRec = lRecords.get(i).toString();
			// Fixed layout per record: date 0-8, id 8-17, serial 17-21, type 21-22, sub-type
			// 22-24, debit/credit flag 24-25, value date 25-33, amount 33-50, remarks 50-100,
			// date-time 100-114, instrument 114-130, balance 130-147; sub-type, serial, value date
			// and date-time are not put in the output.
			lTxnDate = lRec.substring(0, 8);
			lTxnId = lRec.substring(8, 17);
			lTxnSlNo = lRec.substring(17, 21);
			lTxnType = lRec.substring(21, 22);
			lTxnSubType = lRec.substring(22, 24);
			lIndicator = lRec.substring(24, 25);
			lTxnvalueDate = lRec.substring(25, 33);
			lAmount = lRec.substring(33, 50);
			lTxnDetailRemarks = lRec.substring(50, 100);
			lTxnDatetime = lRec.substring(100, 114);
			lInstrumentNo = lRec.substring(114, 130);
			lBalaneLeft = lRec.substring(130, 147);

			lRespObj.put("trnId", lTxnId.trim());
			lRespObj.put("trnDescription", lTxnDetailRemarks.trim());
			lRespObj.put("trnDate", lTxnDate.trim());
			lRespObj.put("trnType", lTxnType.trim());
			lRespObj.put("drcrInd", lIndicator.trim());
			lRespObj.put("trnAmount", lAmount.trim());
			lRespObj.put("runningBalance", lBalaneLeft.trim());
			lRespObj.put("instrumentNo", lInstrumentNo.trim());

			finalRecords.put(lRespObj);

		}

		// Bulding Final Response

		gFinalResp.put("status", true);
		gFinalResp.put("respCd", "ack");
		gFinalResp.put("txnRefNo", pRefNo);
		gFinalResp.put("extMsg", "");
		gFinalResp.put("intMsg", "");
		gFinalResp.put("acctStmtDtls", finalRecords);
		gFinalResp.put("NextReqRequired", NextReqRequired);

		if (NextReqRequired.equalsIgnoreCase("Y")) {
			// After the loop these variables still hold the last record's values, giving a
			// 52-character key (8+9+4+14+17) that BuildISORequest appends to field 125 on the next
			// request.
			gFinalResp.put("lastRecord", lTxnDate + lTxnId + lTxnSlNo + lTxnDatetime + lAmount);
		}

		JSONObject AccStmtMaster = new JSONObject();
		AccStmtMaster.put("accStmtMaster", gFinalResp);
		LOG.info("Final Response:" + gFinalResp);

		// The message's response JSON is replaced with the result wrapped under accStmtMaster, the
		// same key the request uses.
		pMessage.getResponseObject().setResponseJson(AccStmtMaster);
		return gFinalResp;
	}
}
