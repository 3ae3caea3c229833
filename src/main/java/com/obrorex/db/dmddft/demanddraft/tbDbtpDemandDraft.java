/*
 * Maps each row of table TB_DBTP_DEMAND_DRAFT to one object that JPA persists and Jackson reads
 * and writes as JSON, with every field carrying both a column name and a same-named JSON property.
 * JSON input with unknown properties is accepted and the extras are dropped. A record's identity
 * is its txnRefNo: it is the primary key, the value the PK named query filters on, and the only
 * field that equals and hashCode look at.
 */
package com.obrorex.db.dmddft.demanddraft;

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
 * The JPQL strings below refer to this fully qualified entity name, not the simple class name, so
 * renaming the entity means editing every query string too.
 */
@Entity(name = "com.obrorex.db.dmddft.demanddraft.tbDbtpDemandDraft")
@Table(name = "TB_DBTP_DEMAND_DRAFT")
@NamedQueries({
		// ALL and Parent hold the same JPQL and both return every row unfiltered. PK needs the
		// caller to bind a parameter named exactly Param1 to the txnRefNo value.
		@NamedQuery(name = "dmddft.DD.tbDbtpDemandDraft.Select.ALL", query = " SELECT t FROM com.obrorex.db.dmddft.demanddraft.tbDbtpDemandDraft t "),
		@NamedQuery(name = "dmddft.DD.tbDbtpDemandDraft.Select.PK", query = " SELECT t FROM com.obrorex.db.dmddft.demanddraft.tbDbtpDemandDraft t  WHERE t.txnRefNo= :Param1"),
		@NamedQuery(name = "dmddft.DD.tbDbtpDemandDraft.Select.Parent", query = " SELECT t FROM com.obrorex.db.dmddft.demanddraft.tbDbtpDemandDraft t ") })
@JsonIgnoreProperties(ignoreUnknown = true)
public class tbDbtpDemandDraft implements Serializable {

	// No generation strategy is declared, so the caller must set this key before persisting.
	// Changing it on a managed or hashed instance also changes its equals and hashCode results.
	@Id
	@Column(name = "TXN_REF_NO")
	@JsonProperty("txnRefNo")
	private String txnRefNo;

	@Column(name = "CUSTOMER_ID")
	@JsonProperty("customerId")
	private String customerId;

	@Column(name = "DEBIT_ACCOUNT_NO")
	@JsonProperty("debitAccountNo")
	private String debitAccountNo;

	// BigDecimal keeps the amount exact. The column sets no precision or scale, so the scale comes
	// from the database value or the incoming JSON.
	@Column(name = "AMOUNT")
	@JsonProperty("amount")
	private BigDecimal amount;

	@Column(name = "PAYABLE_BANK")
	@JsonProperty("payableBank")
	private String payableBank;

	@Column(name = "PAYABLE_BRANCH_NAME")
	@JsonProperty("payableBranchName")
	private String payableBranchName;

	@Column(name = "PAYABLE_BRANCH_CITY")
	@JsonProperty("payableBranchCity")
	private String payableBranchCity;

	@Column(name = "PAYABLE_BRANCH_STATE")
	@JsonProperty("payableBranchState")
	private String payableBranchState;

	// TemporalType.DATE keeps only the calendar date, so any time part set here is lost on save.
	// The JSON format sets no time zone, so Jackson formats in its default zone, UTC, which can
	// move a local midnight to the previous day in the JSON.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "ISSUE_DATE")
	@JsonProperty("issueDate")
	private Date issueDate;

	// Stored as free text with no allowed values enforced here; the same applies to frequency.
	@Column(name = "RECURRING_REQD")
	@JsonProperty("recurringReqd")
	private String recurringReqd;

	@Column(name = "FREQUENCY")
	@JsonProperty("frequency")
	private String frequency;
	
	// Nullable wrapper type, so a missing column or JSON value stays null rather than becoming 0.
	@Column(name="FREQUENCY_UNIT")
    @JsonProperty("frequencyUnit")
    private Integer frequencyUnit;

	@Column(name = "IN_FAVOUR_OF")
	@JsonProperty("inFavourOf")
	private String inFavourOf;

	@Column(name = "CREDIT_ACCOUNT_NO")
	@JsonProperty("creditAccountNo")
	private String creditAccountNo;

	// Integer rather than int, so null means "not given" and callers must check it before
	// unboxing.
	@Column(name = "NO_OF_DRAFTS")
	@JsonProperty("noOfDrafts")
	private Integer noOfDrafts;

	// Same date-only column and yyyy-MM-dd JSON handling as issueDate.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "TRN_DATE")
	@JsonProperty("trnDate")
	private Date trnDate;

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

	// Plain text with no enum mapping, so any string the caller sets is persisted as is.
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

	// Exact decimal like amount, and null when nothing has been recorded.
	@Column(name = "EXTERNAL_CHARGES")
	@JsonProperty("externalCharges")
	private BigDecimal externalCharges;

	// Date-only column; the time of day is not persisted, as with issueDate.
	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "EXTERNAL_DEBIT_DATE")
	@JsonProperty("externalDebitDate")
	private Date externalDebitDate;

	@Temporal(TemporalType.DATE)
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd")
	@Column(name = "EXTERNAL_DELIVERY_DATE")
	@JsonProperty("externalDeliveryDate")
	private Date externalDeliveryDate;

	// The five custom fields are opaque strings that pass straight through to their columns and
	// JSON properties.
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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getDebitAccountNo() {
		return debitAccountNo;
	}

	public void setDebitAccountNo(String debitAccountNo) {
		this.debitAccountNo = debitAccountNo;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getPayableBank() {
		return payableBank;
	}

	public void setPayableBank(String payableBank) {
		this.payableBank = payableBank;
	}

	public String getPayableBranchName() {
		return payableBranchName;
	}

	public void setPayableBranchName(String payableBranchName) {
		this.payableBranchName = payableBranchName;
	}

	public String getPayableBranchCity() {
		return payableBranchCity;
	}

	public void setPayableBranchCity(String payableBranchCity) {
		this.payableBranchCity = payableBranchCity;
	}

	public String getPayableBranchState() {
		return payableBranchState;
	}

	public void setPayableBranchState(String payableBranchState) {
		this.payableBranchState = payableBranchState;
	}

	// Date is mutable and the getter returns the stored instance, so a caller that changes the
	// returned object changes this entity too; the date setters likewise keep the caller's
	// instance.
	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public String getRecurringReqd() {
		return recurringReqd;
	}

	public void setRecurringReqd(String recurringReqd) {
		this.recurringReqd = recurringReqd;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	
	public Integer getFrequencyUnit() {
        return frequencyUnit;
    }

    public void setFrequencyUnit(Integer frequencyUnit) {
        this.frequencyUnit = frequencyUnit;
    }

	public String getInFavourOf() {
		return inFavourOf;
	}

	public void setInFavourOf(String inFavourOf) {
		this.inFavourOf = inFavourOf;
	}

	public String getCreditAccountNo() {
		return creditAccountNo;
	}

	public void setCreditAccountNo(String creditAccountNo) {
		this.creditAccountNo = creditAccountNo;
	}

	public Integer getNoOfDrafts() {
		return noOfDrafts;
	}

	public void setNoOfDrafts(Integer noOfDrafts) {
		this.noOfDrafts = noOfDrafts;
	}

	public Date getTrnDate() {
		return trnDate;
	}

	public void setTrnDate(Date trnDate) {
		this.trnDate = trnDate;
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

	public BigDecimal getExternalCharges() {
		return externalCharges;
	}

	public void setExternalCharges(BigDecimal externalCharges) {
		this.externalCharges = externalCharges;
	}

	public Date getExternalDebitDate() {
		return externalDebitDate;
	}

	public void setExternalDebitDate(Date externalDebitDate) {
		this.externalDebitDate = externalDebitDate;
	}

	public Date getExternalDeliveryDate() {
		return externalDeliveryDate;
	}

	public void setExternalDeliveryDate(Date externalDeliveryDate) {
		this.externalDeliveryDate = externalDeliveryDate;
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

	@Override
	public boolean equals(Object pobj) {
		// Starts false, so null, objects of other types, and any failure in the key comparison all
		// give false.
		boolean lequal = false;
		// The reference check short-circuits self-comparison before any field is read.
		if (this == pobj) {
			lequal = true;
		} else if (pobj instanceof tbDbtpDemandDraft) {
			tbDbtpDemandDraft lobj = (tbDbtpDemandDraft) pobj;
			try {
				// If both keys are null, two unsaved instances compare equal. If only this key is
				// null, the second test throws NullPointerException, and the catch turns that into
				// false. If only the other key is null, String.equals returns false.
				if ((this.txnRefNo == null && lobj.txnRefNo == null) || (this.txnRefNo.equals(lobj.txnRefNo))) {
					lequal = true;
				}

			} catch (Exception ifexp) {
				// Any exception from the comparison yields false after the stack trace is printed.
				lequal = false;
				ifexp.printStackTrace();
			}
		}
		return lequal;
	}

	// Uses only txnRefNo, matching equals, so two instances that equal each other always hash
	// alike, including two with null keys.
	@Override
	public int hashCode() {
		int prime = 31;
		// Seed 17 and multiplier 31 give, for key "A" (hashCode 65), 17 * 31 + 65 = 592.
		int hash = 17;
		if (txnRefNo != null) {
			hash = hash * prime + txnRefNo.hashCode();
		} else {
			// A null key adds 0, so every instance without a key hashes to 17 * 31 = 527 and
			// shares one bucket in hash collections.
			hash = hash * prime + 0;
		}
		// The value depends on a mutable field, so an instance whose key changes after it is put
		// in a HashSet or HashMap can no longer be found there.
		return hash;
	}

}
