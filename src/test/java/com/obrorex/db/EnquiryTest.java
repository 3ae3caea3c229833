/*
 * Posts enquiry, summary and view requests with a stubbed core reply and checks where that reply
 * lands in the client response. The summary checks depend on field "39" being "000". The view
 * checks also confirm that a request missing FROM_ACCOUNT_NO adds no transaction row.
 */
package com.obrorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

/** Enquiries, summaries and views: the core's reply reaches the client. */
public class EnquiryTest extends ServiceTestBase {

	/**
	 * Single quotes are swapped for double quotes, so requests can be written without escaping.
	 * Only the "response" object is returned.
	 */
	static JSONObject response(String pInterfaceId, String pRequest) {
		return post(pInterfaceId, pRequest.replace('\'', '"')).getJSONObject("response");
	}

	@Test
	public void chequeStatusEnquiry() throws Exception {
		// The core stub uses the id cbcqst__ChequeStatusEnquiry, while the client posts
		// chqsts__ChequeStatusEnquiry.
		reply("cbcqst__ChequeStatusEnquiry", "{\"chequeNo\":\"100001\",\"chequeStatus\":\"PAID\"}");
		JSONObject lOut = response("chqsts__ChequeStatusEnquiry", "{'chequeNo':'100001'}").getJSONObject("chequeStatusEnq");
		assertEquals("PAID", lOut.getJSONObject("chequeStatusDetails").getString("chequeStatus"));
	}

	/** The core's reply becomes depositDtls; a reply without "39" = "000" gives no summary. */
	void summaryNeedsApprovedReply(String pInterfaceId) throws Exception {
		reply(pInterfaceId, "{\"39\":\"000\",\"deposits\":[{\"accountNo\":\"333\"}]}");
		JSONObject lOut = response(pInterfaceId, "{'customerId':'C1'}").getJSONObject("depositSummary");
		assertEquals("333", lOut.getJSONObject("depositDtls").getJSONArray("deposits").getJSONObject(0).getString("accountNo"));
		// With "39" set to "114", the response has no depositSummary at all.
		reply(pInterfaceId, "{\"39\":\"114\"}");
		assertFalse(response(pInterfaceId, "{'customerId':'C1'}").has("depositSummary"));
	}

	@Test
	public void fdSummaryNeedsApprovedReply() throws Exception {
		summaryNeedsApprovedReply("fdsumm__FDSummary");
	}

	@Test
	public void rdSummaryNeedsApprovedReply() throws Exception {
		summaryNeedsApprovedReply("rdsumm__RDSummary");
		// An empty reply without "39" also gives no RD summary.
		reply("rdsumm__RDSummary", "{}");
		assertFalse(response("rdsumm__RDSummary", "{'customerId':'C1'}").has("depositSummary"));
	}

	@Test
	public void relationshipOverview() throws Exception {
		// The reply has five account sections. The first and last are checked to confirm that each
		// is copied through.
		reply("relovr__RelationshipOverview", "{\"39\":\"000\",\"savingAccDtls\":{\"n\":1},\"currentAccDtls\":{\"n\":2},"
				+ "\"loanAccDtls\":{\"n\":3},\"fixedDepAccDtls\":{\"n\":4},\"recurringDepAccDtls\":{\"n\":5}}");
		JSONObject lOut = response("relovr__RelationshipOverview", "{'customerId':'C1'}").getJSONObject("relationshipOverview");
		assertEquals(1, lOut.getJSONObject("savingAccDtls").getInt("n"));
		assertEquals(5, lOut.getJSONObject("recurringDepAccDtls").getInt("n"));
	}

	@Test
	public void standingInstructionView() throws Exception {
		reply("stnint__StandingInstruction", "{\"siId\":\"SI1\"}");
		// ACTION "V" appears both at the top level and inside StandingInstructionReq.
		JSONObject lBody = post("stnint__StandingInstruction", "{'ACTION':'V','StandingInstructionReq':{'ACTION':'V','CUSTOMER_ID':'C1','FROM_ACCOUNT_NO':'111'}}"
				.replace('\'', '"'));
		// The core reply object becomes element 0 of the StandingInstructionRes array.
		assertEquals("SI1", lBody.getJSONObject("response").getJSONArray("StandingInstructionRes").getJSONObject(0).getString("siId"));
		// The response header carries the posting user's id, "u1".
		assertEquals("u1", lBody.getJSONObject("header").getString("userId"));
		assertRejectedViewRecordsNothing("stnint__StandingInstruction", "{'ACTION':'V','StandingInstructionReq':{'ACTION':'V','CUSTOMER_ID':'C1'}}", "SI_MASTER");
	}

	@Test
	public void ecsMandateView() throws Exception {
		reply("ddinst__ecsMandate", "{\"mandateId\":\"M1\"}");
		// This mirrors the standing-instruction view, using EcsMandateReq and EcsMandateRes.
		JSONObject lBody = post("ddinst__ecsMandate", "{'ACTION':'V','EcsMandateReq':{'ACTION':'V','CUSTOMER_ID':'C1','FROM_ACCOUNT_NO':'111'}}"
				.replace('\'', '"'));
		assertEquals("M1", lBody.getJSONObject("response").getJSONArray("EcsMandateRes").getJSONObject(0).getString("mandateId"));
		assertEquals("u1", lBody.getJSONObject("header").getString("userId"));
		assertRejectedViewRecordsNothing("ddinst__ecsMandate", "{'ACTION':'V','EcsMandateReq':{'ACTION':'V','CUSTOMER_ID':'C1'}}", "ECS_MASTER");
	}

	/** A view without FROM_ACCOUNT_NO answers the error and records no transaction. */
	static void assertRejectedViewRecordsNothing(String pInterfaceId, String pRequest, String pTxnType) {
		// Counts rows of this transaction type before and after the call. An unchanged count shows
		// that nothing was recorded.
		String lCount = "SELECT COUNT(*) FROM TB_DBTP_TXN_MASTER WHERE TXN_TYPE = ?1";
		Object lBefore = column(lCount, pTxnType);
		assertEquals("Please provide the mandatory fields data.", response(pInterfaceId, pRequest).getString("error"));
		assertEquals(lBefore, column(lCount, pTxnType));
	}
}
