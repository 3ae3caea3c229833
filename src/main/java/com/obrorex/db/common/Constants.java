/*
 * Shared string codes: transaction status markers, result words, request identifiers and schema
 * locations for customer inquiry messages, bill-payment type codes, and the action codes "1", "2"
 * and "3".
 */
package com.obrorex.db.common;

/**
 * Fields declared in an interface are implicitly public, static and final, so callers read them as
 * Constants.NAME or inherit them by implementing the interface.
 */
public interface Constants {
	public final String INIT="INIT";
	public final String LIMITCHECKFAILED="LIM_CHK_F";
	public final String BALEQNFAILED="BAL_ENQ_F";
	public final String BIOVERIFICATIONFAILED="BIO_F";
	public final String IRISVERIFICATIONFAILED="IRIS_F";
	public final String DEBITVERIFICATIONFAILED="DEBIT_F";
	/**
	 * The status constants hold short tags such as "OTP_S" rather than their own names, so stored
	 * or compared status values must use the string values.
	 */
	public final String OTPSENT="OTP_S";
	public final String OTPVERIFIED="OTP_V";
	public final String OTPVERIFICATIONFAILED="OTP_F";
	public final String COMPLETED="COMPLETED";
	public final String FAILED="FAILED";
	public final String SUCCESS="SUCCESS";
	public final String FAILURE="FAILURE";
	public final String VALIDATEOTP="VALIDATEOTP";
	public final String FinCustomerServiceReqVersion="10.2";
	public final String FinCustomerInqRequestId="CustInq";
	public final String CUSTFETCH="CUSTFETCH";
	public final String ADRID="ADRID";
	public final String CIFID="CIFID";
	public final String MOBNO="MOBNO";
	public final String SCHEMALOC = "http://www.finacle.com/fixml CustInq.xsd";
	public final String FinCustomerService360ReqId="executeFinacleScript";
	public final String CUSTOMER360SCHEMALOCATION="http://www.finacle.com/fixml executeFinacleScript.xsd";
	public final String REQUESTID="Customer360.scr";
	public final String ACCOPENINGREQUESTID="main.scr";
	public final String CUSTOMER360="cust360";
	public final String BBPSSERVICEID="633362269363";
	public final String BBSCATEGORYTYPE="BP0401";
	public final String BBPSBILLERTYPE="BP0201";
	public final String BBPSBILLERREGD="BP0202";
	public final String BBPSBILLFETCHTYPE="BP0301";
	public final String BBPSBILLPAYTYPE="BP0801";
	public final String ADD="1";
	public final String FETCH="2";
	public final String SEARCH="3";
}
