/*
 * Tests the Generate, Resend and Validate actions of otp__ProcessOTP. bookFd confirms a fixed
 * deposit so that a real OTP reference exists, and otpFor reads the OTP from the last "OTP " log
 * line. Each OTP is therefore read right after the action that sends it, before any later send
 * replaces that line.
 */
package com.obrorex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

/** otp__ProcessOTP: Generate, Resend and Validate, on a fixed deposit booking's OTP. */
public class OtpTest extends ServiceTestBase {

	/**
	 * Shared with OtpFormServicesTest.bookFixedDeposit, which reads back the maturityAmount
	 * 10700.5 from the table.
	 */
	static final String BOOK_FD = "{'action':'Confirm','depositDtls':{'customerId':'C200','debitAccountNo':'111','creditAccountNo':'222',"
			+ "'depositAmountt':'10000','interestType':'Q','maturityType':'R','numOfYears':1,'numOfMonths':0,'numOfDays':0,"
			+ "'maturityAmount':10700.5,'interestRate':'7.0','attachNominee':'N','authenticationType':'OTP','authenticationTarget':'SMS'}}";

	/**
	 * Only confirms, so the deposit stays at the OTP stage. It returns the OTP reference from the
	 * node's data.OTPRefNo.
	 */
	static String bookFd() {
		return node(post("bookfd__BookFixedDeposit", BOOK_FD.replace('\'', '"'))).getJSONObject("data").getString("OTPRefNo");
	}

	/**
	 * Requires a failed header, then gives the code of the first error. If the errors array is
	 * empty, org.json throws a JSONException here.
	 */
	static String errorCode(JSONObject pBody) {
		assertFalse(pBody.getJSONObject("header").getBoolean("status"));
		return pBody.getJSONArray("errors").getJSONObject(0).getString("errorCode");
	}

	@Test
	public void generateAnswersReferenceWithoutOtp() {
		// The payload names only an interface, with no prior Confirm, and Generate still answers
		// with a reference.
		JSONObject lOut = post("otp__ProcessOTP", "{\"action\":\"Generate\",\"payload\":{\"interfaceId\":\"bookfd__BookFixedDeposit\"}}")
				.getJSONObject("response");
		assertEquals("success", lOut.getString("status"));
		String lRefNo = lOut.getJSONObject("generateOTPResponse").getString("RefNo");
		// The OTP must not be returned to the caller. It reaches only the log, where otpFor finds
		// it.
		assertFalse(lOut.getJSONObject("generateOTPResponse").has("otp"));
		// otpFor gives null when the last OTP line belongs to another reference, so the length
		// check also proves that the line matches lRefNo.
		assertEquals(6, otpFor(lRefNo).length());
	}

	@Test
	public void resendReplacesOtp() {
		String lRefNo = bookFd();
		// The old OTP must be read now, because the resend replaces lastOtp.
		String lOld = otpFor(lRefNo);
		JSONObject lResend = post("otp__ProcessOTP", new JSONObject().put("action", "Resend").put("RefNo", lRefNo).toString());
		assertEquals(lRefNo, lResend.getJSONObject("response").getJSONObject("resendOTPResponse").getString("RefNo"));
		String lNew = otpFor(lRefNo);
		// The replaced OTP is refused with OTP_F, and that failed attempt must not spoil the new
		// OTP validated next.
		assertEquals("OTP_F", errorCode(validate(lRefNo, lOld)));
		assertEquals("success", node(validate(lRefNo, lNew)).getString("status"));
	}

	@Test
	public void wrongOrUsedOtpIsRefused() {
		String lRefNo = bookFd();
		String lOtp = otpFor(lRefNo);
		// A wrong OTP is refused without using up the reference, since the correct one still
		// succeeds afterwards.
		assertEquals("OTP_F", errorCode(validate(lRefNo, "wrong")));
		assertEquals("success", node(validate(lRefNo, lOtp)).getString("status"));
		// A second Validate with the same correct OTP is refused, so each OTP works only once.
		assertEquals("OTP_F", errorCode(validate(lRefNo, lOtp)));
	}
}
