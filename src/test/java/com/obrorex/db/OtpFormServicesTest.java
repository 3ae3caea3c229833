/*
 * Drives every OTP-protected form service end to end through confirmAndValidate and
 * assertSecondStepRefused from ServiceTestBase. confirmAndValidate posts the Confirm request,
 * checks that the form table row for the returned reference is at TXN_STAGE OTP_S, validates the
 * OTP through otp__ProcessOTP and then requires COMPLETED and TXN_STATUS "S" in
 * TB_DBTP_TXN_MASTER. The OTP comes from the shared static lastOtp, which holds only the last "OTP
 * " log line, so each Confirm must be validated before another OTP is sent.
 * assertSecondStepRefused then posts the second step directly for the completed reference and for
 * "NOSUCHREF", requires both to fail, and requires the completed row to be unchanged. Requests are
 * written with single quotes, which are turned into double quotes before posting.
 */
package com.obrorex.db;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** Each OTP form service: Confirm, then the OTP validated through otp__ProcessOTP runs its second step. */
public class OtpFormServicesTest extends ServiceTestBase {

	/**
	 * Compares status through toString, so it passes only for the text "success". The ECS and
	 * standing instruction services answer a boolean status, so those tests assert true directly
	 * instead of calling this.
	 */
	static void assertSuccess(JSONObject pNode) {
		assertEquals("success", pNode.get("status").toString());
		assertEquals("SUC-001", pNode.getString("intMsgCd"));
	}

	@Test
	public void atalPensionYojana() {
		// The nominee date is sent as yyyy/MM/dd. The table name lets confirmAndValidate look up
		// this request's row by TXN_REF_NO.
		JSONObject lDone = confirmAndValidate("atpsyj__AtalPensionYojana", "{'action':'Confirm','APYDtls':{'customerId':'C1','fromAccountNo':'111',"
				+ "'pensionContributionAmount':'210','contributionFreq':'M','relationshipStat':'S','spouseName':'A','nomineeName':'B',"
				+ "'nomineeRelation':'F','dobOfNominee':'1990/01/31','guardianName':'G','benOfSSS':'N','taxPayer':'N','mobileNo':'999',"
				+ "'emailId':'a@b.c','authenticationType':'OTP'}}", "TB_DBTP_APY_DET");
		// lDone is the node of the Validate response, not of the Confirm, so this checks the
		// outcome of the second step run after a correct OTP.
		assertSuccess(lDone);
		// For this service the refused body is
		// {"trnRefNo":"<ref>","req":{},"interfaceId":"atpsyj__AtalPensionYojana"}. It is posted
		// once with the completed reference and once with NOSUCHREF.
		assertSecondStepRefused("atpsyj__AtalPensionYojana", "trnRefNo", lDone, "TB_DBTP_APY_DET", "");
	}

	/**
	 * The fragment closes both billerDtls and the outer object with "}}", so callers prefix only
	 * "{'action':...,". retryCount and prefPayDay are sent as JSON numbers, not strings.
	 */
	static final String BILLER = "'billerDtls':{'customerId':'C1','serviceProvider':'SP','consumerNumber':'123456','nickName':'home',"
			+ "'siReq':'N','account':'111','txnLimit':'500','retryCount':2,'prefPayDay':5,'authenticationType':'OTP'}}";

	@Test
	public void addBiller() {
		// The ADD action takes the Confirm role for this service, and the row is looked up in
		// TB_DBTP_MANAGE_BILLER.
		JSONObject lDone = confirmAndValidate("bilpay__AddBiller", "{'action':'ADD'," + BILLER, "TB_DBTP_MANAGE_BILLER");
		assertSuccess(lDone);
		// The biller service takes its reference under txnRefNo, not trnRefNo. Reading the
		// reference works either way, because both helpers accept whichever of the two keys the
		// response node carries.
		assertSecondStepRefused("bilpay__AddBiller", "txnRefNo", lDone, "TB_DBTP_MANAGE_BILLER", "");
	}

	@Test
	public void deleteBiller() {
		// Only the confirm, validate and stage checks run for DELETE; its second step is not
		// posted again here.
		assertSuccess(confirmAndValidate("bilpay__DeleteBiller", "{'action':'DELETE'," + BILLER, "TB_DBTP_MANAGE_BILLER"));
	}

	@Test
	public void billPay() {
		// This service's keys are lower case (customerid, subscriberid), and amount is a JSON
		// number.
		JSONObject lDone = confirmAndValidate("bllpay__BillPay", "{'action':'Confirm','BillPayDtls':{'customerid':'C1','accountNo':'111','billType':'E',"
				+ "'paymentType':'P','operatorName':'OP','mobileNumber':'999','amount':150,'nickname':'n','subscriberid':'S1',"
				+ "'authenticationType':'OTP'}}", "TB_DBTP_BILL_PAY");
		assertSuccess(lDone);
		// pMore is appended after interfaceId inside the braces. The refused body therefore also
		// carries customerid at the top level and inside BillPayDtls:
		// {"trnRefNo":"<ref>","req":{},"interfaceId":"bllpay__BillPay","customerid":"C1","BillPayDtls":{"customerid":"C1"}}.
		assertSecondStepRefused("bllpay__BillPay", "trnRefNo", lDone, "TB_DBTP_BILL_PAY", ",'customerid':'C1','BillPayDtls':{'customerid':'C1'}");
	}

	@Test
	public void bimaYojana() {
		JSONObject lDone = confirmAndValidate("pmjjby__PMJJBY", "{'action':'Confirm','BYDtls':{'customerId':'C1','fromAccountNo':'111','branch':'619',"
				+ "'currency':'INR','gender':'M','aadhaarNo':'1234','nomineeName':'B','nomineeRelation':'F','nomineeAddress':'X',"
				+ "'guardianName':'G','guardianAddress':'Y','emailId':'a@b.c','mobileNo':'999','typeOfBima':'PMJJBY',"
				+ "'authenticationType':'OTP'}}", "TB_DBTP_BY_DET");
		assertSuccess(lDone);
		assertSecondStepRefused("pmjjby__PMJJBY", "trnRefNo", lDone, "TB_DBTP_BY_DET", "");
	}

	@Test
	public void bookFixedDeposit() {
		// Reuses OtpTest.BOOK_FD, so this deposit is booked for customer C200 with a
		// maturityAmount of 10700.5.
		JSONObject lDone = confirmAndValidate("bookfd__BookFixedDeposit", OtpTest.BOOK_FD, "TB_DBTP_BOOK_FD");
		assertSuccess(lDone);
		assertSecondStepRefused("bookfd__BookFixedDeposit", "trnRefNo", lDone, "TB_DBTP_BOOK_FD", "");
		// The JSON number 10700.5 reads back as "10700.50", so the service must store the maturity
		// amount with two decimal places rather than as the text it received.
		assertEquals("10700.50", column("SELECT CAST(MATURITY_AMOUNT AS VARCHAR) FROM TB_DBTP_BOOK_FD WHERE TXN_REF_NO = ?1", lDone.getString("txnRefNo")));
	}

	@Test
	public void bookRecurringDeposit() {
		// The numeric fields here (installmentAmount, numOfMonths, maturityAmount) are all sent as
		// strings.
		JSONObject lDone = confirmAndValidate("bookrd__BookRecurringDeposit", "{'action':'Confirm','depositDtls':{'customerId':'C1','debitAccountNo':'111',"
				+ "'branchCd':'619','branchName':'Main','city':'X','state':'Y','installmentAmount':'1000','interestType':'Q','numOfMonths':'12',"
				+ "'numOfYears':'1','dueDay':'5','frequencyUnit':'M','maturityType':'R','creditAccountNo':'222','maturityAmount':'12700',"
				+ "'seniorCitizen':'N','attachNominee':'N','authenticationTarget':'SMS','interestRate':'7.0','authenticationType':'OTP'}}",
				"TB_DBTP_BOOK_RD");
		assertSuccess(lDone);
		assertSecondStepRefused("bookrd__BookRecurringDeposit", "trnRefNo", lDone, "TB_DBTP_BOOK_RD", "");
	}

	@Test
	public void chequeBookRequest() {
		// This service names the customer custId rather than customerId.
		JSONObject lDone = confirmAndValidate("nchqbk__ChequeBookRequest", "{'action':'Confirm','chequeBookReq':{'custId':'C1','accountNo':'1234567890',"
				+ "'noOfChqLeaf':'25','authenticationType':'OTP'}}", "TB_DBTP_CHEQUEBOOK_REQUEST");
		assertSuccess(lDone);
		assertSecondStepRefused("nchqbk__ChequeBookRequest", "trnRefNo", lDone, "TB_DBTP_CHEQUEBOOK_REQUEST", "");
	}

	@Test
	public void cardOperation() {
		// INFO_LOG is static and shared by every test in the JVM. It is cleared here so that the
		// check below sees only lines logged during this card operation.
		INFO_LOG.setLength(0);
		JSONObject lDone = confirmAndValidate("crddtl__CardOperation", "{'action':'confirm','CardDtls':{'customerId':'C1','accountNumber':'111',"
				+ "'cardNumber':'4000111122223333','reason':'lost','cardType':'D','cardProduct':'VISA','action':'Block','Channel':'MB',"
				+ "'authenticationType':'OTP'}}", "TB_DBTP_CARD_OPERATIONS");
		assertSuccess(lDone);
		// No line logged at INFO or above during the Confirm and the Validate may contain the full
		// card number. That includes the "OUT" lines, which log each outbound request whole.
		assertEquals(false, INFO_LOG.toString().contains("4000111122223333"));
		// The refused second step also carries customerId at the top level:
		// {"trnRefNo":"<ref>","req":{},"interfaceId":"crddtl__CardOperation","customerId":"C1"}.
		assertSecondStepRefused("crddtl__CardOperation", "trnRefNo", lDone, "TB_DBTP_CARD_OPERATIONS", ",'customerId':'C1'");
	}

	@Test
	public void cardInquiryCarriesAccountAndReply() throws Exception {
		// Writes the canned answer that the inquiry's outbound call reads back. Quotes are
		// converted first because the reply file is parsed as JSON.
		reply("", "{'Body':{'cardInquiryReturn':{'CardDetails':[{'CardNumber':'4000111122223333'}]}}}".replace('\'', '"'));
		// Without authenticationType, and with action CardInquiry, no OTP step takes place: the
		// first response already carries the inquiry result.
		JSONObject lOut = node(post("crddtl__CardOperation", ("{'action':'confirm','CardDtls':{'customerId':'C1','accountNumber':'111',"
				+ "'cardNumber':'','reason':'','cardType':'D','cardProduct':'VISA','action':'CardInquiry','Channel':'MB'}}").replace('\'', '"')));
		// node returns the response's single top-level node, and cardInquiryReturn sits inside it,
		// copied from the reply file.
		assertEquals("4000111122223333", lOut.getJSONObject("cardInquiryReturn").getJSONArray("CardDetails").getJSONObject(0).getString("CardNumber"));
		// lastOutbound has the form "OUT <interfaceId>: <json>". Cutting at the first '{' leaves
		// the request JSON, whose Body.cardInquiryRequest.AccountNumber must be the accountNumber
		// 111 sent in CardDtls.
		assertEquals("111", new JSONObject(lastOutbound.substring(lastOutbound.indexOf('{'))).getJSONObject("Body")
				.getJSONObject("cardInquiryRequest").getString("AccountNumber"));
	}

	@Test
	public void newCardRequest() {
		JSONObject lDone = confirmAndValidate("crddtl__NewCardRequest", "{'action':'Confirm','cardReqDtl':{'customerId':'C1','product':'P','cardType':'D',"
				+ "'accountNo':'111','accountCcy':'INR','nameOnCard':'A B','custImageBase64':'aGk=','custName':'A B','mobileNo':'999',"
				+ "'emailId':'a@b.c','address':'X','addressProofDoc':'D','addressProofDocID':'1','idProofDoc':'D','idProofDocID':'2',"
				+ "'amount':'100','validity':'5','authenticationType':'OTP'}}", "TB_DBTP_CARD_REQ");
		assertSuccess(lDone);
		assertSecondStepRefused("crddtl__NewCardRequest", "trnRefNo", lDone, "TB_DBTP_CARD_REQ", "");
		// The master row's AMOUNT is taken from the request's amount: "100" reads back as
		// "100.00".
		assertEquals("100.00", column("SELECT CAST(AMOUNT AS VARCHAR) FROM TB_DBTP_TXN_MASTER WHERE TXN_REF_NO = ?1", lDone.getString("txnRefNo")));
	}

	@Test
	public void dbtForLpg() {
		JSONObject lDone = confirmAndValidate("dbtlpg__DBTLPG", "{'action':'Confirm','DBTDtls':{'customerId':'C1','fromAccountNo':'111',"
				+ "'oilCompanyName':'IOC','oilCompanyCode':'1','ifscCode':'IFSC1','lpgid':'L1','mobileNo':'999','emailId':'a@b.c',"
				+ "'aadhaarNo':'1234','authenticationType':'OTP'}}", "TB_DBTP_DBT_DET");
		assertSuccess(lDone);
		assertSecondStepRefused("dbtlpg__DBTLPG", "trnRefNo", lDone, "TB_DBTP_DBT_DET", "");
	}

	/**
	 * %1$s appears twice, so String.format puts the same action code both in the top-level ACTION
	 * and in EcsMandateReq.ACTION. Example: format(ECS, "M") gives "'ACTION':'M'" in both places.
	 */
	static final String ECS = "{'ACTION':'%1$s','EcsMandateReq':{'ACTION':'%1$s','CUSTOMER_ID':'C1','FROM_CUSTOMER_ID':'C1','CUSTOMER_NAME':'A',"
			+ "'BANK_NAME':'B','BANK_CODE':'1','OB_ACCOUNT_NUMBER':'111','OB_ACCOUNT_BRANCH':'619','OB_ACCOUNT_CCY':'INR',"
			+ "'CR_ACCOUNT_NO':'222','CREDIT_ACCOUNT_BRANCH':'619','CREDIT_ACCOUNT_CCY':'INR','NO_oF_INST':12,'ECS_MANDATE_CHARGE_AMT':'10',"
			+ "'ECS_STATUS':'A','AUTHENTICATION_TARGET':'SMS','TXN_STAGE':'INIT','EXTERNAL_REF_NO':'','EXTERNAL_STATUS':'',"
			+ "'EXTERNAL_ERROR':'','CUSTOM_FIELD_1':'','CUSTOM_FIELD_2':'','CUSTOM_FIELD_3':'','CUSTOM_FIELD_4':'','CUSTOM_FIELD_5':'',"
			+ "'FREQUENCY':'M','AMOUNT':'500','START_DATE':'01-02-2024','END_DATE':'01-02-2025','AUTHENTICATION_TYPE':'OTP'}}";

	@Test
	public void ecsMandateCreateModifyDelete() {
		// Each action code runs a full Confirm and Validate of its own, with a new reference,
		// against the same mandate details.
		for (String lAction : new String[] { "C", "M", "D" }) {
			JSONObject lDone = confirmAndValidate("ddinst__ecsMandate", String.format(ECS, lAction), "TB_DBTP_ECS_MANDATE");
			// This service answers status as the boolean true, so assertSuccess, which expects the
			// text "success", is not used.
			assertEquals(true, lDone.get("status"));
			// The helper maps a boolean false status to "failure" with replace, so this service's
			// boolean answers still pass the refusal check.
			assertSecondStepRefused("ddinst__ecsMandate", "trnRefNo", lDone, "TB_DBTP_ECS_MANDATE", "");
		}
		// a start date in another format than dd-MM-yyyy is refused
		assertEquals(false, node(post("ddinst__ecsMandate", String.format(ECS, "C").replace("01-02-2024", "2024/02/01")
				.replace('\'', '"'))).get("status"));
	}

	@Test
	public void demandDraft() {
		// frequencyUnit is sent as a JSON number while the other fields are strings.
		JSONObject lDone = confirmAndValidate("dmddft__DemandDraft", "{'action':'Confirm','demandDraftDtls':{'customerId':'C1','amount':'500',"
				+ "'debitAccountNo':'111','payableBank':'B','payableBranchName':'Main','inFavourOf':'X','creditAccountNo':'222',"
				+ "'payableBranchState':'S','payableBranchCity':'C','frequency':'O','frequencyUnit':1,'authenticationTarget':'SMS',"
				+ "'authenticationType':'OTP'}}", "TB_DBTP_DEMAND_DRAFT");
		assertSuccess(lDone);
		assertSecondStepRefused("dmddft__DemandDraft", "trnRefNo", lDone, "TB_DBTP_DEMAND_DRAFT", "");
	}

	@Test
	public void fdTopup() {
		JSONObject lDone = confirmAndValidate("fdsumm__FDTopup", "{'action':'Confirm','fdTopupDtls':{'customerId':'C1','accountNo':'333',"
				+ "'fromAccountNo':'111','topUpAmt':'1000','remarks':'r','authenticationType':'OTP'}}", "TB_DBTP_TOPUP_FD");
		assertSuccess(lDone);
		assertSecondStepRefused("fdsumm__FDTopup", "trnRefNo", lDone, "TB_DBTP_TOPUP_FD", "");
	}

	@Test
	public void payRdInstallment() {
		// Instalment dates are sent as yyyy-MM-dd.
		JSONObject lDone = confirmAndValidate("insprd__PayRDInstallment", "{'action':'Confirm','depRDInstDtls':{'customerId':'C1','accountNo':'333',"
				+ "'fromAccountNo':'111','fromAccountBrn':'619','brnCode':'619','instAmt':'1000','instPaidAmt':'1000','remarks':'r',"
				+ "'accountCCY':'INR','fromAccountCCY':'INR','instDate':'2024-01-05','instPaidDate':'2024-01-05','authenticationTarget':'SMS',"
				+ "'authenticationType':'OTP'}}", "TB_DBTP_DEPRD_INST");
		assertSuccess(lDone);
		assertSecondStepRefused("insprd__PayRDInstallment", "trnRefNo", lDone, "TB_DBTP_DEPRD_INST", "");
	}

	@Test
	public void liquidateFd() {
		// maturityAmount is a JSON number, and it is read back from the table below.
		JSONObject lDone = confirmAndValidate("liqdfd__LiquidateFD", "{'action':'Confirm','depositDtls':{'customerId':'C1','accountNo':'333',"
				+ "'interestType':'Q','maturityType':'R','depositAmount':'10000','interestEarned':'300','penalty':'10','interestRate':'7.0',"
				+ "'creditAccountNo':'111','maturityAmount':10290.5,'authenticationTarget':'SMS','authenticationType':'OTP'}}",
				"TB_DBTP_LIQUIDATE_FD");
		assertSuccess(lDone);
		assertSecondStepRefused("liqdfd__LiquidateFD", "trnRefNo", lDone, "TB_DBTP_LIQUIDATE_FD", "");
		// 10290.5 reads back as "10290.50", so this amount is also stored with two decimal places.
		assertEquals("10290.50", column("SELECT CAST(MATURITY_AMOUNT AS VARCHAR) FROM TB_DBTP_LIQUIDATE_FD WHERE TXN_REF_NO = ?1", lDone.getString("txnRefNo")));
	}

	@Test
	public void loanPayment() {
		// Two date formats travel together here: amountDueDate as dd-MMM-yyyy and payableDueDate
		// as yyyy-MM-dd.
		JSONObject lDone = confirmAndValidate("lnpymt__LoanPayment", "{'action':'Confirm','LoanPaymentDtls':{'customerId':'C1','outstandingBalance':'9000',"
				+ "'loanAccountNo':'444','branch':'619','currency':'INR','amountDue':'1000','principal':'800','interest':'200',"
				+ "'amountDueDate':'15-Jan-2024','paymentAmount':'1000','paymentAccountNo':'111','payableDueDate':'2024-01-15',"
				+ "'remarks':'r','authenticationType':'OTP'}}", "TB_DBTP_LOAN_PAYMENT");
		assertSuccess(lDone);
		assertSecondStepRefused("lnpymt__LoanPayment", "trnRefNo", lDone, "TB_DBTP_LOAN_PAYMENT", "");
	}

	@Test
	public void nomineeAddEditDelete() {
		// Add, Edit and Delete each complete their own OTP round for the same nomineeId N1, in
		// that order. Each needs its own fresh reference.
		for (String lAction : new String[] { "Add", "Edit", "Delete" }) {
			JSONObject lDone = confirmAndValidate("nomimt__NomineeSummary", "{'action':'" + lAction + "','nomineeDtls':{'customerid':'C1','nomineeId':'N1',"
					+ "'nomineeName':'B','nomineeAddress':'X','nomineeRelation':'F','nomineeDob':'1990-01-31','nomineePhno':'999',"
					+ "'nomineeEmlid':'a@b.c','guardianName':'G','guardianAddress':'Y','percOfNomination':'100','authenticationTarget':'SMS',"
					+ "'authenticationType':'OTP'}}", "TB_DBTP_NOMINEE");
			assertSuccess(lDone);
			assertSecondStepRefused("nomimt__NomineeSummary", "trnRefNo", lDone, "TB_DBTP_NOMINEE", "");
		}
	}

	@Test
	public void overdraftOnFd() {
		JSONObject lDone = confirmAndValidate("ovdrfd__OverdraftFD", "{'action':'Confirm','ODonFDDtls':{'customerId':'C1','accountNo':'111',"
				+ "'accountBrn':'619','accountCcy':'INR','tdAccountNo':'333','tdAccountBrn':'619','tdAccountCcy':'INR','odPerc':'80',"
				+ "'authenticationType':'OTP'}}", "TB_DBTP_ODONFD_DET");
		assertSuccess(lDone);
		assertSecondStepRefused("ovdrfd__OverdraftFD", "trnRefNo", lDone, "TB_DBTP_ODONFD_DET", "");
	}

	@Test
	public void panForm60() {
		JSONObject lDone = confirmAndValidate("pannad__PANForm60", "{'action':'Confirm','PANForm60Dtls':{'customerId':'C1','recipientName':'A',"
				+ "'recipientAddr':'X','trnDtls':'T','aadhaarNo':'1234','trnAmount':'60000','assessedToTax':'N','wardDtls':'W',"
				+ "'reasonForPANNA':'R','idProof':'I','idDescription':'D','addressProof':'A','addressProofDescription':'D',"
				+ "'authenticationType':'OTP'}}", "TB_DBTP_PANFORM60_DET");
		assertSuccess(lDone);
		assertSecondStepRefused("pannad__PANForm60", "trnRefNo", lDone, "TB_DBTP_PANFORM60_DET", "");
	}

	@Test
	public void lockerForm() {
		JSONObject lDone = confirmAndValidate("reqsdl__LockerFormIFace", "{'action':'Confirm','SDLDtls':{'customerId':'C1','branchName':'Main',"
				+ "'brnCode':'619','lockerSize':'S','lockerId':'L1','accountNoForRent':'111','modeOfOperation':'S','nameOfHirer':'A',"
				+ "'addressOfHirer':'X','nomineeName':'B','nomineeDob':'1990-01-31','nomineeRelation':'F','nomineeAddress':'Y',"
				+ "'nomineeContactNo':'999','authenticationType':'OTP'}}", "TB_DBTP_SDL_DET");
		assertSuccess(lDone);
		assertSecondStepRefused("reqsdl__LockerFormIFace", "trnRefNo", lDone, "TB_DBTP_SDL_DET", "");
	}

	@Test
	public void payLockerRent() {
		// totalAmount 1100 is rentAmount 1000 plus penlAmount 100.
		JSONObject lDone = confirmAndValidate("sdlrnt__PayRentIFace", "{'action':'Confirm','RentForSDLDtls':{'customerId':'C1','totalAmount':'1100',"
				+ "'branchName':'Main','brnCode':'619','lockerId':'L1','accountNo':'111','rentAmount':'1000','penlRate':'1','penlAmount':'100',"
				+ "'remarks':'r','accountCCY':'INR','rentDueDate':'2024-01-05','paidDate':'2024-01-06','authenticationType':'OTP'}}",
				"TB_DBTP_RENT_SDL");
		assertSuccess(lDone);
		assertSecondStepRefused("sdlrnt__PayRentIFace", "trnRefNo", lDone, "TB_DBTP_RENT_SDL", "");
	}

	/**
	 * Works like ECS: %1$s fills both ACTION keys with the same code. SI_START_DATE and
	 * SI_END_DATE use dd-MM-yyyy, the format that the refusal check below alters.
	 */
	static final String SI = "{'ACTION':'%1$s','StandingInstructionReq':{'ACTION':'%1$s','CUSTOMER_ID':'C1','FROM_ACCOUNT_NO':'111',"
			+ "'BENEFICIARY_ID':'B1','BENEFICIARY_TYPE':'I','BENEFICIARY_NAME':'Ben','BENEFICIARY_SHORT_NAME':'B',"
			+ "'BENEFICIARY_ACCOUNT_NO':'222','BENEFICIARY_IFSC':'IFSC1','BENEFICIARY_ACCOUNT_TYPE':'SB','BENEFICIARY_MOBILENUMBER':'999',"
			+ "'BENEFICIARY_MMID':'1','BENEFICIARY_VPA':'v@b','BENEFICIARY_AADHAR_NO':'1234','BENEFICIARY_EMAIL':'a@b.c',"
			+ "'BENEFICIARY_BANK_NAME':'B','BENEFICIARY_BANK_ADDRESS':'X','FREQUENCY':'M','TRANSFER_AMOUNT':'500',"
			+ "'SI_START_DATE':'01-02-2024','SI_END_DATE':'01-02-2025','TOTAL_NO_PAYMENTS':'12','REMARKS':'r','AUTHENTICATION_TYPE':'OTP'}}";

	@Test
	public void standingInstructionCreateModifyDelete() {
		for (String lAction : new String[] { "C", "M", "D" }) {
			// Each of C, M and D goes through its own Confirm and Validate, with a new reference.
			JSONObject lDone = confirmAndValidate("stnint__StandingInstruction", String.format(SI, lAction), "TB_DBTP_STANDING_INSTRUCTION");
			// This service also answers a boolean status rather than "success".
			assertEquals(true, lDone.get("status"));
			assertSecondStepRefused("stnint__StandingInstruction", "trnRefNo", lDone, "TB_DBTP_STANDING_INSTRUCTION", "");
		}
		// a start date in another format than dd-MM-yyyy is refused
		assertEquals(false, node(post("stnint__StandingInstruction", String.format(SI, "C").replace("01-02-2024", "2024/02/01")
				.replace('\'', '"'))).get("status"));
	}

	@Test
	public void stopCheque() {
		JSONObject lDone = confirmAndValidate("cbstcq__StopCheque", "{'action':'Confirm','chequeDtls':{'custId':'C1','accountNo':'111',"
				+ "'startChequeNumber':'100001','endChequeNumber':'100005','reason':'lost','authenticationType':'OTP'}}", "TB_DBTP_STOP_CHEQUE");
		assertSuccess(lDone);
		// Stop cheque, like the biller service, takes its reference under txnRefNo.
		assertSecondStepRefused("cbstcq__StopCheque", "txnRefNo", lDone, "TB_DBTP_STOP_CHEQUE", "");
	}

	@Test
	public void taxPayment() {
		// Challan and payment dates are sent as yyyy/MM/dd.
		JSONObject lDone = confirmAndValidate("taxpay__TaxPayment", "{'action':'Confirm','TaxPaymentDtls':{'customerId':'C1','taxTotalAmount':'1000',"
				+ "'fromAccount':'111','typeOfTax':'T','emailId':'a@b.c','mobileNo':'999','customerName':'A','address':'X','taxAmount':'900',"
				+ "'taxInterest':'50','taxFee':'30','taxOther':'20','challanGenDate':'2024/03/05','challanExpiryDate':'2024/03/20',"
				+ "'taxPaymentDate':'2024/03/06','taxPaymentStatus':'P','aadhaarNo':'1234','authenticationType':'OTP'}}", "TB_DBTP_TAX_PAYMENT");
		assertSuccess(lDone);
		assertSecondStepRefused("taxpay__TaxPayment", "trnRefNo", lDone, "TB_DBTP_TAX_PAYMENT", "");
		// Both date columns are cast to text and joined with a space so that a single column read
		// checks both. challanGenDate is not read back.
		String lDates = "SELECT CAST(CHALLAN_EXP_DATE AS VARCHAR) || ' ' || CAST(TAX_PAYMENT_DATE AS VARCHAR) FROM TB_DBTP_TAX_PAYMENT WHERE TXN_REF_NO = ?1";
		// The yyyy/MM/dd inputs 2024/03/20 and 2024/03/06 must land in the date columns, which
		// render as ISO text.
		assertEquals("2024-03-20 2024-03-06", column(lDates, lDone.getString("txnRefNo")));
	}

	@Test
	public void tdsForm15GH() {
		JSONObject lDone = confirmAndValidate("tfdfrm__TDSForm15GH", "{'action':'Confirm','TDSForm15GHDtls':{'customerId':'C1','accountNo':'111',"
				+ "'panNo':'ABCDE1234F','status':'I','assessedUnderITAct':'N','latestAssessmentYear':'2023','estimatedIncByDep':'1000',"
				+ "'totalInc':'200000','noOfFormsFiled':'1','aggregateAmount':'1000','dob':'1990-01-31','authenticationType':'OTP'}}",
				"TB_DBTP_TDSFORM15GH_DET");
		assertSuccess(lDone);
		assertSecondStepRefused("tfdfrm__TDSForm15GH", "trnRefNo", lDone, "TB_DBTP_TDSFORM15GH_DET", "");
	}
}
