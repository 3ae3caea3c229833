/*
 * Maps one row of TB_DBTP_STOP_CHEQUE per transaction reference, keyed by txnRefNo, holding the
 * cheque range, reason, authentication details, workflow stage and external result fields. The
 * same class serializes to JSON through Jackson, ignoring unknown properties. Equality and hash
 * code both depend only on txnRefNo, matching the primary key.
 */
package com.obrorex.db.stpchq.stopcheque;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * JPQL refers to this entity by the entity name given here, not by the class name, so every named
 * query uses that string. Select.PK takes the reference as Param1; Select.ALL and Select.Parent
 * both return every row.
 */
@Entity(name = "com.obrorex.StopChequeInstructions.tbDbtpStopCheque")
@Table(name = "TB_DBTP_STOP_CHEQUE")
@NamedQueries({
		@NamedQuery(name = "Open_Cheque.tbDbtpStopCheque.Select.ALL", query = " SELECT t FROM com.obrorex.StopChequeInstructions.tbDbtpStopCheque t "),
		@NamedQuery(name = "Open_Cheque.tbDbtpStopCheque.Select.PK", query = " SELECT t FROM com.obrorex.StopChequeInstructions.tbDbtpStopCheque t  WHERE t.txnRefNo= :Param1"),
		@NamedQuery(name = "Open_Cheque.tbDbtpStopCheque.Select.Parent", query = " SELECT t FROM com.obrorex.StopChequeInstructions.tbDbtpStopCheque t ") })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpStopCheque implements Serializable {

	// Primary key; StopCheque sets it from the reference returned by CreateTxnMaster.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "ACCOUNT_NO")
	@JsonProperty("accountNo")
	private String accountNo;

	@Column(name = "START_CHEQUE_NUMBER")
	@JsonProperty("startChequeNumber")
	private String startChequeNumber;

	// Null when the request gives no end cheque number, so a row may record a single start number
	// only.
	@Column(name = "END_CHEQUE_NUMBER")
	@JsonProperty("endChequeNumber")
	private String endChequeNumber;

	@Column(name = "REASON")
	@JsonProperty("reason")
	private String reason;

	// Copied from the request's authenticationType; the request value OTP is what makes
	// StopChequeExt generate an OTP.
	@Column(name = "AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;

	@Column(name = "AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
	private String authenticationTarget;

	// Set when the stage moves to OTP_V; in JSON it is written and read as a string in the pattern
	// yyyy-MM-dd HH:mm:ss.
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
	private Date authenticationTs;

	// Workflow stage; values written by StopCheque and StopChequeExt include INIT, OTP_S, OTP_V,
	// COMPLETED and FAILED, and each change after INIT goes through Utils.isStageChangeAllowed.
	@Column(name = "TXN_STAGE")
	@JsonProperty("txnStage")
	private String txnStage;

	@Column(name = "EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
	private String externalRefNo;

	@Column(name = "EXTERNAL_ERROR")
	@JsonProperty("externalError")
	private String externalError;

	@Column(name = "EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
	private String externalStatus;

	@Column(name = "CUSTOM_FIELD_1")
	@JsonProperty("customField1")
	private String customField1;

	@Column(name = "CUSTOM_FIELD_2")
	@JsonProperty("customField2")
	private String customField2;

	@Column(name = "CUSTOM_FIELD_3")
	@JsonProperty("customField3")
	private String customField3;

	@Column(name = "CUSTOM_FIELD_4")
	@JsonProperty("customField4")
	private String customField4;

	@Column(name = "CUSTOM_FIELD_5")
	@JsonProperty("customField5")
	private String customField5;

	public String getTxnRefNo() {
		return txnRefNo;
	}

	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public String getStartChequeNumber() {
		return startChequeNumber;
	}

	public void setStartChequeNumber(String startChequeNumber) {
		this.startChequeNumber = startChequeNumber;
	}

	public String getEndChequeNumber() {
		return endChequeNumber;
	}

	public void setEndChequeNumber(String endChequeNumber) {
		this.endChequeNumber = endChequeNumber;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAuthenticationType() {
		return authenticationType;
	}

	public void setAuthenticationType(String authenticationType) {
		this.authenticationType = authenticationType;
	}

	public String getAuthenticationTarget() {
		return authenticationTarget;
	}

	public void setAuthenticationTarget(String authenticationTarget) {
		this.authenticationTarget = authenticationTarget;
	}

	public Date getAuthenticationTs() {
		return authenticationTs;
	}

	public void setAuthenticationTs(Date authenticationTs) {
		this.authenticationTs = authenticationTs;
	}

	public String getTxnStage() {
		return txnStage;
	}

	public void setTxnStage(String txnStage) {
		this.txnStage = txnStage;
	}

	public String getExternalRefNo() {
		return externalRefNo;
	}

	public void setExternalRefNo(String externalRefNo) {
		this.externalRefNo = externalRefNo;
	}

	public String getExternalError() {
		return externalError;
	}

	public void setExternalError(String externalError) {
		this.externalError = externalError;
	}

	public String getExternalStatus() {
		return externalStatus;
	}

	public void setExternalStatus(String externalStatus) {
		this.externalStatus = externalStatus;
	}

	public String getCustomField1() {
		return customField1;
	}

	public void setCustomField1(String customField1) {
		this.customField1 = customField1;
	}

	public String getCustomField2() {
		return customField2;
	}

	public void setCustomField2(String customField2) {
		this.customField2 = customField2;
	}

	public String getCustomField3() {
		return customField3;
	}

	public void setCustomField3(String customField3) {
		this.customField3 = customField3;
	}

	public String getCustomField4() {
		return customField4;
	}

	public void setCustomField4(String customField4) {
		this.customField4 = customField4;
	}

	public String getCustomField5() {
		return customField5;
	}

	public void setCustomField5(String customField5) {
		this.customField5 = customField5;
	}

	// Identity compares only txnRefNo: the same object, both keys null, or equal keys give true. A
	// null key on this side against a non-null one reaches the catch and yields false.
	@Override
	public boolean equals(Object pobj) {
		boolean lequal = false;
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpStopCheque) {
			tbDbtpStopCheque lobj = (tbDbtpStopCheque) pobj;
			try {
				if ((this.txnRefNo == null && lobj.txnRefNo == null) || this.txnRefNo.equals(lobj.txnRefNo)) {
					lequal = true;
				}

			} catch (Exception ifexp) {
				lequal = false;
				ifexp.printStackTrace();
			}

		}

		return lequal;
	}

	// Derived from txnRefNo alone to agree with equals: 17 * 31 plus the key's hash, so a null key
	// gives 527 and a key whose hash is 10 gives 537. Larger hashes wrap around in int arithmetic.
	@Override
	public int hashCode() {
		int prime = 31;
		int hash = 17;

		if (this.txnRefNo != null) {
			hash = hash * 31 + this.txnRefNo.hashCode();
		} else {
			hash = hash * 31 + 0;
		}

		return hash;
	}

}
