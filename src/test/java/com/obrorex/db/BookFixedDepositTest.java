package com.obrorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class BookFixedDepositTest extends ServiceTestBase {

	static final String CONFIRM = "{\"action\":\"Confirm\",\"depositDtls\":{\"customerId\":\"C200\",\"debitAccountNo\":\"111\",\"creditAccountNo\":\"222\","
			+ "\"depositAmountt\":\"10000\",\"interestType\":\"Q\",\"maturityType\":\"R\",\"numOfYears\":1,\"numOfMonths\":0,\"numOfDays\":0,"
			+ "\"maturityAmount\":10700,\"interestRate\":\"7.0\",\"attachNominee\":\"N\",\"authenticationType\":\"OTP\",\"authenticationTarget\":\"SMS\"}}";

	@Test
	public void confirmThenValidateCompletesBooking() {
		JSONObject lConfirm = post("bookfd__BookFixedDeposit", CONFIRM).getJSONObject("response").getJSONObject("depositDtls");
		String lTxnRefNo = lConfirm.getString("txnRefNo");
		assertEquals("OTP_S", column("SELECT TXN_STAGE FROM TB_DBTP_BOOK_FD WHERE TXN_REF_NO = ?1", lTxnRefNo));
		String lRefNo = lConfirm.getJSONObject("data").getString("OTPRefNo");

		JSONObject lDone = validate(lRefNo, otpFor(lRefNo)).getJSONObject("response").getJSONObject("depositDtls");
		assertEquals("success", lDone.getString("status"));
		assertEquals("SUC-001", lDone.getString("intMsgCd"));
		assertEquals("COMPLETED", column("SELECT TXN_STAGE FROM TB_DBTP_BOOK_FD WHERE TXN_REF_NO = ?1", lTxnRefNo));
		assertEquals("S", column("SELECT TXN_STATUS FROM TB_DBTP_TXN_MASTER WHERE TXN_REF_NO = ?1", lTxnRefNo));
	}

	@Test
	public void wrongOtpIsRefused() {
		String lRefNo = post("bookfd__BookFixedDeposit", CONFIRM).getJSONObject("response").getJSONObject("depositDtls")
				.getJSONObject("data").getString("OTPRefNo");
		JSONObject lOut = validate(lRefNo, "wrong");
		assertFalse(lOut.getJSONObject("header").getBoolean("status"));
		assertEquals("OTP_F", lOut.getJSONArray("errors").getJSONObject(0).getString("errorCode"));
	}
}
