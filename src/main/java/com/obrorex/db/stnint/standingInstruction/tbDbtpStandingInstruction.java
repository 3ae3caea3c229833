/*
 * Maps one row of table TB_DBTP_STANDING_INSTRUCTION to a JPA entity that Jackson also reads from
 * and writes to JSON, so one object carries a record between the database and a JSON payload.
 * Persistence and JSON both reach the private fields through their annotations, and other code
 * reads and writes them through the plain get and set pairs. Identity rests on txnRefNo alone: it
 * is the database key, the bound value of the primary-key named query, and the only input to
 * equals and hashCode. The class keeps no state beyond its fields and needs no particular call
 * order, except that txnRefNo must be set before the entity is persisted.
 */
package com.obrorex.db.stnint.standingInstruction;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * The entity name is the fully qualified class name, and the three named queries below use that
 * exact string in their FROM clauses, so changing this name means editing every query too.
 */
@Entity(name = "com.obrorex.db.stnint.standingInstruction.tbDbtpStandingInstruction")
@Table(name = "TB_DBTP_STANDING_INSTRUCTION")
@NamedQueries({
		// The ALL and Parent queries have the same JPQL and both return every row unfiltered and
		// unordered. The PK query binds a parameter named Param1 against txnRefNo, so callers must
		// set that name, and at most one row can match because txnRefNo is the id.
		@NamedQuery(name = "stnint.SI.tbDbtpStandingInstruction.Select.ALL", query = " SELECT t FROM com.obrorex.db.stnint.standingInstruction.tbDbtpStandingInstruction t "),
		@NamedQuery(name = "stnint.SI.tbDbtpStandingInstruction.Select.PK", query = " SELECT t FROM com.obrorex.db.stnint.standingInstruction.tbDbtpStandingInstruction t  WHERE t.txnRefNo= :Param1"),
		@NamedQuery(name = "stnint.SI.tbDbtpStandingInstruction.Select.Parent", query = " SELECT t FROM com.obrorex.db.stnint.standingInstruction.tbDbtpStandingInstruction t ") })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpStandingInstruction implements Serializable {

	// Primary key with no generation strategy, so the caller must supply the value before
	// persisting. Two in-memory instances that share this value count as equal even if every other
	// field differs.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "BENEFICIARY_ID")
	@JsonProperty("beneficiaryId")
	private String beneficiaryId;

	@Column(name = "BENEFICIARY_TYPE")
	@JsonProperty("beneficiaryType")
	private String beneficiaryType;

	@Column(name = "MODE_OF_TRANSFER")
	@JsonProperty("modeOfTransfer")
	private String modeOfTransfer;

	@Column(name = "FROM_ACCOUNT_NO")
	@JsonProperty("fromAccountNo")
	private String fromAccountNo;

	@Column(name = "BENEFICIARY_NAME")
	@JsonProperty("beneficiaryName")
	private String beneficiaryName;

	@Column(name = "BENEFICIARY_SHORT_NAME")
	@JsonProperty("beneficiaryShortName")
	private String beneficiaryShortName;

	@Column(name = "BENEFICIARY_ACCOUNT_NO")
	@JsonProperty("beneficiaryAccountNo")
	private String beneficiaryAccountNo;

	// BigDecimal keeps the amount's exact decimal digits; nothing in this class checks its sign or
	// scale.
	@Column(name = "TRANSFER_AMOUNT")
	@JsonProperty("transferAmount")
	private BigDecimal transferAmount;

	@Column(name = "REMARKS")
	@JsonProperty("remarks")
	private String remarks;

	@Column(name = "BENEFICIARY_IFSC")
	@JsonProperty("beneficiaryIfsc")
	private String beneficiaryIfsc;

	@Column(name = "BENEFICIARY_ACCOUNT_TYPE")
	@JsonProperty("beneficiaryAccountType")
	private String beneficiaryAccountType;

	@Column(name = "BENEFICIARY_MOBILENUMBER")
	@JsonProperty("beneficiaryMobilenumber")
	private String beneficiaryMobilenumber;

	@Column(name = "BENEFICIARY_MMID")
	@JsonProperty("beneficiaryMmid")
	private String beneficiaryMmid;

	@Column(name = "BENEFICIARY_VPA")
	@JsonProperty("beneficiaryVpa")
	private String beneficiaryVpa;

	@Column(name = "BENEFICIARY_AADHAR_NO")
	@JsonProperty("beneficiaryAadharNo")
	private String beneficiaryAadharNo;

	@Column(name = "BENEFICIARY_EMAIL")
	@JsonProperty("beneficiaryEmail")
	private String beneficiaryEmail;

	@Column(name = "BENEFICIARY_BANK_NAME")
	@JsonProperty("beneficiaryBankName")
	private String beneficiaryBankName;

	@Column(name = "BENEFICIARY_BANK_ADDRESS")
	@JsonProperty("beneficiaryBankAddress")
	private String beneficiaryBankAddress;

	// DATE temporal type means the time of day is dropped when stored. The JSON shape is a plain
	// year-month-day string, and with no timezone in the annotation Jackson formats and parses it
	// in its default zone, UTC.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "START_DATE")
	@JsonProperty("startDate")
	private Date startDate;

	// Mapped the same way as startDate; no code here checks that the end follows the start.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "END_DATE")
	@JsonProperty("endDate")
	private Date endDate;

	@Column(name = "SI_FREQUENCY")
	@JsonProperty("siFrequency")
	private String siFrequency;

	// Held as BigDecimal rather than an integer type, so a fractional count passes through
	// unchanged.
	@Column(name = "TOTAL_NO_PAYMENTS")
	@JsonProperty("totalNoPayments")
	private BigDecimal totalNoPayments;

	@Column(name = "ACTION")
	@JsonProperty("action")
	private String action;

	@Column(name = "AUTHENTICATION_TYPE")
	@JsonProperty("authenticationType")
	private String authenticationType;

	@Column(name = "AUTHENTICATION_TARGET")
	@JsonProperty("authenticationTarget")
	private String authenticationTarget;

	// The column and the JSON pattern both keep the full date and time.
	@Temporal(TemporalType.TIMESTAMP)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "AUTHENTICATION_TS")
	@JsonProperty("authenticationTs")
	private Date authenticationTs;

	@Column(name = "TXN_STAGE")
	@JsonProperty("txnStage")
	private String txnStage;

	@Column(name = "EXTERNAL_REF_NO")
	@JsonProperty("externalRefNo")
	private String externalRefNo;

	@Column(name = "EXTERNAL_STATUS")
	@JsonProperty("externalStatus")
	private String externalStatus;

	@Column(name = "EXTERNAL_ERROR")
	@JsonProperty("externalError")
	private String externalError;

	@Column(name = "EXTERNAL_CHARGE_AMOUNT")
	@JsonProperty("externalChargeAmount")
	private BigDecimal externalChargeAmount;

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

	// Plain column string; nothing in this class links it to the other identifier fields.
	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;

	public String getTxnRefNo() {
		return txnRefNo;
	}

	public void setTxnRefNo(String txnRefNo) {
		this.txnRefNo = txnRefNo;
	}

	public String getBeneficiaryId() {
		return beneficiaryId;
	}

	public void setBeneficiaryId(String beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	public String getBeneficiaryType() {
		return beneficiaryType;
	}

	public void setBeneficiaryType(String beneficiaryType) {
		this.beneficiaryType = beneficiaryType;
	}

	public String getModeOfTransfer() {
		return modeOfTransfer;
	}

	public void setModeOfTransfer(String modeOfTransfer) {
		this.modeOfTransfer = modeOfTransfer;
	}

	public String getFromAccountNo() {
		return fromAccountNo;
	}

	public void setFromAccountNo(String fromAccountNo) {
		this.fromAccountNo = fromAccountNo;
	}

	public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}

	public String getBeneficiaryShortName() {
		return beneficiaryShortName;
	}

	public void setBeneficiaryShortName(String beneficiaryShortName) {
		this.beneficiaryShortName = beneficiaryShortName;
	}

	public String getBeneficiaryAccountNo() {
		return beneficiaryAccountNo;
	}

	public void setBeneficiaryAccountNo(String beneficiaryAccountNo) {
		this.beneficiaryAccountNo = beneficiaryAccountNo;
	}

	public BigDecimal getTransferAmount() {
		return transferAmount;
	}

	public void setTransferAmount(BigDecimal transferAmount) {
		this.transferAmount = transferAmount;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getBeneficiaryIfsc() {
		return beneficiaryIfsc;
	}

	public void setBeneficiaryIfsc(String beneficiaryIfsc) {
		this.beneficiaryIfsc = beneficiaryIfsc;
	}

	public String getBeneficiaryAccountType() {
		return beneficiaryAccountType;
	}

	public void setBeneficiaryAccountType(String beneficiaryAccountType) {
		this.beneficiaryAccountType = beneficiaryAccountType;
	}

	public String getBeneficiaryMobilenumber() {
		return beneficiaryMobilenumber;
	}

	public void setBeneficiaryMobilenumber(String beneficiaryMobilenumber) {
		this.beneficiaryMobilenumber = beneficiaryMobilenumber;
	}

	public String getBeneficiaryMmid() {
		return beneficiaryMmid;
	}

	public void setBeneficiaryMmid(String beneficiaryMmid) {
		this.beneficiaryMmid = beneficiaryMmid;
	}

	public String getBeneficiaryVpa() {
		return beneficiaryVpa;
	}

	public void setBeneficiaryVpa(String beneficiaryVpa) {
		this.beneficiaryVpa = beneficiaryVpa;
	}

	public String getBeneficiaryAadharNo() {
		return beneficiaryAadharNo;
	}

	public void setBeneficiaryAadharNo(String beneficiaryAadharNo) {
		this.beneficiaryAadharNo = beneficiaryAadharNo;
	}

	public String getBeneficiaryEmail() {
		return beneficiaryEmail;
	}

	public void setBeneficiaryEmail(String beneficiaryEmail) {
		this.beneficiaryEmail = beneficiaryEmail;
	}

	public String getBeneficiaryBankName() {
		return beneficiaryBankName;
	}

	public void setBeneficiaryBankName(String beneficiaryBankName) {
		this.beneficiaryBankName = beneficiaryBankName;
	}

	public String getBeneficiaryBankAddress() {
		return beneficiaryBankAddress;
	}

	public void setBeneficiaryBankAddress(String beneficiaryBankAddress) {
		this.beneficiaryBankAddress = beneficiaryBankAddress;
	}

	public Date getStartDate() {
		return startDate;
	}

	// The setter stores the caller's Date reference itself, so mutating that Date later also
	// changes this entity's start date; the other Date setters behave the same way.
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getSiFrequency() {
		return siFrequency;
	}

	public void setSiFrequency(String siFrequency) {
		this.siFrequency = siFrequency;
	}

	public BigDecimal getTotalNoPayments() {
		return totalNoPayments;
	}

	public void setTotalNoPayments(BigDecimal totalNoPayments) {
		this.totalNoPayments = totalNoPayments;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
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

	public String getExternalStatus() {
		return externalStatus;
	}

	public void setExternalStatus(String externalStatus) {
		this.externalStatus = externalStatus;
	}

	public String getExternalError() {
		return externalError;
	}

	public void setExternalError(String externalError) {
		this.externalError = externalError;
	}

	public BigDecimal getExternalChargeAmount() {
		return externalChargeAmount;
	}

	public void setExternalChargeAmount(BigDecimal externalChargeAmount) {
		this.externalChargeAmount = externalChargeAmount;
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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	// Equality depends only on txnRefNo, the same field hashCode uses, so instances behave
	// consistently as keys in hash-based collections.
	public boolean equals(Object pobj) {

		boolean lequal = false;

		// An object is always equal to itself, even when its key is null.
		if (this == pobj)
			lequal = true;

		else if (pobj instanceof tbDbtpStandingInstruction) {

			// Reached only for instances of this class or a subclass; any other type, or null,
			// leaves lequal false.
			tbDbtpStandingInstruction lobj = (tbDbtpStandingInstruction) pobj;

			try {
				// Both keys null counts as equal, so two unsaved entities with no key match each
				// other. When this key is null and the other is not, the first test fails and
				// calling equals on the null key throws a NullPointerException, which the catch
				// below turns into false. When this key is set, String.equals decides, and a null
				// other key gives false.
				if ((txnRefNo == null && lobj.txnRefNo == null) || txnRefNo.equals(lobj.txnRefNo))
					lequal = true;
			} catch (Exception ifexp) {
				// The exception path resets the result to false and prints the trace, so equals
				// returns false rather than throwing.
				lequal = false;
				ifexp.printStackTrace();
			}
		}
		return lequal;
	}

	// Starts from 17 and adds the key's hash once, multiplied by 31. For a key of "A", whose
	// String hash is 65, the result is 17 * 31 + 65 = 592.
	public int hashCode() {
		int prime = 31;
		int hash = 17;

		// A null key contributes zero, so every instance without a key hashes to 527. That agrees
		// with equals treating two null keys as equal.
		if (txnRefNo != null)
			hash = hash * 31 + txnRefNo.hashCode();
		else
			hash = hash * 31 + 0;

		return hash;
	}
}
